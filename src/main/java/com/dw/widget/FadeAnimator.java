/*
 * Runnable that fades out the fast-scroll thumb. Its first run puts the scroller into the exit
 * state and records the start time. getAlpha then falls linearly from 208 to 0 over
 * FastScroller.DURATION ms. A later run redraws the list while alpha is above zero and returns the
 * scroller to no state once it reaches zero.
 */
package com.dw.widget;

import android.os.SystemClock;

public class FadeAnimator implements Runnable {
    final FastScroller fastScroller;

    long startTime;
    long duration;

    public FadeAnimator(FastScroller fastScroller) {
        this.fastScroller = fastScroller;
    }

    void startFade() {
        duration = FastScroller.DURATION;
        startTime = SystemClock.uptimeMillis();
        fastScroller.setScrollState(FastScroller.STATE_EXIT);
    }

    int getAlpha() {
        if (fastScroller.getScrollState() != FastScroller.STATE_EXIT) {
            return 208;
        }
        long now = SystemClock.uptimeMillis();
        if (now > startTime + duration) {
            return 0;
        }

        // Halfway through a 200 ms fade this gives 208 - 208 * 100 / 200 = 104.
        return (int) (208 - (208 * (now - startTime)) / duration);
    }

    @Override
    public void run() {
        if (fastScroller.getScrollState() != FastScroller.STATE_EXIT) {
            startFade();
        } else {
            int alpha = getAlpha();
            if (alpha > 0) {
                fastScroller.listView.invalidate();
            } else {
                fastScroller.setScrollState(FastScroller.STATE_NONE);
            }
        }
    }
}
