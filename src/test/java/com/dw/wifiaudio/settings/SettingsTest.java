package com.dw.wifiaudio.settings;

import static com.dw.wifiaudio.DeviceTestSupport.idle;
import static com.dw.wifiaudio.DeviceTestSupport.login;
import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dw.android.widget.TowLineTextView;
import com.dw.app.FragmentShowActivity;
import com.dw.wifiaudio.DeviceTestSupport;
import com.dw.wifiaudio.LoginActivity;
import com.dw.wifiaudio.PasswordFragment;
import com.dw.wifiaudio.R;
import com.dw.wifiaudio.network.ConnectionManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = DeviceTestSupport.startDevice();
        login();
    }

    private static FragmentShowActivity openSettings() {
        return DeviceTestSupport.openTile(5);
    }

    /**
     * Returns the dialog Robolectric saw shown last; if the click opened nothing, an earlier
     * dialog comes back instead, and a dialog that is not an AlertDialog fails the cast.
     */
    private static AlertDialog openRow(FragmentShowActivity a, int row) {
        a.findViewById(row).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The tests expect the dialog to stay open when the app refuses the input, so a refused save
     * shows as isShowing() still being true afterwards.
     */
    private static void save(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The text is resolved from the resource id first; calling equals on it also copes with
     * getTextOfLatestToast() being null before any toast has been shown.
     */
    private static void waitForToast(int text) throws Exception {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheDeviceNameAndSavesANewOne() throws Exception {
        FragmentShowActivity a = openSettings();
        TowLineTextView row = (TowLineTextView) a.findViewById(R.id.dev_name);
        waitFor(() -> "Audio Box".equals(row.getSummary()));

        AlertDialog dialog = openRow(a, R.id.dev_name);
        EditText name = (EditText) dialog.findViewById(R.id.name);
        waitFor(() -> name.getText().toString().equals("Audio Box"));
        // Whitespace-only input must set an error on the field and leave the dialog open.
        name.setText("  ");
        save(dialog);
        assertNotNull(name.getError());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed, so " Living Room " is stored as Living Room in both the
        // gmediarender and shairport-sync configs.
        name.setText(" Living Room ");
        save(dialog);
        assertFalse(dialog.isShowing());
        waitForToast(R.string.toast_settings_saved);
        assertEquals("Living Room", device.uci("gmediarender", "core", "name"));
        assertEquals("Living Room", device.uci("shairport-sync", "main", "name"));
        // The whole line is matched as sent, so both restarts must go out as one command, in this
        // order, joined by ';'.
        assertTrue(device.commands().contains("/etc/init.d/gmediarender restart;/etc/init.d/shairport-sync restart"));
        waitFor(() -> "Living Room".equals(row.getSummary()));
    }

    /**
     * No login at first (a wrong saved password); the main looper's clock stands still, so the 3 s
     * re-read never comes round.
     */
    @Test
    public void aLoginFromThePromptShowsTheDeviceNameAtOnce() throws Exception {
        // Clears the static instance field so the connection setUp made is not reused; with the
        // wrong saved password the screen gets no login and shows its prompt.
        DeviceTestSupport.setStatic(ConnectionManager.class, "instance", null);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PASSWORD", "wrong1").commit();
        FragmentShowActivity a = openSettings();
        TowLineTextView row = (TowLineTextView) a.findViewById(R.id.dev_name);
        save((AlertDialog) ShadowDialog.getLatestDialog()); // the prompt's login button
        // Robolectric does not deliver activity results by itself, so the request is kept to hand
        // its result back explicitly below.
        Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
        LoginActivity login = DeviceTestSupport.started(a, LoginActivity.class);
        ((EditText) login.findViewById(R.id.hostname)).setText(device.host());
        ((EditText) login.findViewById(R.id.password)).setText(device.password());
        login.findViewById(R.id.email_login_button).performClick();
        waitFor(login::isFinishing, Duration.ZERO);
        // The login has finished but no result has been delivered, so the row must still be empty;
        // this separates the result path from any timed re-read.
        assertEquals(null, row.getSummary());
        // Delivering RESULT_OK is what must fill the name at once, with the clock still standing
        // still.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> "Audio Box".equals(row.getSummary()), Duration.ZERO);
    }

    @Test
    public void accessPointDialogRefusesAShortWpa2KeyAndSavesAGoodOne() throws Exception {
        FragmentShowActivity a = openSettings();
        AlertDialog dialog = openRow(a, R.id.wifi);
        TextView ssid = (TextView) dialog.findViewById(R.id.ssid);
        TextView key = (TextView) dialog.findViewById(R.id.password);
        waitFor(() -> ssid.getText().toString().equals("AudioBox"));
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.security)).getSelectedItemPosition());
        assertEquals("12345678", key.getText().toString());

        ssid.setText("Kitchen");
        // Seven characters, one below the eight a WPA2 passphrase needs: the key field gets the
        // length error, the dialog stays and no uci.set call is made.
        key.setText("1234567");
        save(dialog);
        assertEquals(a.getString(R.string.prompt_password_len), key.getError().toString());
        assertTrue(dialog.isShowing());
        assertFalse(device.calls().stream().anyMatch(c -> c.startsWith("uci.set")));

        key.setText("kitchen88");
        save(dialog);
        waitForToast(R.string.toast_wifi_ap_settings_changed);
        assertEquals("Kitchen", device.uci("wireless", "@wifi-iface[0]", "ssid"));
        assertEquals("kitchen88", device.uci("wireless", "@wifi-iface[0]", "key"));
        assertEquals("psk2", device.uci("wireless", "@wifi-iface[0]", "encryption"));
        assertTrue(device.commands().contains("wifi"));
    }

    @Test
    public void passwordChangeRefusesAMismatchAndTheNextLoginNeedsTheNewOne() throws Exception {
        FragmentShowActivity settings = openSettings();
        settings.findViewById(R.id.password).performClick();
        // Clicking the row starts a second FragmentShowActivity that hosts PasswordFragment under
        // its own title.
        FragmentShowActivity a = DeviceTestSupport.started(settings, FragmentShowActivity.class);
        assertTrue(a.getCurrentFragment() instanceof PasswordFragment);
        assertEquals(a.getString(R.string.pref_title_password), a.getSupportActionBar().getTitle());

        EditText first = (EditText) a.findViewById(R.id.password);
        EditText second = (EditText) a.findViewById(R.id.password_confirm);
        first.setText("secret1");
        second.setText("secret2");
        a.findViewById(R.id.save_button).performClick();
        assertEquals(a.getString(R.string.error_password_mismatch), second.getError().toString());
        // abcd matches in both fields yet is refused with the invalid-password error on the first
        // field, and still no passwd command reaches the device.
        first.setText("abcd");
        second.setText("abcd");
        a.findViewById(R.id.save_button).performClick();
        assertEquals(a.getString(R.string.error_invalid_password), first.getError().toString());
        assertFalse(device.commands().stream().anyMatch(c -> c.startsWith("passwd")));

        first.setText("secret1");
        second.setText("secret1");
        a.findViewById(R.id.save_button).performClick();
        waitForToast(R.string.toast_password_changed);
        // After the change, both the device and the app's saved PASSWORD preference hold secret1.
        assertEquals("secret1", device.password());
        assertEquals("secret1", PreferenceManager.getDefaultSharedPreferences(a).getString("PASSWORD", null));

        // a fresh start logs in with the saved password; the old one is refused
        DeviceTestSupport.setStatic(ConnectionManager.class, "instance", null);
        // Dropping the instance makes login() connect anew, which must succeed with the saved
        // password.
        assertTrue(login().isConnected());
        DeviceTestSupport.connectionManager().setPassword("123456");
        // With 123456 set in place of the saved password, an RPC call must come back with code -3.
        assertEquals(-3, DeviceTestSupport.connectionManager().getRpcClient().call("uci", "get", null).code);
    }
}
