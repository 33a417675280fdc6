/*
 * Keeps the hex text field in step with the chosen colour, rewriting it only when its parsed value
 * differs, so text already matching the colour is left untouched.
 */
package com.dw.android.widget;

import android.view.View;
import com.dw.widget.OnColorChangedListener;

class HexColorListener implements OnColorChangedListener {

	final ColorPreferenceView preferenceView;
	
	HexColorListener(ColorPreferenceView preferenceView) {
		this.preferenceView = preferenceView;
	}

	@Override
	public void onColorChanged(View view, int color) {

		// 检查已经变化的部分
		try {
			// Parsed as long so eight-digit values above 7FFFFFFF succeed; the int cast compares
			// raw ARGB bits. Unparseable text falls through and is replaced.
			final long c = Long.parseLong(preferenceView.hexEdit.getText().toString(), 16);

			if ((int) c == color) {
				// 没有变化
				return;
			}
		} catch (NumberFormatException e) {
		}

		preferenceView.hexEdit.setText(String.format("%08X", color));
	}
}
