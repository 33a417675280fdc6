package com.dw.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拦截触摸事件的实现接口
 */
public interface TouchDispatcher {
    /**
     * Handles a touch event for a dragged view, given the rest of the dispatch chain as next.
     */
    boolean dispatchTouch(View dragView, MotionEvent e, TouchDispatchChain next);
}
