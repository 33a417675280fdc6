package com.dw.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saves the button's time across state restore; fields must be written and read in the same order
 * after the parent state.
 */
public class DateTimeButton$SavedState extends View.BaseSavedState {
	long timeInMillis;

	DateTimeButton$SavedState(Parcelable superState) {
		super(superState);
	}

	private DateTimeButton$SavedState(Parcel in) {
		super(in);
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
	 * The platform rebuilds saved state from a parcel through this static field.
	 */
	public static final Parcelable.Creator CREATOR = new SavedStateCreator();

	static class SavedStateCreator implements Parcelable.Creator {
		public Object createFromParcel(Parcel in) {
			return new DateTimeButton$SavedState(in);
		}

		public Object[] newArray(int size) {
			return new DateTimeButton$SavedState[size];
		}
	}
}
