/*
 * Callback given a view and an item's bounds, returning a boolean.
 */
package com.dw.widget;

import android.view.View;

public interface ViewItemSelectListener {
    public boolean onItemSelected(View view, ItemBounds bounds);
}
