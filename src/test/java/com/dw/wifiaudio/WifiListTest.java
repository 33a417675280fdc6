/*
 * Drives the Wi-Fi list, opened from its start-screen tile, against the device's dwd scan and
 * config calls. It checks the order and labels of the scanned networks, joining a secured one,
 * forgetting a saved one and disconnecting the connected one. The sent helper parses the JSON args
 * of the first logged call with a given name, so each test checks what the app actually sent.
 */
package com.dw.wifiaudio;

import static com.dw.wifiaudio.DeviceTestSupport.idle;
import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.app.FragmentShowActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class WifiListTest {
    private StandInDevice device;
    private FragmentShowActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        device = DeviceTestSupport.startDevice();
    }

    /** Opens the list as the start screen's Wi-Fi tile does and waits for the first scan. */
    private void open(int rows) throws Exception {
        activity = DeviceTestSupport.openTile(4);
        // The fragment's whole view is the ListView.
        list = (ListView) activity.getCurrentFragment().getView();
        // The adapter comes only with the first scan, so both the adapter and its row count are
        // awaited.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    private String row(int i, int field) {
        // Builds a fresh row view from the adapter, so the text can be read whether or not the row
        // is laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(field)).getText().toString();
    }

    private void tap(int i) {
        // Passes no view and uses the position as the id; the idle lets the resulting dialog show.
        list.performItemClick(null, i, i);
        idle();
    }

    private AlertDialog passwordDialog() {
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("password")).getDialog();
    }

    private JSONObject sent(String call) throws Exception {
        // Waits for a call named exactly call plus a space, then parses the rest as JSON; e.g.
        // "dwd.delete {\"ssid\":\"Travel\"}" gives ssid Travel.
        waitFor(() -> device.calls().stream().anyMatch(c -> c.startsWith(call + " ")));
        String c = device.calls().stream().filter(s -> s.startsWith(call + " ")).findFirst().get();
        return new JSONObject(c.substring(call.length() + 1));
    }

    @Test
    public void listsScannedNetworksBySignalWithSavedOutOfRangeLast() throws Exception {
        open(5);
        // Sorted by signal, with the saved but out-of-range Travel last.
        String[] ssids = {"HomeNet", "CoffeeShop", "Office-5F", "OldRouter", "Travel"};
        for (int i = 0; i < ssids.length; i++) {
            assertEquals(ssids[i], row(i, R.id.text1));
        }
        assertEquals("开放", row(1, R.id.text2));
        assertEquals("已保存,不在范围内,安全", row(4, R.id.text2));
        // An out-of-range row shows no icon.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(4, null, list).findViewById(R.id.icon).getVisibility());
        assertEquals("Wi-Fi", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void joiningASecuredNetworkSendsItsKeyAndShowsConnecting() throws Exception {
        open(5);
        tap(0);
        AlertDialog dialog = passwordDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.icon).getVisibility());
        ((EditText) dialog.findViewById(R.id.editText1)).setText("homenet123");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The row shows connecting at once, before the device has answered.
        assertEquals("连接中...", row(0, R.id.text2));

        JSONObject args = sent("dwd.setwwan");
        assertEquals("HomeNet", args.getString("ssid"));
        assertEquals("psk2", args.getString("encryption"));
        assertEquals("homenet123", args.getString("key"));
        // The scan's encryption and BSSID for the row are sent along with the typed key.
        assertEquals("00:11:22:33:44:01", args.getString("bssid"));
        // the scan after the join reports it connecting, then connected
        waitFor(() -> row(0, R.id.text2).equals("已连接"));
        assertEquals("HomeNet", row(0, R.id.text1));
    }

    @Test
    public void forgetsASavedNetworkAndDisconnectsTheConnectedOne() throws Exception {
        device.call("dwd", "setwwan", new JSONObject().put("ssid", "CoffeeShop").put("encryption", "none"));
        device.call("dwd", "wifiscan", null);
        // Two scans move the configured network on to connected before the list opens.
        device.call("dwd", "wifiscan", null);
        open(5);
        assertEquals("CoffeeShop", row(0, R.id.text1));
        assertEquals("已连接", row(0, R.id.text2));

        // the saved, out-of-range network offers Forget
        tap(4);
        // For a saved, out-of-range network the neutral button is Forget.
        passwordDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("Travel", sent("dwd.delete").getString("ssid"));
        waitFor(() -> list.getAdapter().getCount() == 4);

        // the connected one offers Disconnect
        tap(0);
        // The connected row asks for confirmation in a plain dialog, not the password one.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("正在断开...", row(0, R.id.text2));
        sent("dwd.disable_wwan");
        // Once disconnected, HomeNet heads the list again and CoffeeShop no longer comes first.
        waitFor(() -> row(0, R.id.text1).equals("HomeNet"));
        assertTrue(row(3, R.id.text1).equals("OldRouter"));
    }
}
