/*
 * Works the player screen, opened from the USB or radio tile, against the device's impd JSON
 * calls. The tests check which calls play, next, seek, pause, volume and channel changes send, and
 * what the screen shows from the status it polls. setUp clears the fragment's static channel list
 * and channel load task, so each test fetches channels anew. The main check is the device's call
 * log, whose entries read like "impd.play {}". waitFor keeps the main looper running, so the
 * periodic status polls go on while a test waits.
 */
package com.dw.wifiaudio;

import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dw.app.FragmentShowActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

@RunWith(RobolectricTestRunner.class)
public class MediaControlFragmentTest {
    private StandInDevice device;
    private FragmentShowActivity activity;

    @Before
    public void setUp() throws Exception {
        device = DeviceTestSupport.startDevice();
        // Without this the radio test could reuse channels cached by an earlier test and never
        // send GET /j/app/radio/channels.
        DeviceTestSupport.setStatic(MediaControlFragment.class, "channels", null);
        DeviceTestSupport.setStatic(MediaControlFragment.class, "channelLoadTask", null);
    }

    /** Opens the player from the start screen: the USB tile (input 1) or the radio tile (input 0). */
    private void open(int input) {
        // The USB player is tile 0 and radio is tile 1, so input 1 maps to tile 0.
        activity = DeviceTestSupport.openTile(input == 1 ? 0 : 1);
    }

