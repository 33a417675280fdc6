package com.dw.android.widget;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view as the oval that fills its bounds.
 */
@TargetApi(21)
class CircleOutlineProvider extends ViewOutlineProvider {

	/**
	 * The outline is taken from the view it is asked for, so the one it was built with is not kept.
	 */
	CircleOutlineProvider(OverlayImageView imageView) {
	}

	@Override
	public void getOutline(View view, Outline outline) {
		outline.setOval(0, 0, view.getWidth(), view.getHeight());
	}
}
