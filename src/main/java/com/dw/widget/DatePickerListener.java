/*
 * Copies the date picked in the dialog into the shared Time. In mode 0 it goes on to the time
 * picker; otherwise it reports the change.
 */
package com.dw.widget;

import android.app.DatePickerDialog;
import android.text.format.Time;
import android.widget.DatePicker;

class DatePickerListener implements DatePickerDialog.OnDateSetListener {
	final DateTimeButton button;
	private final Time time;

	DatePickerListener(DateTimeButton button, Time time) {
		this.button = button;
		this.time = time;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int monthDay) {
		time.monthDay = monthDay;
		// month is zero-based in both DatePicker and Time, so it is copied unchanged.
		time.month = month;
		time.year = year;

		if (button.mode == 0) {
			button.showTimePickerDialog();
		} else {
			button.notifyTimeChanged();
		}
	}
}
