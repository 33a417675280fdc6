/*
 * Dataset observer that treats change and invalidation alike, forwarding both to the list's
 * handleDataChanged.
 */
package com.dw.widget;

import android.database.DataSetObserver;

class ListViewChangeObserver extends DataSetObserver {
    final ListViewEx listView;

    ListViewChangeObserver(ListViewEx listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.handleDataChanged();
    }

    @Override
    public void onInvalidated() {
        listView.handleDataChanged();
    }
}
