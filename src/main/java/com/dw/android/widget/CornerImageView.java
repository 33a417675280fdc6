/*
 * ImageView that sends all drawing through CornerHelper: draw() goes to the helper, which calls
 * drawContent, which runs the normal ImageView drawing. Size and padding changes are passed on so
 * the helper can rebuild its bounds and shadow padding.
 */
package com.dw.android.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CornerImageView extends ImageView implements CornerView
{
	/**
	 * Null until initHelper runs after super(...) returns, so overrides that might be reached
	 * during superclass construction check for null.
	 */
	private CornerHelper cornerHelper;

	public CornerImageView(Context context)
	{
		this(context, null);
	}

	public CornerImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CornerImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initHelper(context, attrs, defStyle, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initHelper(context, attrs, defStyleAttr, defStyleRes);
	}

	private void initHelper(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		cornerHelper = new CornerHelper(this, context, attrs, defStyle, defStyleRes);
	}

	public void setCornerRadius(int radius)
	{
		cornerHelper.setCornerRadius(radius);
	}

	@Override
	public void draw(Canvas canvas)
	{
		cornerHelper.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds depend on size, so the clip path and tabs are rebuilt here.
		cornerHelper.updateBounds();
	}

	@Override
	public void drawContent(Canvas canvas)
	{
		// Calls the plain View drawing; calling draw() here would loop back into the helper.
		super.draw(canvas);
	}

	public void setRising(int radius)
	{
		cornerHelper.setRisingRadius(radius);
	}

	@Override
	public boolean isOpaque()
	{
		// Opaque only with square corners, because rounded corners leave transparent pixels.
		return cornerHelper == null ? super.isOpaque() : (super.isOpaque() && cornerHelper
				.isSquare());
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		super.setPadding(left, top, right, bottom);

		// Lets the helper read the new padding as user extras and re-add the shadow allowance.
		if (cornerHelper != null)
			cornerHelper.onPaddingChanged();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setPaddingRelative(int start, int top, int end, int bottom)
	{
		super.setPaddingRelative(start, top, end, bottom);
		
		if (cornerHelper != null)
			cornerHelper.onPaddingChanged();
	}

	public void setRisingGravity(int gravity)
	{
		cornerHelper.setRisingGravity(gravity);
	}

	public void setSinkGravity(int gravity)
	{
		cornerHelper.setSinkGravity(gravity);
	}

	public void setClipCornerRadius(int radius)
	{
		cornerHelper.setClipRadius(radius);
	}

	public CornerHelper getCSHelper()
	{
		return cornerHelper;
	}
}
