/*
 * A LinearLayoutCompat whose drawing, size changes, padding changes and corner, rising, sink and
 * clip settings are all routed to a CornerHelper built with this view. drawContent exposes the
 * superclass draw through the CornerView interface, so the helper, which receives this view, has a
 * way to paint the unmodified children and background.
 */
package com.dw.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

public class CSLinearLayout extends LinearLayoutCompat implements CornerView {

	private CornerHelper helper;

	public CSLinearLayout(Context context) {
		this(context, null);
	}

	public CSLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CSLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initHelper(context, attrs, defStyle, 0);
	}

	private void initHelper(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		helper = new CornerHelper(this, context, attrs, defStyle, defStyleRes);
	}

	public void setCornerRadius(int r) {
		helper.setCornerRadius(r);
	}

	@Override
	public void draw(Canvas canvas) {
		// super.draw is not called here, so content is painted only if the helper calls back into
		// drawContent.
		helper.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		helper.updateBounds();
	}

	@Override
	public void drawContent(Canvas canvas) {
		super.draw(canvas);
	}

	public void setRising(int r) {
		helper.setRisingRadius(r);
	}

	@Override
	public boolean isOpaque() {
		// helper is assigned only after super() returns, so calls made during construction see
		// null. Otherwise the view reports opaque only when the superclass does and the helper is
		// square.
		return helper == null ? super.isOpaque() : super.isOpaque()
				&& helper.isSquare();
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left, top, right, bottom);
		// Same construction-time null guard as isOpaque, so padding set from the superclass
		// constructor is not forwarded.
		if (helper != null)
			helper.onPaddingChanged();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setPaddingRelative(int start, int top, int end, int bottom) {
		super.setPaddingRelative(start, top, end, bottom);
		if (helper != null)
			helper.onPaddingChanged();
	}

	public void setRisingGravity(int gravity) {
		helper.setRisingGravity(gravity);
	}

	public void setSinkGravity(int gravity) {
		helper.setSinkGravity(gravity);
	}

	public void setClipCornerRadius(int radius) {
		helper.setClipRadius(radius);
	}

	public CornerHelper getCSHelper() {
		return helper;
	}
}
