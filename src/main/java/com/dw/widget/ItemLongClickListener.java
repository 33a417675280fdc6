/*
 * Callback given a view, a which value, an item position and x, y coordinates, returning a
 * boolean.
 */
package com.dw.widget;

import android.view.View;

public interface ItemLongClickListener {
    boolean onCustomClick(View view, int which, int position, int x, int y);
}
