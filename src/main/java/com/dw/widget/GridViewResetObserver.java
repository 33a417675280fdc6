/*
 * Dataset observer that treats change and invalidation alike, forwarding both to the grid's
 * handleDataReset.
 */
package com.dw.widget;

import android.database.DataSetObserver;

class GridViewResetObserver extends DataSetObserver {
    final GridViewEx gridView;

    GridViewResetObserver(GridViewEx gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onChanged() {
        gridView.handleDataReset();
    }

    @Override
    public void onInvalidated() {
        gridView.handleDataReset();
    }
}
