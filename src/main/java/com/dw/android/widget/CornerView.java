/*
 * Lets CornerHelper draw a view's normal content inside its clip.
 */
package com.dw.android.widget;

import android.graphics.Canvas;

public interface CornerView
{
	/**
	 * 绘制View内容，代替View.draw()
	 */
	public void drawContent(Canvas canvas);
}
