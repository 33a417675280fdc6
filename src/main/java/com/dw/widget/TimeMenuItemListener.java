/*
 * Handles a DateTimeButton's time menu. The custom item opens the time picker; each preset sets a
 * fixed hour with minute zero and reports the change.
 */
package com.dw.widget;

import android.view.MenuItem;

import com.dw.IdRes;

class TimeMenuItemListener implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
	final DateTimeButton button;

	TimeMenuItemListener(DateTimeButton button) {
		this.button = button;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int id = item.getItemId();

		int hour;

		if (id == IdRes.custom) {
			button.showTimePickerDialog();
			return true;
		} else if (id == IdRes.morning) {
			hour = 9;
		} else if (id == IdRes.afternoon) {
			hour = 13;
		} else if (id == IdRes.evening) {
			hour = 17;
		} else if (id == IdRes.night) {
			hour = 20;
		} else {
			// Unknown items return false so that the menu can treat them as unhandled.
			return false;
		}

		button.time.hour = hour;
		button.time.minute = 0;
		button.notifyTimeChanged();

		return true;
	}
}
