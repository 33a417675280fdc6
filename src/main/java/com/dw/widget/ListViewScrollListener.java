/*
 * Scroll listener for ListViewEx. It updates the list's first visible item before anything else,
 * then relays events to the list's own onScrollListener, if one is set. It also stores the scroll
 * state on the list and feeds positions to the fast scroller, using the list's child count as the
 * visible count.
 */
package com.dw.widget;

import android.widget.AbsListView;

class ListViewScrollListener implements AbsListView.OnScrollListener {
    final ListViewEx listView;

    ListViewScrollListener(ListViewEx listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
        // The state is stored after the relay, so the relayed listener can still read the list's
        // previous state.
        listView.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        listView.updateFirstVisibleItem(firstVisibleItem);
        if (listView.onScrollListener != null) {
            listView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (listView.fastScroller != null) {
            listView.fastScroller.onScroll(view, firstVisibleItem, listView.getChildCount(),
                    totalItemCount);
        }
    }
}
