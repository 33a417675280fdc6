/*
 * Drives SortAndHideActivity under Robolectric through one whole session and checks its views and
 * its returned result. Four SortAndHideData items go in through the EXTRA_ITEMS intent extra. A
 * click unchecks a row, touch drags reorder rows, and the sort button orders them by name. A back
 * press returns the list, which is passed through a Parcel and read as the caller would read it.
 * The list field is set once the activity is built, and every helper reads the rows through it, so
 * the helpers work only after that point.
 */
package com.dw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.IdRes;
import com.dw.app.SortAndHideActivity.SortAndHideData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SortAndHideActivityTest {
    private ListView list;

    /**
     * Simulates one drag gesture with three events: DOWN on the grip of child row from, MOVE to
     * the centre of row to, and UP at that same point. The x offset of 2 pixels inside the icon's
     * left edge lands the touch on the grip rather than on the row text.
     */
    private void drag(int from, int to) {
        View row = list.getChildAt(from);
        float x = row.findViewById(IdRes.icon).getLeft() + 2;
        long t = SystemClock.uptimeMillis();
        int[] ys = { centre(from), centre(to), centre(to) };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < 3; i++) {
            // The events share one down time t and are 300 ms apart, so they form a single
            // gesture; the last argument 0 is the meta state.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, actions[i], x, ys[i], 0));
        }
        // Runs the work the list posted to the main looper, so the reordered rows are laid out
        // before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Integer midpoint of a child row; a row spanning 48 to 96 gives 72. The child index equals
     * the adapter position here because all four rows fit and the first visible position is 0.
     */
    private int centre(int position) {
        View row = list.getChildAt(position);
        return (row.getTop() + row.getBottom()) / 2;
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(IdRes.text1)).getText().toString());
        }
        return names;
    }

    @Test
    public void hidesReordersSortsAndReturnsTheList() {
        // Zed is the only item whose fifth argument is false, and it is the row that shows no grip
        // icon and accepts no drop. It is also the only item with a summary.
        ArrayList<SortAndHideData> items = new ArrayList<SortAndHideData>(Arrays.asList(
                new SortAndHideData(1, "Zed", "fixed", true, false),
                new SortAndHideData(2, "Bob", null, true, true),
                new SortAndHideData(3, "Amy", null, true, true),
                new SortAndHideData(4, "Cat", null, true, true)));
        Intent intent = new Intent(Intent.ACTION_MAIN).putParcelableArrayListExtra(SortAndHideActivity.EXTRA_ITEMS, items);
        SortAndHideActivity activity = Robolectric.buildActivity(SortAndHideActivity.class, intent).setup().get();
        // The activity's own view is the first child of the content frame, and the test takes it
        // as the ListView.
        list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(IdRes.icon).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(IdRes.text2).getVisibility());

        // The id argument 2 matches Bob's id, so the click targets Bob at position 1 and turns his
        // check mark off.
        list.performItemClick(list.getChildAt(1), 1, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((Checkable) list.getChildAt(1)).isChecked());

        drag(3, 1); // Cat onto Bob
        // Cat leaves position 3 and takes Bob's place at 1, so Bob and Amy each move down one.
        assertEquals(Arrays.asList("Zed", "Cat", "Bob", "Amy"), names());
        drag(2, 0); // the fixed row takes no drop
        assertEquals(Arrays.asList("Zed", "Cat", "Bob", "Amy"), names());

        View sort = activity.findViewById(IdRes.sort_alphabetically);
        assertTrue(sort.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // SortComparator puts the sortable rows first, by name.
        assertEquals(Arrays.asList("Amy", "Bob", "Cat", "Zed"), names());

        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Parcel parcel = Parcel.obtain(); // as it crosses to the caller
        shadow.getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader the unparcelled extras could not resolve the SortAndHideData
        // class when the list is read.
        back.setExtrasClassLoader(SortAndHideData.class.getClassLoader());
        ArrayList<SortAndHideData> result = back.getParcelableArrayListExtra(SortAndHideActivity.EXTRA_ITEMS);
        // The result keeps the sorted order, so index 1 is Bob, still unchecked from the click,
        // and index 3 is Zed with its summary.
        assertEquals("Bob", result.get(1).name);
        assertFalse(result.get(1).checked);
        assertTrue(result.get(0).checked);
        assertEquals("fixed", result.get(3).summary.toString());
    }
}
