/*
 * Removes the item being dragged when the user flings fast to the right while the touch is near
 * the dragged view's right side.
 */
package com.dw.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchInterceptor touchInterceptor;

    FlingGestureListener(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.touchInterceptor.dragView == null) {
            return false;
        }
        // Only rightward flings faster than 1000 px per second count; slower or leftward flings
        // are still consumed.
        if (velocityX > 1000.0f) {
            Rect r = this.touchInterceptor.tempRect;
            this.touchInterceptor.dragView.getDrawingRect(r);
            // Integer math: a drag view 600 px wide gives right 600 and a threshold of 400.
            if (e2.getX() > r.right * 2 / 3) {
                this.touchInterceptor.endDrag();
                this.touchInterceptor.removeListener.onRemove(this.touchInterceptor.dragPosition);
                this.touchInterceptor.restoreViews(true);
            }
        }
        return true;
    }
}