    private <T extends View> T view(int id) {
        // Searches the whole window, so views outside the fragment's own layout are found too.
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private String title() {
        CharSequence t = activity.getSupportActionBar().getTitle();
        // The title is null until the first status has set one.
        return t == null ? null : t.toString();
    }

    private void waitTitle(String title) throws Exception {
        waitFor(() -> title.equals(title()));
    }

    private boolean coverLoaded() {
        Drawable cover = ((ImageView) view(R.id.image)).getDrawable();
        Drawable cp = activity.getResources().getDrawable(R.drawable.cp);
        // The cover counts as loaded once its bitmap is no longer the placeholder cp's; the
        // bitmaps are compared by reference, not by pixels.
        return ((BitmapDrawable) cover).getBitmap() != ((BitmapDrawable) cp).getBitmap();
    }

    private void waitCall(String call) throws Exception {
        // Matches a logged call exactly: method name, a space, then its JSON args as the device
        // recorded them.
        waitFor(() -> device.calls().contains(call));
    }

    @Test
    public void showsTheSongAndSendsPlayNextSeekAndPause() throws Exception {
        open(1);
        waitTitle("Morning Light");
        assertEquals("Stand-in Band", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals("USB Album", ((TextView) view(R.id.albumtitle)).getText().toString());
        assertEquals("USB", ShadowToast.getTextOfLatestToast());
        // the cover comes over impd get_image
        waitFor(this::coverLoaded);
        assertTrue(device.calls().contains("impd.get_image {}"));
        // Opening the USB player sends no impd.set, so the input is not switched.
        assertFalse(device.calls().toString().contains("impd.set"));

        Button play = view(R.id.play);
        play.performClick();
        waitCall("impd.play {}");
        // The button's label turns to pause only after a status poll reports playback.
        waitFor(() -> play.getText().toString().equals(activity.getString(R.string.pause)));
        view(R.id.next).performClick();
        waitCall("impd.next {}");
        waitTitle("Blue Harbour");

        SeekBar seek = view(R.id.seek);
        // The seek is sent when tracking stops, so start and stop are driven by hand around
        // setProgress.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(500);
        l.onStopTrackingTouch(seek);
        // Progress 500 is sent as position 97500, the app scaling the bar's range to the song's
        // length.
        waitCall("impd.seek {\"position\":97500}");
        // At least, not equal, because playback moves on after the seek.
        assertTrue(device.call("impd", "status", null).getJSONObject("control").getInt("position") >= 97500);

        play.performClick();
        waitCall("impd.pause {}");
        // tabs, returns and newlines are stripped before judging the text, the letters t, r, n stay
        assertFalse(MediaControlFragment.looksGarbled("Train\t♪♪♪"));
    }

    @Test
    public void radioSwitchesInputOnceAndPicksTrackAndChannel() throws Exception {
        open(0);
        // The radio tile switches the device to input 0.
        waitCall("impd.set {\"input\":0}");
        waitTitle("华语 1");
        waitFor(this::coverLoaded); // from picture_url
        // The radio cover is fetched over HTTP from picture_url, not through impd get_image.
        assertTrue(device.calls().contains("GET /cover/1-1.png"));
        waitFor(() -> view(R.id.play_list) != null && view(R.id.ch_list) != null);

        view(R.id.play_list).performClick();
        ListView list = view(R.id.playlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        // Row 2 is the third track: play sends track 2 and the title turns to "华语 3".
        shadowOf(list).performItemClick(2);
        waitCall("impd.play {\"track\":2}");
        waitTitle("华语 3");

        view(R.id.ch_list).performClick();
        // The same ListView now shows the 10 channels.
        assertEquals(10, list.getAdapter().getCount());
        shadowOf(list).performItemClick(2);
        // The channel id goes as the string "3" for row 2, sent together with input 0.
        waitCall("impd.set {\"input\":0,\"channel\":\"3\"}");
        waitTitle("七零 1");
        assertTrue(device.calls().contains("GET /j/app/radio/channels"));
        // Across all the changes, the bare input switch was sent once.
        assertEquals(1, device.calls().stream().filter(c -> c.equals("impd.set {\"input\":0}")).count());
    }

    @Test
    public void aFailedPlaylistFetchKeepsTheListShownUntilAFetchWorks() throws Exception {
        // the app counts a session as ended 20 s early, so each playlist fetch logs in anew
        device.setSessionTimeout(20);
        // The password is put back at the end so a later fetch can log in again.
        String saved = device.password();
        open(1);
        MediaControlFragment f = (MediaControlFragment) activity.getCurrentFragment();
        // The first USB playlist has 6 entries.
        waitFor(() -> f.playlist != null && f.playlist.size() == 6);

        // a new playlist id while the login is refused
        device.setPassword("other1");
        device.clearLogs();
        device.setUsbInserted(false);
        // Taking the USB out and in again gives a new playlist id, so the fragment fetches the
        // playlist again.
        device.setUsbInserted(true);
        // Two logins, both refused with the wrong password.
        waitFor(() -> device.calls().stream().filter(c -> c.startsWith("session.login")).count() >= 2);
        assertEquals(6, f.playlist.size());
        // A failed fetch keeps both the old list and its adapter rather than emptying them.
        assertEquals(6, f.playlistAdapter.getCount());

        device.setPassword(saved);
        int id = device.call("impd", "status", null).getInt("playlist_id");
        // Once logins work again, a later fetch succeeds and the fragment takes the device's
        // current playlist_id.
        waitFor(() -> f.playlistId == id);
    }

    @Test
    public void statusErrorsShowAndRestartImpdOrOfferLogin() throws Exception {
        device.setUsbInserted(false);
        open(1);
        TextView error = view(R.id.err_message);
        // Opening with USB out shows the removal text in the error view.
        waitFor(() -> "USB设备已经移除".equals(error.getText().toString()));
        assertEquals(View.VISIBLE, error.getVisibility());

        // without the SSH link the login is offered
        device.stopImpd();
        waitFor(() -> "音频服务没有运行".equals(error.getText().toString()));
        assertEquals("音频服务没有运行,登录以便启动服务?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Without the login no command is run on the device.
        assertTrue(device.commands().isEmpty());

        DeviceTestSupport.login();
        // After login the message gains a second line, and impd is restarted with a single
        // init-script command.
        waitFor(() -> error.getText().toString().startsWith("音频服务没有运行\n"));
        waitFor(() -> device.isImpdRunning());
        assertEquals("[/etc/init.d/impd restart]", device.commands().toString());
    }

    /**
     * Presses a key once, checks the toast's icon (the up icon for up, the off icon for down in
     * these calls) and returns the toast bar's level.
     */
    private int pressVolume(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        View toast = ShadowToast.getLatestToast().getView();
        ImageView icon = toast.findViewById(R.id.icon);
        assertEquals(keyCode == KeyEvent.KEYCODE_VOLUME_UP ? R.drawable.ic_volume_up_white_24dp
                : R.drawable.ic_volume_off_white_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        return ((SeekBar) toast.findViewById(R.id.vol_seek)).getProgress();
    }

    /** Waits until a status read after now has reached the player. */
    private void waitPolls() throws Exception {
        device.clearLogs();
        // Two status reads after the log was cleared mean at least one began after the change, so
        // the player holds the new volume.
        waitFor(() -> device.calls().stream().filter(c -> c.startsWith("impd.status")).count() >= 2);
    }

    @Test
    public void volumeKeysStepWithin0To100() throws Exception {
        device.call("impd", "set", new JSONObject().put("volume", 100));
        open(1);
        waitTitle("Morning Light");
        // At 100 the up key stays at 100, and the set is still sent.
        assertEquals(100, pressVolume(KeyEvent.KEYCODE_VOLUME_UP));
        waitCall("impd.set {\"volume\":100}");

        device.call("impd", "set", new JSONObject().put("volume", 1));
        waitPolls();
        assertEquals(0, pressVolume(KeyEvent.KEYCODE_VOLUME_DOWN));
        // One press from 1 reaches 0, and a second stays at 0, so the level is clamped at the
        // floor.
        assertEquals(0, pressVolume(KeyEvent.KEYCODE_VOLUME_DOWN));
        waitCall("impd.set {\"volume\":0}");
        assertEquals(0, device.call("impd", "status", null).getJSONObject("control").getInt("volume"));
    }
}
