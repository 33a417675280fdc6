/*
 * Tests the app's link to a device started before each test through DeviceTestSupport. It covers
 * the login screen's checks and its stored settings, connecting after Wi-Fi is reported, RPC
 * sessions and the error codes returned, running shell commands, and a second device being found
 * through NetworkListenerService. Most calls block, and waitFor polls until asynchronous steps
 * finish.
 */
package com.dw.wifiaudio;

import static com.dw.wifiaudio.DeviceTestSupport.connectionManager;
import static com.dw.wifiaudio.DeviceTestSupport.login;
import static com.dw.wifiaudio.DeviceTestSupport.reportWifi;
import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dw.wifiaudio.network.CommandCallback;
import com.dw.wifiaudio.network.CommandResult;
import com.dw.wifiaudio.network.ConnectionManager;
import com.dw.wifiaudio.network.RpcClient;
import com.dw.wifiaudio.network.RpcResponse;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = DeviceTestSupport.startDevice();
    }

    /**
     * Fills the host field with the device's address and the password field with the given value,
     * then clicks the login button. The caller checks the outcome.
     */
    private LoginActivity loginWith(String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.hostnameField.setText(device.host());
        a.passwordField.setText(password);
        a.findViewById(R.id.email_login_button).performClick();
        return a;
    }

    @Test
    public void loginStoresHostAndPasswordAndConnects() throws Exception {
        // Stored settings are cleared first, so the values checked below can only come from this
        // login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        LoginActivity a = loginWith("123456");
        waitFor(() -> a.isFinishing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        assertEquals(device.host(), prefs.getString("HOST_NAME", null));
        assertEquals("123456", prefs.getString("PASSWORD", null));
        assertTrue(connectionManager().isConnected());
    }

    @Test
    public void loginRefusesEmptyShortAndWrongPasswords() throws Exception {
        LoginActivity a = loginWith("");
        // An empty password gets the required error. A 4-character password gets the invalid
        // error, and no login task is started for either.
        assertEquals(a.getString(R.string.error_field_required), a.passwordField.getError().toString());
        a.passwordField.setText("1234");
        a.findViewById(R.id.email_login_button).performClick();
        assertEquals(a.getString(R.string.error_invalid_password), a.passwordField.getError().toString());
        assertEquals(null, a.loginTask);

        a.passwordField.setText("654321");
        a.findViewById(R.id.email_login_button).performClick();
        // A well-formed but wrong password does start a task. Once it clears, the field has an
        // error, the screen stays open and nothing is connected.
        waitFor(() -> a.loginTask == null);
        assertNotNull(a.passwordField.getError());
        assertFalse(a.isFinishing());
        assertFalse(connectionManager().isConnected());
    }

    @Test
    public void autoLoginFromTheStartScreenConnectsOnceWifiIsConnected() throws Exception {
        Robolectric.buildActivity(MainPageActivity.class).setup();
        // The pause shows that no connection is made while Wi-Fi has not been reported.
        Thread.sleep(1500);
        ConnectionManager cm = connectionManager();
        assertFalse(cm.isConnected());
        reportWifi(true);
        waitFor(() -> cm.isConnected());
        // The device records no calls during this auto-login connect.
        assertEquals(Collections.emptyList(), device.calls());
    }

    @Test
    public void sessionCallsLogInOnceAndPassDeviceErrors() throws Exception {
        RpcClient client = connectionManager().getRpcClient();
        JSONObject args = new JSONObject().put("config", "gmediarender").put("section", "core").put("option", "name");
        RpcResponse rsp = client.call("uci", "get", args);
        assertEquals(0, rsp.code);
        assertEquals(device.uci("gmediarender", "core", "name"), rsp.data.getString("value"));
        assertEquals(0, client.call("uci", "get", args).code);
        // Two calls on one client log in only once, so the session is reused.
        assertEquals(1, device.calls().stream().filter(c -> c.startsWith("session.login")).count());

        // the anonymous client may not call uci; a stopped service is "object not found"
        assertEquals(-32002, connectionManager().getHttpRequest().call("uci", "get", args).code);
        device.stopImpd();
        rsp = client.call("impd", "status", null);
        assertEquals(-32000, rsp.code);
        assertNotNull(rsp.message);

        // a session that expired on the device is renewed once; a refused login gives -3
        device.setSessionTimeout(0);
        // With a timeout of 0 the session is expired by the time of the next call, which still
        // gets code 0.
        Thread.sleep(10);
        assertEquals(0, client.call("uci", "get", args).code);
        device.setSessionTimeout(300);
        device.setPassword("other1");
        connectionManager().setPassword("wrong1");
        // The device's password was changed and the client was given a different one, so a new
        // client cannot log in.
        assertEquals(-3, connectionManager().getRpcClient().call("uci", "get", args).code);
        device.stop();
        // With the device stopped, even the anonymous HTTP call fails, with -2.
        assertEquals(-2, connectionManager().getHttpRequest().call("impd", "status", null).code);
    }

    @Test
    public void commandOutputAndExitStatusComeBack() throws Exception {
        // Before any login, execute reports errorCode -1.
        assertEquals(-1, connectionManager().execute("echo hi").errorCode);
        ConnectionManager cm = login();
        CommandResult r = cm.execute("echo hello");
        assertTrue(r.isSuccess());
        assertEquals("hello\n", r.output);
        r = cm.execute("frobnicate");
        // 127 is the shell's exit status for a command it cannot find.
        assertEquals(127, r.exitCode);
        assertTrue(r.errorOutput.contains("not found"));

        // a callback gets each stream under its own name
        StringBuilder out = new StringBuilder(), err = new StringBuilder();
        // Runs both commands in one shell line, so one call produces output on both stdout and
        // stderr.
        cm.execute("echo hello; frobnicate", null, false, new CommandCallback(false, false) {
            @Override
            public void onStdout(String text) {
                out.append(text);
            }

            @Override
            public void onStderr(String text) {
                err.append(text);
            }
        });
        assertEquals("hello\n", out.toString());
        assertTrue(err.toString().contains("not found"));
    }

    @Test
    public void announcementSetsTheHostTheLoginScreenOffers() throws Exception {
        // A second device on another loopback address; the finally block stops it even if an
        // assert fails.
        StandInDevice other = new StandInDevice("127.0.0.2").start();
        try {
            reportWifi(true);
            MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric records the service start rather than running it, so the test takes the
            // recorded intent and builds and starts the service itself.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(NetworkListenerService.class.getName(), started.getComponent().getClassName());
            ServiceController<NetworkListenerService> service = Robolectric.buildService(NetworkListenerService.class, started)
                    .create().startCommand(0, 0);
            // the SSID of the network the device was found on becomes the start screen's subtitle
            waitFor(() -> main.getSupportActionBar().getSubtitle() != null);
            service.destroy();
            // The found device's address becomes the local host, and a new login screen offers it
            // as the hostname.
            assertEquals("127.0.0.2", ConnectionManager.getLocalHost());
            LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertEquals("127.0.0.2", a.hostnameField.getText().toString());
        } finally {
            other.stop();
        }
    }
}
