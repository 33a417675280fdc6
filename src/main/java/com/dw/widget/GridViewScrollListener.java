/*
 * Scroll listener for GridViewEx. It first relays each event to the grid's own onScrollListener,
 * if one is set, then records the scroll state on the grid and feeds scroll positions to its fast
 * scroller.
 */
package com.dw.widget;

import android.widget.AbsListView;

class GridViewScrollListener implements AbsListView.OnScrollListener {
    final GridViewEx gridView;

    GridViewScrollListener(GridViewEx gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScrollStateChanged(view, scrollState);
        }
        gridView.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (gridView.onScrollListener != null) {
            gridView.onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (gridView.fastScroller != null) {
            // The grid's child count is passed as the visible count, so the fast scroller's page
            // math uses the views actually on screen.
            gridView.fastScroller.onScroll(view, firstVisibleItem, gridView.getChildCount(),
                    totalItemCount);
        }
    }
}
