/*
 * Callback receiving a view, a data-changed flag and four edge coordinates.
 */
package com.dw.widget;

import android.view.View;

public interface LayoutChangeListener {
    public void onLayoutChange(View view, boolean dataChanged, int left, int top, int right, int bottom);
}
