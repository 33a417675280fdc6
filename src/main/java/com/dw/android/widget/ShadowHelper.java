/*
 * Draws a drop shadow by painting a fully transparent round rect with a shadow layer, so only the
 * shadow shows. One static Paint and RectF are reused on every call.
 */
package com.dw.android.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ShadowHelper {

	private static final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private static final RectF tempRect = new RectF();

	static {
		shadowPaint.setColor(0x00FFFFFF);
	}

	public static void drawShadowRect(Canvas canvas, RectF bounds, int radius, float clipSize) {
		// Blur is 0.6 × size, offset 0.3 × size downward, and the rect grows 0.2 × size on each
		// side: size 10 gives blur 6, offset 3, 2 px growth.
		shadowPaint.setShadowLayer(clipSize * .6f, 0, clipSize * .3F, 0x44000000);

		clipSize *= .2f;
		tempRect.set(bounds);
		tempRect.top -= clipSize;
		tempRect.bottom += clipSize;
		tempRect.right += clipSize;
		tempRect.left -= clipSize;
		canvas.drawRoundRect(tempRect, radius, radius, shadowPaint);
	}

}
