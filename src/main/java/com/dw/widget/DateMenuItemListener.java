/*
 * Handles a DateTimeButton's date menu. The custom item opens the date picker. Today or tomorrow
 * writes that date into the button's time, then either goes on to choosing a time (mode 0) or
 * reports the change.
 */
package com.dw.widget;

import android.text.format.Time;
import android.view.MenuItem;

import com.dw.IdRes;

class DateMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
	final DateTimeButton button;

	DateMenuItemListener(DateTimeButton button) {
		this.button = button;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();

		if (id == IdRes.custom) {
			button.showDatePickerDialog();

			return true;

		} else {
			Time time = new Time();
			time.setToNow();

			if (id == IdRes.today) {
				// Do nothing
			} else if (id == IdRes.tomorrow) {
				++time.monthDay;
			} else {
				return false;
			}

			// normalize rolls an overflowing day forward, so 31 January plus one day becomes 1
			// February.
			time.normalize(true);
			button.time.monthDay = time.monthDay;
			button.time.month = time.month;
			button.time.year = time.year;

			if (button.mode == 0) {
				button.showTimeSelector();
			} else {
				button.notifyTimeChanged();
			}
		}

		return true;
	}
}
