/*
 * Callback given the grid and a clicked item position, answering with a boolean.
 */
package com.dw.widget;

public interface GridViewItemListener {
    boolean onGridItemClick(GridViewEx grid, int position);
}
