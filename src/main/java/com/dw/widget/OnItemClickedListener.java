package com.dw.widget;

/**
 * Gets the clicked item's position in the adapter given to ScrollableListView.
 */
public interface OnItemClickedListener {
	/**
	 * Called from a posted task, after the list's own click handling.
	 */
	void onItemClicked(int position);
}
