/*
 * Checks that an item click on a multiple-choice ListView toggles the CheckBox inside a
 * CheckableLinearLayout row. The list is measured and laid out by hand, so it builds its one row
 * without a window.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckableLinearLayoutTest {
    @Test
    public void itemClickTogglesTheRowsCheckBox() {
        final Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[] { "a" }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row is made with null attributes, and the test relies on its first child
                // being the CheckBox.
                return convertView != null ? convertView : new CheckableLinearLayout(context, null);
            }
        });
        // A ListView creates its child rows only during layout, so without this measure and layout
        // pass getChildAt(0) would be null.
        list.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 200);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        CheckBox box = (CheckBox) row.getChildAt(0);

        // In CHOICE_MODE_MULTIPLE each click flips the checked state of position 0, and the list
        // pushes that state to the Checkable row. The first click checks the box and the second
        // clears it.
        list.performItemClick(row, 0, 0);
        assertEquals(true, box.isChecked());
        list.performItemClick(row, 0, 0);
        assertEquals(false, box.isChecked());
    }
}
