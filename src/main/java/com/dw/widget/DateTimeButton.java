/*
 * Button that shows a held Time as its label and lets the user change it by a system picker dialog
 * or, when pop menus are on, by a popup menu handled by DateMenuItemListener or
 * TimeMenuItemListener. The protected constructor fixes one of three modes, which decides the
 * formatting flags, which selector a click opens and how setTimeInMillis rounds its input. Changes
 * made through setTimeInMillis or setTimeInMillisInternal compare normalized millis before and
 * after, and only a real change runs notifyTimeChanged, which relabels the button and calls the
 * listener. The time is saved in SavedState, and saving also dismisses any shown picker dialog.
 */
package com.dw.widget;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.dw.IdRes;
import com.dw.SelectIds;
import com.dw.StringResourceIds;
import com.dw.util.DayUtils;

public class DateTimeButton extends Button {
	private static final int MODE_DATE = 1;
	private static final int MODE_TIME = 2;

	/**
	 * 0, MODE_DATE or MODE_TIME; any value other than MODE_TIME makes a click open the date
	 * selector.
	 */
	int mode;
	Time time;

	/**
	 * Added to the input by setTimeInMillis in MODE_TIME and subtracted from the time before
	 * formatting the label.
	 */
	protected long baseMillis;
	private int formatFlags;

	/**
	 * When set, the custom item is hidden so only the menu presets are offered;
	 * setJustShowPopMenu(true) also turns showPopMenu on.
	 */
	private boolean justShowPopMenu;
	private boolean showPopMenu;

	private boolean is24HourFormat;

	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	private OnDateSetListener onDateSetListener;

	@Override
	public boolean performClick() {
		// A true result means a click listener took the click, and then no selector opens; the
		// click always counts as handled.
		if (!super.performClick()) {
			if (mode == MODE_TIME) {
				showTimeSelector();
			} else {
				showDateSelector();
			}
		}
		return true;
	}

	private void showDateSelector() {
		if (!showPopMenu) {
			showDatePickerDialog();
		} else {
			PopupMenuWrapper p = new PopupMenuWrapper(getContext(), this);
			p.inflate(SelectIds.date_select);
			if (justShowPopMenu) {
				MenuItem mi = p.getMenu().findItem(IdRes.custom);
				mi.setVisible(false);
			}
			p.setOnMenuItemClickListener(new DateMenuItemListener(this));
			p.show();
		}
	}

	final void showTimeSelector() {
		if (!showPopMenu) {
			showTimePickerDialog();
		} else {
			PopupMenuWrapper p = new PopupMenuWrapper(getContext(), this);
			p.inflate(SelectIds.time_select);
			if (justShowPopMenu) {
				MenuItem mi = p.getMenu().findItem(IdRes.custom);
				mi.setVisible(false);
			}
			p.setOnMenuItemClickListener(new TimeMenuItemListener(this));
			Menu m = p.getMenu();
			// The menu is inflated anew on each call, so these hints are appended to fresh titles
			// and do not pile up.
			appendTimeHint(m.findItem(IdRes.morning), " 9:00");
			appendTimeHint(m.findItem(IdRes.afternoon), " 1:00");
			appendTimeHint(m.findItem(IdRes.evening), " 5:00");
			appendTimeHint(m.findItem(IdRes.night), " 8:00");
			p.show();
		}
	}

	private void appendTimeHint(MenuItem mi, String hint) {
		if (mi != null) {
			mi.setTitle(mi.getTitle() + hint);
		}
	}

	final void showDatePickerDialog() {
		// Skipped inside the layout editor, where no dialog can be shown.
		if (!isInEditMode()) {
			final Time time = this.time;
			DatePickerDialog.OnDateSetListener listener = new DatePickerListener(this, time);
			datePickerDialog = new DatePickerDialog(getContext(), listener, time.year, time.month,
					time.monthDay);
			datePickerDialog.show();
		}
	}

	final void showTimePickerDialog() {
		if (!isInEditMode()) {
			final Time time = this.time;
			TimePickerDialog.OnTimeSetListener listener = new TimePickerListener(this, time);
			timePickerDialog = new TimePickerDialog(getContext(), listener, time.hour, time.minute,
					is24HourFormat);
			timePickerDialog.show();
		}
	}

	private void updateText() {
		final long millis = time.normalize(true);
		if (mode == MODE_DATE) {
			final long now = System.currentTimeMillis();
			// 0 = today, 1 = tomorrow
			switch (DayUtils.daysBetween(now, millis)) {
				case 0:
					setText(StringResourceIds.reminder_date_today);
					return;
				case 1:
					setText(StringResourceIds.reminder_date_tomorrow);
					return;
			}
		}
		String text = DateUtils.formatDateTime(getContext(), millis - baseMillis, formatFlags);
		setText(text);
	}

