/*
 * Runnable that removes an ImageView from the window and recycles a bitmap, each only when it was
 * given.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;

class ViewRemovalTask implements Runnable
{
	final ScrollableListView owner;
	private final ImageView imageView;
	private final Bitmap bitmap;

	ViewRemovalTask(ScrollableListView owner, ImageView imageView, Bitmap bitmap)
	{
		this.owner = owner;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}
	
	public void run()
	{
		if(imageView != null)
		{
			WindowManager wm = (WindowManager)owner.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(imageView);
			// The drawable is cleared before the bitmap is recycled so that the view cannot draw a
			// recycled bitmap.
			imageView.setImageDrawable(null);
		}
		
		if(bitmap != null)
		{
			bitmap.recycle();
		}
	}
}
