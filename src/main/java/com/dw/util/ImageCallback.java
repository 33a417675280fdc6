package com.dw.util;

import android.graphics.Bitmap;

/**
 * Never called for a picture that couldn't be fetched or decoded.
 */
public interface ImageCallback {
	/**
	 * Called on the UI thread with the decoded picture.
	 */
	void onImageLoaded(Bitmap bitmap);
}