	public long getTimeInMillis() {
		return time.normalize(true);
	}

	public void setTimeInMillis(long millis) {
		final long old = time.normalize(true);

		switch (mode) {
			case MODE_DATE:
				time.set(millis);
				// Keeps only the day, month and year, so the time of day becomes midnight.
				time.set(time.monthDay, time.month, time.year);
				break;

			case MODE_TIME: {
				millis += baseMillis;
				// Example: millis 90061500 with baseMillis 0 loses 1500 to become 90060000, and
				// the day modulo then leaves 3660000, one hour and one minute.
				millis = millis - (millis % DateUtils.MINUTE_IN_MILLIS);
				millis %= DateUtils.DAY_IN_MILLIS;
				time.set(millis);

				break;
			}

			default: {
				// Mode 0 drops seconds and milliseconds and keeps the date and time of day.
				millis -= (millis % DateUtils.MINUTE_IN_MILLIS);

				time.set(millis);

				break;
			}
		}

		// Comparing normalized millis means setting the same moment again calls no listener and
		// leaves the text as it is.
		if (old != time.normalize(true)) {
			notifyTimeChanged();
		}
	}

	/**
	 * Used on restore: sets the saved millis as they are, without the mode rounding in
	 * setTimeInMillis.
	 */
	private void setTimeInMillisInternal(long millis) {
		final long old = time.normalize(true);

		time.set(millis);
		if (old != time.normalize(true)) {
			notifyTimeChanged();
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.timeInMillis = getTimeInMillis();

		// Dismiss any picker dialog that is still shown.
		try {
			if (datePickerDialog != null && datePickerDialog.isShowing()) {
				datePickerDialog.dismiss();
			}

			if (timePickerDialog != null && timePickerDialog.isShowing()) {
				timePickerDialog.dismiss();
			}
		} catch (Exception e) {
		}
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			// We have not been saved, so there's not much we can do.
			// Let's still call superclass to restore any children.
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		// If the restored time differs, notifyTimeChanged relabels the button and calls the
		// listener.
		setTimeInMillisInternal(ss.timeInMillis);
	}

	public void set24HourFormat(boolean on) {
		if (is24HourFormat != on) {
			is24HourFormat = on;
			if (is24HourFormat) {
				// Exactly one of FORMAT_24HOUR and FORMAT_12HOUR stays set after each change.
				formatFlags |= DateUtils.FORMAT_24HOUR;
				formatFlags &= ~DateUtils.FORMAT_12HOUR;
			} else {
				formatFlags &= ~DateUtils.FORMAT_24HOUR;
				formatFlags |= DateUtils.FORMAT_12HOUR;
			}
		}
	}

	public void setShowPopMenu(boolean on) {
		showPopMenu = on;
	}

	public void setJustShowPopMenu(boolean on) {
		justShowPopMenu = on;
		if (justShowPopMenu) {
			showPopMenu = true;
		}
	}

	final void notifyTimeChanged() {
		updateText();
		if (onDateSetListener != null) {
			onDateSetListener.onDateSet(this, time.normalize(true));
		}
	}

	public void setOnDateSetListener(OnDateSetListener l) {
		onDateSetListener = l;
	}

	public DateTimeButton(Context context) {
		this(context, null);
	}

	public DateTimeButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Mode 0 picks a date and then a time, MODE_DATE only a date, MODE_TIME only a time of day.
	 */
	protected DateTimeButton(Context context, AttributeSet attrs, int mode) {
		super(context, attrs);
		this.mode = mode;
		formatFlags = mode == MODE_TIME ? DateUtils.FORMAT_SHOW_TIME : mode == MODE_DATE
				? DateUtils.FORMAT_SHOW_DATE : DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
		// The format flags are set first, and time is created before setTimeInMillis, which
		// normalizes it and may call updateText.
		set24HourFormat(android.text.format.DateFormat.is24HourFormat(context));
		time = new Time();
		setTimeInMillis(System.currentTimeMillis());
	}

	public static class SavedState extends View.BaseSavedState {
		long timeInMillis;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// The long is read after the parent state, in the same order writeToParcel writes it.
			timeInMillis = in.readLong();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeLong(timeInMillis);
		}

		@Override
		public String toString() {
			String s = "DateTimeButton.SavedState{" + Integer.toHexString(System.identityHashCode(this));
			s += " timeInMillis=" + timeInMillis;
			s += "}";
			return s;
		}

		/**
		 * Parcelable needs this static CREATOR to rebuild SavedState through the private Parcel
		 * constructor.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		static class SavedStateCreator implements Parcelable.Creator {
			public Object createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public Object[] newArray(int size) {
				return new SavedState[size];
			}
		}
	}
}
