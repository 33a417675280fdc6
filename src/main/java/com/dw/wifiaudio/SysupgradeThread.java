/*
 * Drives a firmware upgrade on the device through a ConnectionManager. run moves through the
 * download, the md5 check and a wait for confirm(). Between steps it sleeps on lock until state,
 * confirmed or cancelled change and the lock is notified. The screen can be replaced while the
 * thread runs: attachActivity points output at the new activity and replays the step text and the
 * log, and appendLog guards that log with the thread's own monitor. The static
 * UpdateBoardFirmwareActivity.firmwareUpdater is cleared when the thread ends or is cancelled, but
 * only while it still refers to this thread.
 */
package com.dw.wifiaudio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dw.wifiaudio.network.CommandCallback;
import com.dw.wifiaudio.network.CommandResult;
import com.dw.wifiaudio.network.ConnectionManager;

/**
 * Downloads the firmware on the device with wget, checks its md5 sum there, then waits for
 * confirm() to flash it with sysupgrade. Steps and log go to the attached screen.
 */
class SysupgradeThread extends Thread {
	private static final String FIRMWARE_FILE = "/tmp/firmware.bin";
	private static final String CHANNEL = "firmware";

	private final String downloadLink;
	private final String md5sum;
	private final Context context;
	private final ConnectionManager connectionManager;
	private final Object lock = new Object();
	private final StringBuilder log = new StringBuilder();
	private volatile UpdateBoardFirmwareActivity activity;
	private volatile String stepText = "";
	private boolean confirmed;
	volatile boolean checkPassed;
	volatile DownloadState state = DownloadState.Start;
	volatile boolean cancelled;

	SysupgradeThread(UpdateBoardFirmwareActivity activity, String downloadLink, String md5sum) {
		super("sysupgrade");
		this.activity = activity;
		this.downloadLink = downloadLink;
		this.md5sum = md5sum;
		context = activity.getApplicationContext();
		connectionManager = ConnectionManager.getInstance(activity);
	}

	@Override
	public void run() {
		try {
			state = DownloadState.Downloading;
			showStep("开始下载: " + downloadLink, DownloadStep.start_dl);
			// The wget command is issued while holding lock, and the loop re-checks state after
			// each wake-up, so only a state other than Downloading or a cancel ends the wait.
			synchronized (lock) {
				connectionManager.executeAsync("wget -O " + FIRMWARE_FILE + " '" + downloadLink + "'",
						new DownloadCallback(this, false, false, lock));
				while (state == DownloadState.Downloading && !cancelled) {
					lock.wait();
				}
			}
			if (state == DownloadState.DownloadSuccess && !cancelled) {
				showStep("正在校验固件...", DownloadStep.checking);
				CommandResult result = connectionManager.execute("md5sum " + FIRMWARE_FILE);
				// md5sum prints the sum, a space and the file name. For "abc123
				// /tmp/firmware.bin", the first token "abc123" is compared with the expected sum,
				// ignoring case.
				checkPassed = result.isSuccess() && result.output.split(" ")[0].equalsIgnoreCase(md5sum);
				showStep(checkPassed ? "校验通过，按确定刷新固件" : "固件校验失败", DownloadStep.check_complete);
				activity.showResult();
				synchronized (lock) {
					// Only a passed check waits here; a failed one falls through with confirmed
					// still false, so sysupgrade does not run.
					while (checkPassed && !confirmed && !cancelled) {
						lock.wait();
					}
				}
				if (confirmed) {
					result = connectionManager.execute("sysupgrade " + FIRMWARE_FILE);
					appendLog(result.output != null ? result.output : result.errorOutput);
				}
			}
		} catch (InterruptedException e) {
		}
		// Clears the shared reference only if it still points here, so another upgrade thread
		// already stored there is left in place.
		if (UpdateBoardFirmwareActivity.firmwareUpdater == this) {
			UpdateBoardFirmwareActivity.firmwareUpdater = null;
		}
	}

	void attachActivity(UpdateBoardFirmwareActivity activity) {
		this.activity = activity;
		showTopMessage();
		// Reads log under the same monitor appendLog holds, so the replayed text is never taken in
		// the middle of an append.
		synchronized (this) {
			activity.runOnUiThread(new AppendTextRunnable(this, activity, log.toString()));
		}
		// Puts the confirm prompt back on the new screen when the thread is still waiting for
		// confirm().
		if (checkPassed && !confirmed && !cancelled) {
			activity.showResult();
		}
	}

	void cancel() {
		cancelled = true;
		// Only a running download is stopped; the notify below then wakes whichever wait run is
		// in.
		if (state == DownloadState.Downloading) {
			connectionManager.executeAsync("killall wget", new CommandCallback(false, false));
		}
		synchronized (lock) {
			lock.notify();
		}
		if (UpdateBoardFirmwareActivity.firmwareUpdater == this) {
			UpdateBoardFirmwareActivity.firmwareUpdater = null;
		}
	}

	void confirm() {
		synchronized (lock) {
			confirmed = true;
			lock.notify();
		}
	}

	/** Shows the step on top; every step but the progress is also logged. */
	void showStep(String text, DownloadStep step) {
		stepText = text;
		if (step != DownloadStep.dl_ing) {
			appendLog(text);
		}
		showTopMessage();
	}

	private void showTopMessage() {
		// Copied to locals so the posted runnable uses the screen and text current at posting
		// time, even if attachActivity or showStep change them first.
		final UpdateBoardFirmwareActivity screen = activity;
		final String text = stepText;
		screen.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				screen.topMessageView.setText(text);
			}
		});
	}

	synchronized void appendLog(String text) {
		log.append(text).append('\n');
		UpdateBoardFirmwareActivity screen = activity;
		// Posts the whole log each time, not only the new line, so the screen always shows the
		// complete text.
		screen.runOnUiThread(new AppendTextRunnable(this, screen, log.toString()));
	}

	void showNotification(String text) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_stat_update)
				.setContentTitle("固件更新").setContentText(text).build();
		// From Android 8.0 a notification needs a channel, so the builder is recovered from the
		// built notification to set the channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "固件更新", NotificationManager.IMPORTANCE_LOW));
			notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(CHANNEL).build();
		}
		// The fixed id 1 makes each call replace the previous firmware notification.
		manager.notify(1, notification);
	}
}
