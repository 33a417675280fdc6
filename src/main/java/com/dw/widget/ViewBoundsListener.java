/*
 * Callback receiving a view and its four edges.
 */
package com.dw.widget;

import android.view.View;

public interface ViewBoundsListener {
    public void onViewLayout(View view, int left, int top, int right, int bottom);
}
