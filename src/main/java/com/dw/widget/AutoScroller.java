package com.dw.widget;

class AutoScroller implements Runnable {
	protected int position;
	protected boolean stopped;
	protected boolean running;

	final ScrollableListView listView;

	public AutoScroller(ScrollableListView listView) {
		this.listView = listView;
		running = false;
	}

	public int getTargetPosition() {
		return running ? position : 0;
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
		if (!listView.canScroll(position)) {
			running = false;
			return;
		}

		int firstVis = listView.getFirstVisiblePosition();
		int lastVis = listView.getLastVisiblePosition();
		int count = listView.getCount();

		// Next position in the list
		int newPos;
		if (position == -1)
			newPos = firstVis - 1;
		else
			newPos = lastVis + 1;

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

	public void start(int position) {
		if (!this.running) {
			this.stopped = false;
			this.running = true;
			this.position = position;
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
