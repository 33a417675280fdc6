/*
 * Runnable that refreshes the list's views, then makes its fast scroller reread the adapter and
 * sections.
 */
package com.dw.widget;

class ListViewRefreshTask implements Runnable {
    final ListViewEx listView;

    ListViewRefreshTask(ListViewEx listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.refreshViews();
        listView.fastScroller.refresh();
    }
}
