/*
 * On the dialog's confirm button, copies the color now shown in the preference's picker view into
 * the preference through setColor.
 */
package com.dw.android.widget;

import android.content.DialogInterface;

/**
 * Makes the picked color the preference's color.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {

	final ColorPreferenceView preferenceView;

	ConfirmClickListener(ColorPreferenceView preferenceView) {
		this.preferenceView = preferenceView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		preferenceView.setColor(preferenceView.pickerView.getColor());
	}
}
