package com.dw.widget;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {

    private static AtomicInteger idGenerator = null;
	
	static {
		// The local counter is only created below API 17; from 17 on the platform generator is
		// used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			idGenerator = new AtomicInteger(1);
		} else {
			idGenerator = null;
		}
	}
	
	/**
	 * Sets the top margin and the opposite bottom margin on the view
	 * @param view
	 * @param topMargin
	 */
	public static void setTopMargin(View view, int topMargin) {
		// Setting the negated bottom margin shifts the view without changing the total space it
		// takes up. Views without margin layout params are left as they are.
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
			mp.topMargin = topMargin;
			mp.bottomMargin = -topMargin;
			view.setLayoutParams(mp);
		}
	}
	
	/**
	 * Clears the drawing cache of the view and all child views
	 * @param view
	 */
	public static void clearDrawingCacheRecursive(View view) {
		view.destroyDrawingCache();
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i ++) {
				clearDrawingCacheRecursive(g.getChildAt(i));
			}
		}
	}
	
	/**
	 * Generates a view id, using the platform generator where available.
	 *
	 * @return a generated ID value
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public static int generateViewId() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return View.generateViewId();
		}
		
	    // Compare-and-set loop so concurrent callers never get the same id. Ids cycle through 1 to
	    // 0x00FFFFFF and never reach 0.
	    for (;;) {
	        final int result = idGenerator.get();
	        // keep ids within 0x00FFFFFF
	        int newValue = result + 1;
	        if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
	        if (idGenerator.compareAndSet(result, newValue)) {
	            return result;
	        }
	    }
	}

	/**
	 * Shows the picture of a dragged row in a window of its own, over the row; location is the
	 * list's place on screen. Returns the window's layout, which moves the picture.
	 */
	static WindowManager.LayoutParams addDragWindow(WindowManager wm, View image, View row, int[] location) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.x = location[0];
		lp.y = location[1] + row.getTop();
		lp.width = row.getWidth();
		lp.height = row.getHeight();
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		lp.format = PixelFormat.TRANSLUCENT;
		wm.addView(image, lp);
		return lp;
	}
}
