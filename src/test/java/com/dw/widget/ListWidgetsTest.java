/*
 * Tests the list widgets ListViewEx, AlphabetIndexPopup with its GridViewEx, ScrollableListView
 * and TouchInterceptor inside a real activity window. host places each list in a 480 by 800 frame
 * and idles, so rows exist before any touch. touch sends a single event and idles after it, centre
 * turns an adapter position into a row midpoint, and windows lists the views held by the window
 * manager. A window count of 1 means only the activity, so a popup or drag image shows up as an
 * extra view.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dw.IdRes;
import com.dw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** 200 items in ten sections A to J of 20 each. */
    static class Sectioned extends ArrayAdapter<String> implements SectionIndexer {
        Sectioned(Activity a, int count) {
            super(a, android.R.layout.simple_list_item_1, names(count));
        }

        public Object[] getSections() {
            return new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };
        }

        /**
         * Section s starts at item s times 20, so D, section 3, starts at item 60.
         */
        public int getPositionForSection(int section) {
            return section * 20;
        }

        /**
         * Integer division maps items 60 to 79 to section 3.
         */
        public int getSectionForPosition(int position) {
            return position / 20;
        }
    }

    static List<String> names(int count) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            names.add("Item " + i);
        }
        return names;
    }

    private <T extends AbsListView> T host(T list) {
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        idle();
        return list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down time equals event time, so each call makes one event; a DOWN, a MOVE and an UP sent by
     * separate calls still form one gesture to the view. The event is recycled once dispatched.
     */
    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /**
     * Subtracts the first visible position, because getChildAt takes an index among the laid-out
     * rows, not an adapter position.
     */
    private static int centre(AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return (row.getTop() + row.getBottom()) / 2;
    }

    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    @Test
    public void fastScrollThumbDraggedToTheMiddleShowsTheMiddleSection() {
        ListViewEx list = host(new ListViewEx(activity, null));
        list.setAdapter(new Sectioned(activity, 200));
        idle();
        list.setSelection(1); // a scroll shows the thumb
        idle();
        // The thumb sits at the top, mirrored on the left edge until a touch lands on the right.
        touch(list, MotionEvent.ACTION_DOWN, 5, 10);
        // busy is true while the thumb is held.
        assertTrue(list.busy);
        touch(list, MotionEvent.ACTION_MOVE, 5, 400);
        touch(list, MotionEvent.ACTION_UP, 5, 400);
        // y 400 is half of the 800-pixel list, and half of 200 items is item 100, the first item
        // of section F.
        assertEquals(100, list.getFirstVisiblePosition());
        assertFalse(list.busy);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a popup shows only over a visible window
    public void alphabetIndexListsTheSectionsAndJumpsToOne() {
        ListViewEx list = host(new ListViewEx(activity, null));
        Sectioned adapter = new Sectioned(activity, 200);
        list.setAdapter(adapter);
        AlphabetIndexPopup popup = new AlphabetIndexPopup(list);
        popup.setAdapter(adapter);
        popup.show();
        idle();
        // The popup is the window added last, and its grid holds one cell per section.
        GridViewEx grid = (GridViewEx) windows().get(windows().size() - 1).findViewById(IdRes.grid);
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("D", ((TextView) grid.getChildAt(3).findViewById(IdRes.text1)).getText().toString());

        grid.getChildAt(3).performClick();
        idle();
        // Clicking cell 3 moves the list to getPositionForSection(3), which is 60.
        assertEquals(60, list.getFirstVisiblePosition());
        // The click also dismisses the popup, leaving only the activity window.
        assertEquals(1, windows().size());
    }

    @Test
    public void scrollableListDragMovesAnItemAndScrollsAtTheEdge() {
        ScrollableListView list = host(new ScrollableListView(activity, null));
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names(50)));
        final List<Integer> moves = new ArrayList<Integer>();
        list.setOnItemMoveListener(new OnItemMoveListener() {
            public void onMove(int from, int to) {
                moves.addAll(Arrays.asList(from, to));
            }
        });
        idle();

        touch(list, MotionEvent.ACTION_DOWN, 240, centre(list, 0));
        // A one-second idle passes the long-press delay, which starts the drag and adds a second
        // window holding the drag image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // long press
        assertEquals(2, windows().size()); // the drag image
        touch(list, MotionEvent.ACTION_MOVE, 240, centre(list, 2));
        // The second idle lets the move settle before the drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_UP, 240, centre(list, 2));
        assertEquals(Arrays.asList(0, 2), moves);
        // The list reorders the adapter itself, since the listener only records the move. Item 0
        // now sits at row 2, and the rows below it move up one.
        assertEquals("Item 0", ((TextView) list.getChildAt(2)).getText().toString());
        assertEquals("Item 1", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(1, windows().size());

        // Held below the bottom edge, the list scrolls to its end and the item follows.
        moves.clear();
        touch(list, MotionEvent.ACTION_DOWN, 240, centre(list, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // y 1000 is past the bottom of the 800-pixel list. Holding there for a second scrolls the
        // list, and the drop lands on the last position.
        touch(list, MotionEvent.ACTION_MOVE, 240, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_UP, 240, 1000);
        // The dragged row, now Item 1 at position 0, is reported as moving to 49, the end of the
        // 50 items.
        assertEquals(49, list.getLastVisiblePosition());
        assertEquals(Arrays.asList(0, 49), moves);
    }

    @Test
    public void touchInterceptorFlingToTheRightRemovesTheItem() {
        TouchInterceptor list = host(new TouchInterceptor(activity, null));
        // The remove listener edits visibleObjects itself and notifies the adapter, so the
        // expected list comes from that callback.
        final BaseArrayAdapter adapter = new BaseArrayAdapter(activity, R.layout.sort_and_hide_item, IdRes.text1, names(5));
        list.setAdapter(adapter);
        list.setOnItemRemoveListener(new OnItemRemoveListener() {
            public void onRemove(int position) {
                adapter.visibleObjects.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
        idle();

        int y = centre(list, 1);
        // Starts the touch on the grip icon of row 1.
        int x = list.getChildAt(1).findViewById(IdRes.icon).getLeft() + 2; // on the grip
        long t = SystemClock.uptimeMillis();
        // The finger moves 220 pixels and more to the right in 20 ms, a rightward fling along the
        // same y.
        MotionEvent[] fling = { MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0),
                MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 420, y, 0) };
        for (MotionEvent e : fling) {
            list.dispatchTouchEvent(e);
        }
        idle();
        assertEquals(Arrays.asList("Item 0", "Item 2", "Item 3", "Item 4"), adapter.visibleObjects);
        // Once the removal is done the row view at index 1 is visible again, and the drag window
        // has gone.
        assertEquals(View.VISIBLE, list.getChildAt(1).getVisibility());
        assertEquals(1, windows().size());
    }
}
