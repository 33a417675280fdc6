package com.dw.widget;

import android.view.View;

public interface OnColorChangedListener
{
	/**
	 * Receives the tapped view and its index.
	 */
	void onItemClick(View v, int index);
}
