package com.dw.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The rest of a TouchDispatcher chain: handing the event to it passes it on.
 */
public interface TouchDispatchChain {
    /**
     * The dragged view is handed along with the event to the rest of the chain.
     */
    boolean dispatchTouch(View dragView, MotionEvent e);
}
