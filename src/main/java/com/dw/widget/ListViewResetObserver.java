/*
 * Dataset observer that treats change and invalidation alike, forwarding both to the list's
 * handleDataReset.
 */
package com.dw.widget;

import android.database.DataSetObserver;

class ListViewResetObserver extends DataSetObserver {
    final ListViewEx listView;

    ListViewResetObserver(ListViewEx listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.handleDataReset();
    }

    @Override
    public void onInvalidated() {
        listView.handleDataReset();
    }
}
