/*
 * Drives four device tools through their real screens against a StandInDevice: system info, the
 * SSH shell, the Wi-Fi microphone and the board firmware update. Each test then checks what
 * reached the device (commands, aplay data, sysupgrade runs) and what the screens show. Each test
 * gets a fresh device from DeviceTestSupport.startDevice. setUp also clears the static
 * firmwareUpdater, so no download from an earlier test is picked up here. Tests that act over SSH
 * log in first, and waitFor keeps the main looper running while they poll.
 */
package com.dw.wifiaudio;

import static com.dw.wifiaudio.DeviceTestSupport.idle;
import static com.dw.wifiaudio.DeviceTestSupport.login;
import static com.dw.wifiaudio.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dw.app.FragmentShowActivity;
import com.dw.util.UpdateInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import device.StandInDevice;

/** System info, SSH shell, Wi-Fi mic and firmware update against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceToolsTest {
    /**
     * Replaced in every setUp; tests call it directly to send calls or read its command, call and
     * file logs.
     */
    private StandInDevice device;
    /**
     * A bare Activity that serves only as the starter, so
     * shadowOf(launcher).getNextStartedActivity sees the screens started from it.
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        device = DeviceTestSupport.startDevice();
        // firmwareUpdater is static and outlives its screen, so a download left by another test
        // would otherwise still be there.
        DeviceTestSupport.setStatic(UpdateBoardFirmwareActivity.class, "firmwareUpdater", null);
        launcher = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The audio source is a static Robolectric hook set in the mic test; clearing it keeps the
        // fake samples out of later tests.
        ShadowAudioRecord.clearSource();
    }

    /** Section 7, the shell, has no tile: it is started as NavigationClickListener starts it. */
    private FragmentShowActivity showShell() {
        // The click starts the screen through the view's context, which is launcher, so started()
        // can pick the intent up there.
        new NavigationClickListener(7, R.string.app_name, 0).onClick(new View(launcher));
        return DeviceTestSupport.started(launcher, FragmentShowActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void systemInfoShowsModelAndUptimeOrTheError() throws Exception {
        FragmentShowActivity a = DeviceTestSupport.openTile(6);
        // The model line shows the first info call has been answered; uptime is read from the
        // device only after that.
        waitFor(() -> text(a, R.id.info).contains("型号: Stand-in Audio Board"));
        long up = device.call("system", "info", new JSONObject()).getLong("uptime");
        String shown = text(a, R.id.info);
        // Uptime can tick between the screen's read and this one, so one second less is also
        // accepted; e.g. up = 7 matches "0天 00:00:07" or "0天 00:00:06", which assumes the device
        // has run under a minute.
        assertTrue(shown, shown.contains(String.format("运行时间: 0天 00:00:%02d", up))
                || shown.contains(String.format("运行时间: 0天 00:00:%02d", up - 1)));

        // With the device stopped, opening the tile again must end in the timeout toast instead of
        // the info.
        device.stop();
        DeviceTestSupport.openTile(6);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("链接超时"));
    }

    @Test
    public void shellShowsBothStreamsAndExitStatusAndSendsNoEmptyLine() throws Exception {
        login();
        FragmentShowActivity a = showShell();
        ((TextView) a.findViewById(R.id.command)).setText("  ");
        // A command of only spaces must send nothing; the sleep gives a background send time to
        // show up before the count is checked.
        a.findViewById(R.id.run).performClick();
        Thread.sleep(200);
        assertEquals(0, device.commands().size());

        ((TextView) a.findViewById(R.id.command)).setText("echo hello; frobnicate");
        a.findViewById(R.id.run).performClick();
        waitFor(() -> text(a, R.id.output).contains("退出状态"));
        // The output is the command after "# ", then stdout, then stderr, then the exit status;
        // 127 is the shell's status for a command not found.
        assertEquals("# echo hello; frobnicate\nhello\nsh: frobnicate: not found\n退出状态: 127", text(a, R.id.output));
    }

    @Test
    public void shellOffersTheLoginAgainAfterTheOfferWasCancelled() throws Exception {
        // No login here, so running a command makes the screen offer the login in a dialog.
        FragmentShowActivity a = showShell();
        ((TextView) a.findViewById(R.id.command)).setText("uptime");
        a.findViewById(R.id.run).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // Declining must not stop the next run from asking; assertNotSame proves a new dialog was
        // built, not the old one shown again.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        a.findViewById(R.id.run).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offer, again);
        // dismissed with the back key
        again.cancel();
        // Cancelling goes another way than the negative button, and must also leave the offer open
        // for the next run.
        idle();
        a.findViewById(R.id.run).performClick();
        assertNotSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Reads the last 16-bit little-endian sample that reached aplay. The & ~1 drops an odd
     * trailing byte, and under two bytes gives -1, which matches no awaited level; e.g. bytes 0x10
     * 0x27 give 0x2710 = 10000.
     */
    private static int lastSample(byte[] pcm) {
        int i = (pcm.length & ~1) - 2;
        return i < 0 ? -1 : (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
    }

    @Test
    public void wifiMicPlaysSamplesAtTheSliderLevelUntilSwitchedOff() throws Exception {
        login();
        // The mic needs RECORD_AUDIO; granting it on the shadow app lets recording start with no
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every read fills the buffer with 10000 and sleeps 5 ms, so each sample that reaches the
        // device shows only the gain the app applied.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 10000);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
                return size;
            }
        });
        FragmentShowActivity a = DeviceTestSupport.openTile(2);
        CompoundButton mic = (CompoundButton) a.findViewById(R.id.mic_switch);
        SeekBar level = (SeekBar) a.findViewById(R.id.level);
        level.setProgress(100);
        mic.setChecked(true);
        waitFor(() -> lastSample(device.aplayData()) == 10000);
        // The aplay line fixes the stream format the app must send: signed 16-bit little-endian,
        // mono, 44100 Hz.
        assertTrue(device.commands().contains("aplay -t raw -f S16_LE -c 1 -r 44100"));
        level.setProgress(50);
        // At slider 50 the sample 10000 arrives as 1000: half the travel gives a tenth of the
        // amplitude, not a half.
        waitFor(() -> lastSample(device.aplayData()) == 1000);
        mic.setChecked(false);
        // Switching off must end aplay on the device, not just stop sending data.
        waitFor(() -> !device.isAplayRunning());
    }

    /**
     * Starts the update screen through its own start method, with a link on the device's host and
     * the given MD5, then builds the screen launcher started.
     */
    private UpdateBoardFirmwareActivity update(String md5) {
        UpdateInfo info = new UpdateInfo();
        info.downloadLink = "http://" + device.host() + "/firmware/firmware.bin";
        info.md5sum = md5;
        UpdateBoardFirmwareActivity.start(launcher, info);
        return DeviceTestSupport.started(launcher, UpdateBoardFirmwareActivity.class);
    }

    @Test
    public void firmwareDownloadsRefusesAWrongMd5AndFlashesARightOneAfterOk() throws Exception {
        login();
        // The serve delay slows the download so the progress text can be seen before it ends.
        device.setServeDelay(50);
        UpdateBoardFirmwareActivity a = update("0123456789abcdef0123456789abcdef");
        waitFor(() -> text(a, R.id.top_massage).startsWith("下载中："));
        waitFor(() -> text(a, R.id.top_massage).equals("固件校验失败"));
        idle();
        // After a failed check the OK button stays hidden, so no flash can start, though the
        // message still reports the download complete.
        assertEquals(View.GONE, a.findViewById(R.id.ok).getVisibility());
        assertTrue(text(a, R.id.message).contains("下载完成"));
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // android.text is the platform's extras key for a notification's body text.
        Bundle extras = shadowOf(nm).getAllNotifications().get(0).extras;
        assertEquals("下载完成", extras.getCharSequence("android.text").toString());
        a.findViewById(R.id.cancel).performClick();
        assertEquals(0, device.sysupgrades().size());

        // The right digest is the device's own MD5 of the file it serves.
        UpdateBoardFirmwareActivity b = update(StandInDevice.md5(device.served("firmware.bin")));
        waitFor(() -> b.findViewById(R.id.ok).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.ok).performClick();
        waitFor(() -> device.sysupgrades().size() == 1);
        // The flash uses /tmp/firmware.bin, where the download wrote the file.
        assertEquals("/tmp/firmware.bin", device.sysupgrades().get(0));
        waitFor(() -> text(b, R.id.message).contains("Performing system upgrade"));
    }

    @Test
    public void cancelStopsTheDownloadThatANewScreenTookOver() throws Exception {
        login();
        device.setServeDelay(300);
        UpdateBoardFirmwareActivity a = update(StandInDevice.md5(device.served("firmware.bin")));
        // Kept now because cancel clears the static field.
        SysupgradeThread updater = UpdateBoardFirmwareActivity.firmwareUpdater;
        // A second screen from the same intent, as after the first was recreated; cancelling here
        // must stop the download the first one began.
        UpdateBoardFirmwareActivity b = Robolectric.buildActivity(UpdateBoardFirmwareActivity.class, a.getIntent()).setup().get();
        waitFor(() -> text(b, R.id.top_massage).startsWith("下载中："));
        b.findViewById(R.id.cancel).performClick();
        assertTrue(b.isFinishing());
        // Cancel ends in DownloadFailure: wget is killed, the partial file is removed and the
        // static field is cleared.
        waitFor(() -> updater.state == DownloadState.DownloadFailure);
        assertTrue(device.commands().contains("killall wget"));
        assertNull(device.file("/tmp/firmware.bin"));
        assertNull(UpdateBoardFirmwareActivity.firmwareUpdater);
    }
}
