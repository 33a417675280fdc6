/*
 * Keeps one color and paints it on each draw through a reused Paint; setColor stores the value and
 * invalidates so the next draw uses it.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A color swatch: fills its padded area with its color.
 */
public class LableView extends View {
	private final Paint paint = new Paint();
	private int color;

	public LableView(Context context) {
		super(context);
	}

	public LableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// The rectangle is inset by each padding: a 20 by 10 view with padding 4 on every side
		// fills 4,4 to 16,6.
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom(), paint);
	}
}
