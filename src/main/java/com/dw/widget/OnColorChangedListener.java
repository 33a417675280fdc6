package com.dw.widget;

import android.view.View;

public interface OnColorChangedListener
{
	/**
	 * Receives the view whose colour changed and the new colour.
	 */
	void onColorChanged(View view, int color);
}
