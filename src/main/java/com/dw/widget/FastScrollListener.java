/*
 * Callback told each time a fast scroller moves to a state different from its current one.
 */
package com.dw.widget;

import android.widget.AbsListView;

public interface FastScrollListener {
    void onStateChanged(AbsListView view, int state);
}
