/*
 * Checks how the mixer screen maps the device's mixer controls onto its bars and switches: reading
 * status, sending a band step and a balance step, the reset, and rebuilding the view. Controls are
 * read back through impd.mixer status, keyed as "'name',0". MixerFragment.state is static and is
 * replaced by a new MixerState, so no earlier test's values carry in.
 */
package com.dw.wifiaudio;

import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.dw.app.FragmentShowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class MixerFragmentTest {
    private StandInDevice device;

    /**
     * Takes the control from the first status entry by its quoted name and index 0, e.g.
     * "'Headphone',0".
     */
    private JSONObject control(String name) throws Exception {
        return device.call("impd.mixer", "status", null).getJSONArray("status").getJSONObject(0)
                .getJSONObject("'" + name + "',0");
    }

    private int volume(String name, String channel) throws Exception {
        return control(name).getJSONObject(channel).getInt("volume");
    }

    /** Moves a bar one key step to the right, as a user on a D-pad or keyboard does. */
    private static void step(SeekBar bar) {
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    @Test
    public void readsStatusAndSendsBandBalanceAndReset() throws Exception {
        device = DeviceTestSupport.startDevice();
        // The state is static; a new one keeps earlier values from showing before the device's
        // status is read.
        MixerFragment.state = new MixerState();
        // Headphone gets left 60, right 80, EQ3 gets 20 and the capture mux IN2L, all before the
        // screen opens, so the screen must read them.
        device.call("impd.mixer", "set", new JSONObject().put("args", new org.json.JSONArray()
                .put("Headphone 60,80 on,on").put("EQ3 20").put("'Left Capture Inverting Mux' IN2L")));

        FragmentShowActivity a = DeviceTestSupport.openTile(3);
        SeekBar headphone = a.findViewById(R.id.headphone), balanced = a.findViewById(R.id.balanced),
                eq3 = a.findViewById(R.id.eq3);
        waitFor(() -> headphone.getMax() == 127);
        assertEquals(80, headphone.getProgress());
        // The bar shows the louder side, 80. The balance fits left = right × (200 − balance) /
        // 100, e.g. 80 × 75 / 100 = 60 at 125.
        assertEquals(125, balanced.getProgress());
        assertEquals(24, eq3.getMax());
        assertEquals(20, eq3.getProgress());
        assertFalse(((CompoundButton) a.findViewById(R.id.eq)).isChecked());
        assertTrue(((CompoundButton) a.findViewById(R.id.output_aux2)).isChecked());
        // The switches follow the device: EQ off, and with the mux at IN2L, output_aux2 on and
        // output_aux off.
        assertFalse(((CompoundButton) a.findViewById(R.id.output_aux)).isChecked());

        step(eq3);
        // One key step raises EQ3 by 1, from 20 to 21.
        waitFor(() -> volume("EQ3", "Mono") == 21);
        // balance 125 -> 126: the right side keeps the level, the left gets 74% of it
        step(balanced);
        // At 126 the left is 80 × 74 / 100 = 59.2, stored as 59; Line Output gets the same balance
        // as Headphone.
        waitFor(() -> volume("Line Output", "Front Left") == 59);
        assertEquals(80, volume("Headphone", "Front Right"));
        assertEquals(59, volume("Headphone", "Front Left"));

        a.findViewById(R.id.reset).performClick();
        // Reset moves the balance bar to its centre at once, before the device answers.
        assertEquals(100, balanced.getProgress());
        waitFor(() -> volume("Headphone", "Front Left") == 88);
        assertEquals(88, volume("Line Output", "Front Right"));
        assertEquals(12, volume("EQ3", "Mono"));
        assertEquals("IN2L", control("Left Capture Inverting Mux").getJSONArray("Items").getString(0));
        assertEquals("DAC", control("LINEL Mux").getJSONArray("Items").getString(0));
        // Reset sends everything in one mixer.set: both outputs 88, five EQ bands at 12 (the
        // middle of 0 to 24), EQ off, capture 5, the line muxes to DAC and the capture muxes to
        // IN2L/IN2R.
        assertTrue(device.calls().contains("impd.mixer.set {\"args\":[\"Headphone 88,88 on,on\",\"'Line Output' 88,88 on,on\","
                + "\"EQ1 12\",\"EQ2 12\",\"EQ3 12\",\"EQ4 12\",\"EQ5 12\",\"EQ off\",\"'Capture' 5,5 nocap,nocap\","
                + "\"'LINEL Mux' DAC\",\"'LINER Mux' DAC\",\"'Left Capture Inverting Mux' IN2L\","
                + "\"'Right Capture Inverting Mux' IN2R\"]}"));

        // the view made again for the same fragment, as on a return from the back stack
        FragmentManager fm = a.getSupportFragmentManager();
        fm.beginTransaction().detach(a.getCurrentFragment()).commit();
        fm.executePendingTransactions();
        fm.beginTransaction().attach(a.getCurrentFragment()).commit();
        fm.executePendingTransactions();
        // After the detach and attach, the rebuilt bars must have their max and progress from the
        // fragment's state right away, without waiting for a new status.
        assertEquals(127, ((SeekBar) a.findViewById(R.id.headphone)).getMax());
        assertEquals(100, ((SeekBar) a.findViewById(R.id.balanced)).getProgress());
        assertEquals(24, ((SeekBar) a.findViewById(R.id.eq3)).getMax());
    }
}
