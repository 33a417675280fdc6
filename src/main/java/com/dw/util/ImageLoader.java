package com.dw.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures from http URLs on a worker thread and hands each decoded Bitmap to its callback
 * on the UI thread. A picture that can't be fetched or decoded is dropped.
 */
public class ImageLoader {
	/**
	 * A single thread, so pictures are fetched one at a time in request order.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so callbacks reach the UI thread whichever thread calls load.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void load(final String url, final ImageCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				// decodeStream returns null for data it can't decode, and then no callback is
				// made.
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(bitmap);
						}
					});
				}
			}
		});
	}

	private static Bitmap fetch(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("ImageLoader", "can't load " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
