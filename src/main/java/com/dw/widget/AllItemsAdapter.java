package com.dw.widget;

import android.widget.ListAdapter;

/**
 * Index adapter that lists every item while no filter is active.
 */
public class AllItemsAdapter extends IndexedListAdapter {
	final ScrollableListView listView;

	public AllItemsAdapter(ScrollableListView listView, ListAdapter adapter) {
		super(adapter);
		this.listView = listView;
	}

	/**
	 * With no filter active, every underlying position maps to itself, so the index is simply 0 to
	 * getCount() - 1.
	 */
	@Override
	protected void rebuildIndex() {
		if (listView.filterActive) {
			super.rebuildIndex();
		} else {
			indexMap.clear();
			for (int i = 0, n = getCount(); i < n; ++i) {
				indexMap.add(i);
			}
			notifyDataSetChanged();
		}
	}
}
