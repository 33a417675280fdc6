/*
 * Tests DateTimeButton's popup menu presets, its listener callback and its saved state. Each test
 * builds a button in the given mode, sets it as the activity's content, and picks items from the
 * latest PopupMenu that Robolectric recorded. Expected times are built with Calendar in the local
 * time zone, so they line up with the real clock set in the first field.
 */
package com.dw.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.dw.IdRes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DateTimeButtonTest {
    // The framework's clock (Time.setToNow) starts near 0 under Robolectric; the app's is real.
    private final boolean clockSet = SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    /**
     * This field is initialised after clockSet, so the activity is created after the clock has
     * been moved.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Long> reported = new ArrayList<>();

    /**
     * In these tests mode 1 shows a date and mode 0 a time. The pop menu must be enabled so that
     * performClick opens the menu that pick acts on, and each call replaces the activity's content
     * with the new button.
     */
    private DateTimeButton show(int mode) {
        DateTimeButton b = new DateTimeButton(activity, null, mode);
        b.setShowPopMenu(true);
        b.setOnDateSetListener((v, millis) -> reported.add(millis));
        activity.setContentView(b);
        shadowOf(Looper.getMainLooper()).idle();
        return b;
    }

    private static void pick(int id) {
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
    }

    /**
     * Local time dayOffset days from now at hour:00:00.000; for example, at(1, 17) is 17:00
     * tomorrow. The add runs before the set, so offsets that cross a month or year end still land
     * on the right date.
     */
    private static long at(int dayOffset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void dateButtonShowsTodayAndTomorrow() {
        DateTimeButton b = show(1);
        assertEquals("今天", b.getText().toString());
        b.performClick();
        pick(IdRes.tomorrow);
        assertEquals("明天", b.getText().toString());
        b.performClick();
        pick(IdRes.today);
        assertEquals("今天", b.getText().toString());
    }

    @Test
    public void timePresetsSetTheHour() {
        DateTimeButton b = show(0);
        int[][] presets = {{IdRes.morning, 9}, {IdRes.afternoon, 13}, {IdRes.evening, 17}, {IdRes.night, 20}};
        for (int[] preset : presets) {
            b.performClick();
            pick(IdRes.today);
            pick(preset[0]);
            // Each round picks today and then a preset on the same latest menu, and the button's
            // time must be exactly that hour today, with minutes, seconds and milliseconds at
            // zero.
            assertEquals(at(0, preset[1]), b.getTimeInMillis());
        }
    }

    @Test
    public void reportsChosenTimeToListener() {
        DateTimeButton b = show(0);
        b.performClick();
        pick(IdRes.tomorrow);
        pick(IdRes.evening);
        // The list must hold exactly one value, so picking tomorrow alone did not call the
        // listener; only the completed choice did.
        assertEquals(List.of(at(1, 17)), reported);
    }

    @Test
    public void keepsTimeAcrossSaveAndRestore() {
        DateTimeButton b = show(0);
        // 08:25 three days ahead, so the saved state carries minutes that none of the presets
        // produce.
        b.setTimeInMillis(at(3, 8) + 25 * 60000);
        Parcel p = Parcel.obtain();
        p.writeParcelable(b.onSaveInstanceState(), 0);
        p.setDataPosition(0);
        Parcelable state = p.readParcelable(getClass().getClassLoader());
        // The state goes through a Parcel and into a fresh button, so both the time and the shown
        // text must come from the restored state.
        DateTimeButton restored = show(0);
        restored.onRestoreInstanceState(state);
        assertEquals(b.getTimeInMillis(), restored.getTimeInMillis());
        assertEquals(b.getText().toString(), restored.getText().toString());
    }
}
