/*
 * Steps a list view one row at a time toward its top or bottom on a half-second timer. start posts
 * the first step only when not already running. Each run selects the row just past the visible
 * range, clamped to 0..count-1, and then posts itself again. stop(true) removes pending posts at
 * once, while stop(false) sets a flag so that the next run ends the loop.
 */
package com.dw.widget;

class AutoScroller implements Runnable {
	protected int direction;
	protected boolean stopped;
	protected boolean running;

	final ScrollableListView listView;

	public AutoScroller(ScrollableListView listView) {
		this.listView = listView;
		running = false;
	}

	public int getDirection() {
		// While idle this returns 0, so callers see no direction after the loop has ended.
		return running ? direction : 0;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (stopped) {
			running = false;
			return;
		}

		final ScrollableListView listView = this.listView;
		if (!listView.canScroll(direction)) {
			running = false;
			return;
		}

		int firstVis = listView.getFirstVisiblePosition();
		int lastVis = listView.getLastVisiblePosition();
		int count = listView.getCount();

		// Next position in the list
		int newPos;
		if (direction == -1)
			newPos = firstVis - 1;
		else
			newPos = lastVis + 1;

		// With count 10 and lastVis 9, newPos 10 is clamped to 9. An empty list gives -1, which
		// the next check lifts to 0.
		if (newPos >= count)
			newPos = count - 1;

		if (newPos <= 0)
			newPos = 0;

		listView.autoScrolling = true;
		listView.setSelection(newPos);
		listView.layoutChildren();
		listView.invalidate();
		listView.autoScrolling = false;
		listView.postDelayed(this, 500);
	}

	public void start(int direction) {
		if (!this.running) {
			this.stopped = false;
			this.running = true;
			this.direction = direction;
			listView.postDelayed(this, 500);
		}
	}

	public void stop(boolean immediate) {
		if (immediate) {
			listView.removeCallbacks(this);
			this.running = false;
		} else {
			this.stopped = true;
		}
	}
}
