package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * GridView with a built-in FastScroller and an optional height cap. The scroll listener set on it
 * is called through the grid's own GridViewScrollListener, which keeps the fast scroller in step.
 */
public class GridViewEx extends GridView {
    OnScrollListener onScrollListener;
    int scrollState;
    FastScroller fastScroller;

    /**
     * -1 means no cap.
     */
    private int maxHeight = -1;
    private ListAdapter adapter;
    private final GridViewChangeObserver changeObserver = new GridViewChangeObserver(this);
    private final GridViewResetObserver resetObserver = new GridViewResetObserver(this);
    private final GridViewRefreshTask refreshTask = new GridViewRefreshTask(this);

    public GridViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        fastScroller = new FastScroller(context, this);
        // super is called because the override below only stores the caller's listener;
        // GridViewScrollListener stays installed and forwards to it.
        super.setOnScrollListener(new GridViewScrollListener(this));
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stored; replacing it never removes the internal scroll listener that drives the
        // fast scroller.
        onScrollListener = l;
    }

    /**
     * Data changes make the fast scroller re-read the sections; an ExtendedSectionIndexer's own
     * section changes also rebind the cells.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter's data changes must stop refreshing this grid.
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

    /**
     * 1 while the thumb is held, 0 when it is let go. Redraws so the index shows at once.
     */
    public void setFastScrollTouchState(int state) {
        // The state itself is not kept by the grid.
        invalidate();
    }

    void setMaxHeight(int maxHeight) {
        if (this.maxHeight != maxHeight) {
            this.maxHeight = maxHeight;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap applies when the parent sets no bound or a larger one; a smaller bound stays.
        // E.g. maxHeight 300 under EXACTLY 500 becomes AT_MOST 300.
        if (maxHeight >= 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fastScroller.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Drawn after the cells, so the scroller sits on top of them.
        fastScroller.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The fast scroller looks first; an event it takes never reaches the grid.
        return fastScroller.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return fastScroller.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
