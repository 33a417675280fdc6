/*
 * Runnable that carries bounds captured when it is built and later delivers them to the layout's
 * ViewBoundsListener.
 */
package com.dw.widget;

class LayoutDelayedCallback implements Runnable {
    final LinearLayoutEx layout;

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    LayoutDelayedCallback(LinearLayoutEx layout, int left, int top, int right,
                          int bottom) {
        this.layout = layout;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void run() {
        // The pending slot is cleared first, so the layout sees no callback outstanding even when
        // no listener is set.
        layout.pendingLayoutCallback = null;
        if (layout.boundsListener != null) {
            layout.boundsListener.onViewLayout(layout, left, top, right, bottom);
        }
    }
}
