package com.dw.widget;

import android.widget.AdapterView;

/**
 * Keeps the dragged item of a ScrollableListView under the finger once the list has moved.
 */
class DragLayoutHelper {
	final ScrollableListView listView;

	DragLayoutHelper(ScrollableListView listView) {
		this.listView = listView;
	}

	/**
	 * Binds and lays the rows out where the list now stands, then moves the dragged item to the row
	 * under the finger. Does nothing while no item is dragged or moved rows are still sliding; a finger past
	 * an edge counts as over the edge row.
	 */
	void refresh() {
		final ScrollableListView listView = this.listView;
		if (listView.dragPosition < 0 || listView.layoutPending) {
			return;
		}
		// Rebinds the rows first so they show the current order before being laid out.
		listView.adapter.notifyDataSetChanged();
		listView.layoutChildren();
		// Clamped into the list, so a finger above the top counts as the first visible row and one
		// below as the last.
		int y = Math.max(0, Math.min(listView.currentY, listView.getHeight() - 1));
		int target = listView.pointToPosition(listView.getWidth() / 2, y);
		// No move when the finger is not over a row or is over the dragged row itself.
		if (target != AdapterView.INVALID_POSITION && target != listView.dragPosition) {
			listView.moveDragItem(target);
		}
	}
}
