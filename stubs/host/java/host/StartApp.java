/*
 * Stand-in for the Android host: starts the app under Robolectric against the stand-in device, as a
 * phone would. It does only the host's part: starts the stand-in, points the app's saved host at it,
 * reports Wi-Fi connected, launches the manifest's launcher activity, starts the services the app
 * asks for, runs the main looper for a while, prints the texts on screen and saves a screenshot to
 * target/screenshot.png. Run it with the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        StandInDevice device = new StandInDevice().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("HOST_NAME", device.host()).commit();
            Intent wifi = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifi.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The Wi-Fi broadcast is sent once, before the activity starts, and no later network
            // change follows it.
            app.sendBroadcast(wifi);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // A phone starts requested services on its own and keeps running; here the
            // started-service queue is drained by hand for 500 rounds of 10 ms plus a main-looper
            // idle, at least five seconds in all, and services are only created and started, never
            // bound or stopped.
            for (int i = 0; i < 500; i++) {
                Intent service = shadowOf(app).getNextStartedService();
                if (service != null) {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
                            service).create().startCommand(0, 0);
                }
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            View root = activity.getWindow().getDecorView();
            if (activity instanceof AppCompatActivity) {
                System.out.println("title: " + activity.getTitle() + " / "
                        + ((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
            }
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream("target/screenshot.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: target/screenshot.png");
        } finally {
            device.stop();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
