/*
 * Checks the start screen's grid: eight tiles for sections 0 to 6 and 8, each coloured with
 * ColorPalette at its section number, with all colours different. The last tile is About, which
 * starts nothing, and tile 6 opens the system info fragment under its title.
 */
package com.dw.wifiaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.app.FragmentShowActivity;
import com.dw.color.ColorPalette;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @Test
    public void tilesShowTheSectionsAndOpenThemAboutDoesNothing() throws Exception {
        DeviceTestSupport.startDevice();
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ViewGroup grid = main.findViewById(R.id.grid);
        // Section 7, the shell, has no tile, so the tile at index 7 is section 8.
        int[] sections = { 0, 1, 2, 3, 4, 5, 6, 8 };
        assertEquals(sections.length, grid.getChildCount());
        Set<Integer> colors = new HashSet<>();
        for (int i = 0; i < sections.length; i++) {
            int color = ((ColorDrawable) grid.getChildAt(i).getBackground()).getColor();
            assertEquals(ColorPalette.colorAt(sections[i]), color);
            colors.add(color);
        }
        // A set of the colours as large as the tile count proves no two tiles share one.
        assertEquals(sections.length, colors.size());
        assertEquals(main.getString(R.string.title_about), ((TextView) grid.getChildAt(7).findViewById(R.id.title)).getText());

        grid.getChildAt(7).performClick();
        // Clicking About starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.getChildAt(6).performClick();
        FragmentShowActivity info = DeviceTestSupport.started(main, FragmentShowActivity.class);
        assertTrue(info.getCurrentFragment() instanceof SystemInfoFragment);
        assertEquals(main.getString(R.string.title_sys_info), info.getSupportActionBar().getTitle());
    }
}
