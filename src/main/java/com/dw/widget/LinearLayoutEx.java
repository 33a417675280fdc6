package com.dw.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

/**
 * LinearLayoutCompat that reports its bounds to a ViewBoundsListener after each layout, posted so
 * the layout pass has finished first.
 */
public class LinearLayoutEx extends LinearLayoutCompat {
	/**
	 * Kept so a newer layout can cancel a report not yet run.
	 */
	Runnable pendingLayoutCallback;
	ViewBoundsListener boundsListener;

	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Without a listener nothing is posted.
		if (boundsListener != null) {
			// Only the latest bounds are reported.
			removeCallbacks(pendingLayoutCallback);
			// The bounds are copied now, as later layouts may change them before the post runs.
			pendingLayoutCallback = new LayoutDelayedCallback(this, l, t, r, b);
			post(pendingLayoutCallback);
		}
	}
}
