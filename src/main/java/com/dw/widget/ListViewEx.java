package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a built-in FastScroller. The scroll listener set on it is called through the
 * list's own ListViewScrollListener, which keeps the fast scroller in step.
 */
public class ListViewEx extends ListView {
    OnScrollListener onScrollListener;
    int scrollState;
    FastScroller fastScroller;
    /**
     * Set while the fast scroller's thumb is held, cleared once the release has been handled.
     */
    boolean busy;
    int firstVisibleItem;

    private ListAdapter adapter;
    private final ListViewChangeObserver changeObserver = new ListViewChangeObserver(this);
    private final ListViewResetObserver resetObserver = new ListViewResetObserver(this);
    private final ListViewRefreshTask refreshTask = new ListViewRefreshTask(this);
    private final ListViewFlagReset flagReset = new ListViewFlagReset(this);

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        fastScroller = new FastScroller(context, this);
        // super is called because the override below only stores the caller's listener;
        // ListViewScrollListener stays installed and forwards to it.
        super.setOnScrollListener(new ListViewScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; the internal scroll listener that drives the fast scroller is never
        // replaced.
        onScrollListener = l;
    }

    /**
     * Data changes make the fast scroller re-read the sections; an ExtendedSectionIndexer's own
     * section changes also rebind the rows.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter's data changes must stop refreshing this list.
            this.adapter.unregisterDataSetObserver(changeObserver);
        }
        super.setAdapter(adapter);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(changeObserver);
            if (adapter instanceof ExtendedSectionIndexer) {
                ((ExtendedSectionIndexer) adapter).registerObserver(resetObserver);
            }
        }
        // Runs for a null adapter too, so the scroller drops sections from the old one.
        fastScroller.refresh();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        fastScroller.refresh();
    }

    void handleDataReset() {
        // Removing before posting collapses several resets in one loop turn into a single rebind.
        removeCallbacks(refreshTask);
        post(refreshTask);
    }

    void refreshViews() {
        invalidateViews();
    }

    void updateFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 1 while the thumb is held, 0 when it is let go. Redraws so the index shows at once.
     */
    public void setFastScrollTouchState(int state) {
        invalidate();
        if (state != 0) {
            busy = true;
        } else {
            // Cleared on a later loop turn, so whatever runs with the release still sees busy set.
            post(flagReset);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fastScroller.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the rows, so the scroller sits on top of them.
        fastScroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The fast scroller looks first; an event it takes never reaches the list.
        return fastScroller.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return fastScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
