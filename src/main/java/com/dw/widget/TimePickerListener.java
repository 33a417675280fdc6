/*
 * Writes the hour and minute picked in the dialog into the shared Time, then tells the button that
 * its time changed.
 */
package com.dw.widget;

import android.app.TimePickerDialog;
import android.text.format.Time;
import android.widget.TimePicker;

class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
	final DateTimeButton button;
	private final Time time;

	TimePickerListener(DateTimeButton button, Time time) {
		this.button = button;
		this.time = time;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		time.hour = hourOfDay;
		time.minute = minute;
		button.notifyTimeChanged();
	}
}
