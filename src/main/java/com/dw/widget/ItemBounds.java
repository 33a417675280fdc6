/*
 * Rectangle of an item plus its position, with width and height derived from the edges.
 */
package com.dw.widget;

public class ItemBounds {
    int left, top, right, bottom;
    int position;

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
