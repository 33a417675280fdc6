/*
 * Supplies an item width per position and receives each laid-out child with its index and
 * position.
 */
package com.dw.widget;

import android.view.View;

public interface ItemSizeProvider {
    public int getItemWidth(int position);
    public void onLayoutItem(View child, int index, int position);
}
