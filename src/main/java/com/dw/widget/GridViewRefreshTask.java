/*
 * Runnable that refreshes the grid's views, then makes its fast scroller reread the adapter and
 * sections.
 */
package com.dw.widget;

class GridViewRefreshTask implements Runnable {
    final GridViewEx gridView;

    GridViewRefreshTask(GridViewEx gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.refreshViews();
        gridView.fastScroller.refresh();
    }
}
