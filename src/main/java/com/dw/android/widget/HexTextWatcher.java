package com.dw.android.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the picker to the color typed in the hex text field.
 */
class HexTextWatcher implements TextWatcher {

	final ColorPreferenceView preferenceView;

	HexTextWatcher(ColorPreferenceView preferenceView) {
		this.preferenceView = preferenceView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty or non-hex text throws and leaves the picker as it was. Six digits give alpha 0,
		// so "FF0000" becomes 0x00FF0000.
		try {
			// Parsed as a long, as in HexColorListener, so eight digits with a high alpha fit.
			preferenceView.pickerView.setColor((int) Long.parseLong(s.toString(), 16));
		} catch (NumberFormatException e) {
		}
	}
}
