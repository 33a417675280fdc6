package com.dw.wifiaudio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.dw.app.FragmentShowActivity;

import com.dw.wifiaudio.network.ConnectionManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.StandInDevice;

/**
 * The host's part for tests against the stand-in device: a fresh device per test, the app's
 * settings pointed at it, the app's singletons cleared, and the Wi-Fi state broadcast that the
 * platform would send.
 */
public final class DeviceTestSupport {
    /**
     * Static so that the next startDevice can stop the device the previous test started; only one
     * runs at a time.
     */
    private static StandInDevice device;

    private DeviceTestSupport() {
    }

    /** Starts a new stand-in (not announcing) and points the app's saved host and password at it. */
    public static StandInDevice startDevice() throws Exception {
        // Null only before the first test in this JVM.
        if (device != null) {
            device.stop();
        }
        device = new StandInDevice();
        device.setAnnounce(false);
        device.start();
        // Empties the static fields that outlive a test (the manager, registry listeners and
        // address, the connected flag), so no login or listener from an earlier test is carried
        // over.
        setStatic(ConnectionManager.class, "instance", null);
        NetworkListenerService.networkRegistry.listeners.clear();
        NetworkListenerService.networkRegistry.setAddress(null);
        Main.setConnected(false);
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the host and password are saved before any activity
        // built afterwards reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("HOST_NAME", device.host())
                .putString("PASSWORD", device.password()).commit();
        return device;
    }

    /** Opens a section as the user does: the start screen's tile, then the screen that it starts. */
    public static FragmentShowActivity openTile(int tile) {
        // The tile number is the child's position in the grid, not the section number: position 7
        // holds section 8, since section 7 has no tile.
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.grid)).getChildAt(tile).performClick();
        return started(main, FragmentShowActivity.class);
    }

    /** Creates and shows the activity that the given one started last. */
    public static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Takes the latest started intent off the shadow, so each started intent can be built only
        // once.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static ConnectionManager connectionManager() {
        return ConnectionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Sends the broadcast the platform sends when Wi-Fi connects or drops. */
    public static void reportWifi(boolean connected) {
        // Arguments: detailed state, Wi-Fi type, subtype 0, available, then the coarse state
        // matching the detailed one.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the main looper so the receivers have handled the broadcast before this returns.
        idle();
    }

    /** Logs the app in over SSH as the auto-login does. */
    public static ConnectionManager login() throws Exception {
        // Wi-Fi is reported up first so the app sees the network before the login starts.
        reportWifi(true);
        final ConnectionManager cm = connectionManager();
        cm.startLogin();
        waitFor(() -> cm.isConnected());
        return cm;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving 100 ms a pass so that delayed polls come round, until
     * the condition holds, for up to 20 seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, Duration.ofMillis(100));
    }

    /** As waitFor, the clock moving this much a pass; with Duration.ZERO it stands still. */
    public static void waitFor(Callable<Boolean> condition, Duration step) throws Exception {
        // The deadline is wall-clock time; the looper's clock moves only by step, so it cannot end
        // the wait.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The condition often depends on replies from other threads, so real time has to pass
            // between checks.
            Thread.sleep(10);
            // Advances the paused main looper's clock by step and runs what falls due; with
            // Duration.ZERO only tasks already due run.
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /**
     * setAccessible lets private fields be written; the null target works only for static fields.
     */
    public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
