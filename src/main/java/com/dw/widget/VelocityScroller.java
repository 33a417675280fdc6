package com.dw.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;

class VelocityScroller extends AutoScroller {
	private long lastTimeMillis;

	final ScrollableListView listView2;

	VelocityScroller(ScrollableListView listView) {
		super(listView);
		listView2 = listView;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void run() {
		if (stopped) {
			running = false;
			return;
		}

		float speed;
		if (position == -1)
			speed = (float) -(listView2.startY - listView2.currentY)
					/ listView2.pixelsPerUnit;
		else
			speed = (float) (listView2.currentY - listView2.lastY)
					/ listView2.pixelsPerUnit;

		final long referenceTime = SystemClock.elapsedRealtime();
		int timeDelta = (int) (referenceTime - lastTimeMillis);
		lastTimeMillis = referenceTime;
		if (timeDelta == 0)
			timeDelta = 1;

		int scrollAmount = (int) (speed * timeDelta);
		scrollAmount *= 2;

		final ScrollableListView listView = this.listView2;
		if (!listView.canScroll(scrollAmount)) {
			running = false;
			return;
		}

		listView.autoScrolling = true;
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
		listView2.scrollListBy(offset);
	}

	@Override
	public void start(int position) {
		if (!this.running) {
			this.stopped = false;
			this.running = true;
			this.position = position;
			lastTimeMillis = SystemClock.elapsedRealtime();
			listView2.post(this);
		}
	}
}
