/*
 * Tests NumberPicker taps, press-and-hold repeat, typed input and listener calls. setUp attaches a
 * picker set to the range 0 to 10 with value 5 and gives the activity its content before start and
 * resume, so the picker has a real height that the touch helpers use. Listeners are added last, so
 * nothing done in setUp is recorded in heard.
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
import android.view.ViewConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {
    /**
     * Value changes are recorded as the new value, and range changes as old>new.
     */
    private final List<String> heard = new ArrayList<>();
    private NumberPicker picker;
    /**
     * Kept from the DOWN event so the later UP belongs to the same gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        picker = new NumberPicker(c.get());
        picker.setMaxValue(10);
        picker.setValue(5);
        c.get().setContentView(picker);
        c.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        picker.setOnValueChangeListener((p, v) -> heard.add("" + v));
        picker.setOnRangeChangeListener((p, o, n) -> heard.add(o + ">" + n));
    }

    private void touch(int action, boolean bottom) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Touches 2 pixels inside the bottom edge or 2 pixels below the top, the areas that step
        // the value up and down.
        float y = bottom ? picker.getHeight() - 2 : 2;
        picker.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, 5, y, 0));
    }

    private void tap(boolean bottom) {
        touch(MotionEvent.ACTION_DOWN, bottom);
        touch(MotionEvent.ACTION_UP, bottom);
    }

    /**
     * The text is set while the field has focus, and clearing focus is the step that makes the
     * picker take it.
     */
    private void type(String text) {
        picker.inputText.requestFocus();
        picker.inputText.setText(text);
        picker.inputText.clearFocus();
    }

    @Test
    public void tapsStepUpAndDownWithinRange() {
        assertEquals("5", picker.inputText.getText().toString());
        // A bottom tap steps 5 to 6, and the two top taps step it down to 4, with the text
        // following.
        tap(true);
        assertEquals(6, picker.getValue());
        tap(false);
        tap(false);
        assertEquals(4, picker.getValue());
        assertEquals("4", picker.inputText.getText().toString());
        picker.setValue(10);
        // At the ends the value does not wrap: 10 stays 10 and 0 stays 0.
        tap(true);
        assertEquals(10, picker.getValue());
        picker.setValue(0);
        tap(false);
        assertEquals(0, picker.getValue());
    }

    @Test
    public void holdingRepeatsUntilReleased() {
        touch(MotionEvent.ACTION_DOWN, true);
        // Waits past the long-press delay plus three repeat intervals, so repeated steps move the
        // value from 5 to at least 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getLongPressTimeout() + 3 * picker.repeatInterval));
        assertTrue(picker.bottomAreaPressed);
        int held = picker.getValue();
        assertTrue(held >= 7);
        touch(MotionEvent.ACTION_UP, true);
        // Two more seconds after release leave the value unchanged, so the repeat stopped with the
        // UP.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(held, picker.getValue());
        assertFalse(picker.bottomAreaPressed);
    }

    @Test
    public void takesTypedValueInRangeOnly() {
        picker.setMinValue(3);
        type("7");
        assertEquals(7, picker.getValue());
        type("11");
        // With the minimum at 3, 11 is above the maximum of 10 and 2 is below the minimum, so both
        // are refused and the text goes back to 7.
        assertEquals(7, picker.getValue());
        type("2");
        assertEquals(7, picker.getValue());
        assertEquals("7", picker.inputText.getText().toString());
    }

    @Test
    public void tellsListenersOfEachChange() {
        picker.setValue(5);
        tap(true);
        type("9");
        // setValue(5) adds nothing, because the value was already 5. The tap then reports 6 and
        // then the range change 5>6, and typing 9 adds 9 and then 6>9.
        assertEquals(List.of("6", "5>6", "9", "6>9"), heard);
    }
}
