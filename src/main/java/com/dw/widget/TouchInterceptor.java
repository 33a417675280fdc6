package com.dw.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.dw.IdRes;

/**
 * ListView whose rows are dragged by their grip, the row's visible IdRes.icon view. The row
 * follows the finger as an image in a window of its own. Letting go over another row hands both
 * positions to the OnItemSwapListener; a fast fling to the right removes the item through the
 * OnItemRemoveListener.
 */
public class TouchInterceptor extends ListView {
    ImageView dragView;
    /**
     * Reused for every down event.
     */
    final Rect tempRect = new Rect();
    OnItemRemoveListener removeListener;
    /**
     * The dragged item's position; kept after the drag ends.
     */
    int dragPosition = -1;

    private OnItemSwapListener swapListener;
    private final GestureDetector gestureDetector;
    private Bitmap dragBitmap;
    private WindowManager.LayoutParams dragParams;
    private int dragOffset;
    private final int[] location = new int[2];

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
    }

    public void setOnItemSwapListener(OnItemSwapListener listener) {
        swapListener = listener;
    }

    public void setOnItemRemoveListener(OnItemRemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            // Child index is the position less the first visible one.
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            View grip = row == null ? null : row.findViewById(IdRes.icon);
            if (grip != null && grip.getVisibility() == VISIBLE) {
                // The drawing rect is in the grip's own coordinates and is moved into the row's
                // unless the grip is the row itself.
                grip.getDrawingRect(tempRect);
                if (grip != row) {
                    ((ViewGroup) row).offsetDescendantRectToMyCoords(grip, tempRect);
                }
                // Only the horizontal span is tested; any Y within the row counts.
                if (x - row.getLeft() >= tempRect.left && x - row.getLeft() < tempRect.right) {
                    startDrag(row, position, y);
                    // Intercepting takes the gesture from the row; its later events come to
                    // onTouchEvent.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        if (removeListener != null) {
            // Fed every event so a fling can be seen, only when removal is possible.
            gestureDetector.onTouchEvent(ev);
            if (dragView == null) {
                // A fling removed the item.
                return true;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragParams.y = location[1] + (int) ev.getY() - dragOffset;
                getWindowManager().updateViewLayout(dragView, dragParams);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The dragged row is hidden, so letting go over it finds no row.
                int target = pointToPosition(getWidth() / 2, (int) ev.getY());
                // endDrag keeps dragPosition, so it still names the starting row below.
                endDrag();
                if (ev.getAction() == MotionEvent.ACTION_UP && swapListener != null
                        && target != INVALID_POSITION && target != dragPosition) {
                    swapListener.onSwap(dragPosition, target);
                }
                // The rows are shown again in every case, without a new layout.
                restoreViews(false);
                break;
        }
        return true;
    }

    private void startDrag(View row, int position, int y) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        ImageView image = new ImageView(getContext());
        image.setImageBitmap(bitmap);

        getLocationOnScreen(location);
        dragOffset = y - row.getTop();
        WindowManager.LayoutParams lp = ViewUtil.addDragWindow(getWindowManager(), image, row, location);
        // The row stays in place, invisible, keeping its gap while the image moves.
        row.setVisibility(INVISIBLE);

        dragView = image;
        dragBitmap = bitmap;
        dragParams = lp;
        dragPosition = position;
    }

    /**
     * Takes the drag image away; dragPosition stays for the caller.
     */
    void endDrag() {
        // A second call does nothing.
        if (dragView != null) {
            // The image leaves the window before its bitmap is recycled, so it is not drawn from a
            // recycled bitmap.
            getWindowManager().removeView(dragView);
            dragView.setImageDrawable(null);
            dragBitmap.recycle();
            dragView = null;
            dragBitmap = null;
        }
    }

    /**
     * Shows the dragged row again. After a removal the rows are laid out at once, so the removed
     * item does not show for a moment.
     */
    void restoreViews(boolean removed) {
        if (removed) {
            layoutChildren();
        }
        // Every child is made visible, not only the dragged row.
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    private WindowManager getWindowManager() {
        return (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
