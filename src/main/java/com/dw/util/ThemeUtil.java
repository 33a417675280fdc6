package com.dw.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class ThemeUtil {
	private ThemeUtil() {
	}

	/**
	 * The resource id that the theme attribute points to, or 0 if the theme doesn't set it.
	 */
	public static int getAttributeResourceId(Context context, int attr) {
		TypedValue value = new TypedValue();
		// true follows references, so an attribute that points to another attribute yields the
		// final resource id.
		if (!context.getTheme().resolveAttribute(attr, value, true)) {
			return 0;
		}
		return value.resourceId;
	}

	/**
	 * The drawable of a theme attribute, or null.
	 */
	public static Drawable getDrawable(Context context, int attr) {
		TypedArray a = context.obtainStyledAttributes(new int[] { attr });
		try {
			return a.getDrawable(0);
		} finally {
			// Recycled even when getDrawable throws. The returned drawable stays usable after
			// this.
			a.recycle();
		}
	}
}
