/*
 * Runs a posted relayout: it clears the pending flag before requesting layout, so later runs skip
 * requestLayout until the flag is set again, then refreshes the layout helper.
 */
package com.dw.widget;

class DeferredLayoutTask implements Runnable {
	final ScrollableListView listView;

	DeferredLayoutTask(ScrollableListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.layoutPending) {
			listView.layoutPending = false;
			listView.requestLayout();
		}
		listView.layoutHelper.refresh();
	}
}
