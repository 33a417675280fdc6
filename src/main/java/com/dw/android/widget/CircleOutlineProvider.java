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

	final OverlayImageView imageView;

	CircleOutlineProvider(OverlayImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void getOutline(View view, Outline outline) {
		outline.setOval(0, 0, view.getWidth(), view.getHeight());
	}
}
