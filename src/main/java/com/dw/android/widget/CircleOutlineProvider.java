package com.dw.android.widget;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outlines a view as the oval that fills its bounds.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CircleOutlineProvider extends ViewOutlineProvider {

	@Override
	public void getOutline(View view, Outline outline) {
		// Uses the view's current width and height at each call, so a non-square view gets an
		// ellipse.
		outline.setOval(0, 0, view.getWidth(), view.getHeight());
	}
}
