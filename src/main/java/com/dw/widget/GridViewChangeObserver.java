/*
 * Dataset observer that treats change and invalidation alike, forwarding both to the grid's
 * handleDataChanged.
 */
package com.dw.widget;

import android.database.DataSetObserver;

class GridViewChangeObserver extends DataSetObserver {
    final GridViewEx gridView;

    GridViewChangeObserver(GridViewEx gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onChanged() {
        gridView.handleDataChanged();
    }

    @Override
    public void onInvalidated() {
        gridView.handleDataChanged();
    }
}
