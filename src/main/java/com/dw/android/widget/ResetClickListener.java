package com.dw.android.widget;

import android.content.DialogInterface;

/**
 * Sets the picker and the preference back to the default color.
 */
class ResetClickListener implements DialogInterface.OnClickListener {

	final ColorPreferenceView preferenceView;

	ResetClickListener(ColorPreferenceView preferenceView) {
		this.preferenceView = preferenceView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The picker is set so the open dialog shows the default, and the preference is set so it
		// is kept.
		preferenceView.pickerView.setColor(preferenceView.defaultColor);
		preferenceView.setColor(preferenceView.defaultColor);
	}
}
