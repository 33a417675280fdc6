/*
 * Scrolls the list continuously at a speed set by how far the tracked y position lies past a
 * bound. It posts itself again every pass instead of waiting on a timer. start records a start
 * time, and each run scales the speed by the milliseconds since the previous run.
 */
package com.dw.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

class VelocityScroller extends AutoScroller {
	private long lastTimeMillis;

	VelocityScroller(ScrollableListView listView) {
		super(listView);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void run() {
		if (stopped) {
			running = false;
			return;
		}

		// Speed is (distance past the bound) / pixelsPerUnit. For example, currentY 520,
		// lowerBound 500 and pixelsPerUnit 10 give 2.0; with timeDelta 16 that is 32, doubled to
		// 64. Upward, currentY 80 with upperBound 100 gives a negative speed.
		float speed;
		if (direction == -1)
			speed = (float) -(listView.upperBound - listView.currentY)
					/ listView.pixelsPerUnit;
		else
			speed = (float) (listView.currentY - listView.lowerBound)
					/ listView.pixelsPerUnit;

		final long referenceTime = SystemClock.elapsedRealtime();
		int timeDelta = (int) (referenceTime - lastTimeMillis);
		lastTimeMillis = referenceTime;
		// Two runs in the same millisecond would give a zero step; using 1 keeps the list moving.
		if (timeDelta == 0)
			timeDelta = 1;

		int scrollAmount = (int) (speed * timeDelta);
		scrollAmount *= 2;

		final ScrollableListView listView = this.listView;
		if (!listView.canScroll(scrollAmount)) {
			running = false;
			return;
		}

		listView.autoScrolling = true;
		// scrollListBy exists only from KitKat, so older versions use a smooth scroll lasting
		// timeDelta ms.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			listView.smoothScrollBy(scrollAmount, timeDelta);
		else
			scrollBy(scrollAmount);
		listView.layoutChildren();
		listView.invalidate();
		listView.autoScrolling = false;

		listView.post(this);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void scrollBy(int offset) {
		listView.scrollListBy(offset);
	}

	@Override
	public void start(int direction) {
		if (!this.running) {
			this.stopped = false;
			this.running = true;
			this.direction = direction;
			lastTimeMillis = SystemClock.elapsedRealtime();
			listView.post(this);
		}
	}
}
