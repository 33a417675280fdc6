/*
 * Follows a download command run for a SysupgradeThread. While the command runs, it buffers
 * stderr, splits it on carriage returns and reports the percent and speed as a dl_ing step. On the
 * final result it sets the owner's DownloadState, shows a step or a log line and a notification,
 * and then wakes the thread waiting on the shared lock. The lock must be the same object that
 * thread waits on, or the wait never ends.
 */
package com.dw.wifiaudio;

import com.dw.wifiaudio.network.CommandCallback;
import com.dw.wifiaudio.network.CommandResult;

class DownloadCallback extends CommandCallback {
	/**
	 * Collects stderr chunks until a full progress line is present; it is cleared after each
	 * parse, so any partial text after that line is dropped.
	 */
	StringBuilder lineBuffer = new StringBuilder();
	final SysupgradeThread owner;
	private final Object lock;

	DownloadCallback(SysupgradeThread owner, boolean captureStdout, boolean captureStderr, Object lock) {
		super(captureStdout, captureStderr);
		this.owner = owner;
		this.lock = lock;
	}

	@Override
	public void onResult(CommandResult result) {
		if (result.isSuccess()) {
			owner.state = DownloadState.DownloadSuccess;
			owner.showStep("下载完成", DownloadStep.complete_dl);
			owner.showNotification("下载完成");
		} else {
			owner.state = DownloadState.DownloadFailure;
			owner.appendLog("下载失败");
			owner.showNotification("下载失败");
		}
		// The state is set before the notify, so the woken thread sees the final DownloadState.
		synchronized (lock) {
			lock.notify();
		}
	}

	/** wget writes its progress bar to stderr. */
	@Override
	public void onStderr(String str) {
		// A cancel wakes the waiting thread early, but the chunk is still buffered and parsed
		// below.
		if (owner.cancelled) {
			synchronized (lock) {
				lock.notify();
			}
		}
		lineBuffer.append(str);
		String[] lines = lineBuffer.toString().split("\r");
		// Three or more pieces mean lines[1] lies between two carriage returns and is complete;
		// e.g. "a\rb\rc" parses "b", while "a\rb\r" splits into only two pieces and waits for
		// more.
		if (lines.length >= 3) {
			lineBuffer.setLength(0);
			String line = lines[1];

			StringBuilder speedStr = new StringBuilder();

			int start = line.indexOf('%');
			// The characters after the last space before '%' are the percent, e.g. " 42%" gives
			// "42%" and "100%" gives "100%".
			if (start > 2) {
				String percent = line.substring(line.lastIndexOf(' ', start) + 1, start + 1);

				// Speed is the first run of non-space characters after the last '|', e.g. "| 1.2M
				// 0:03" yields "1.2M".
				start = line.lastIndexOf('|');
				if (start != -1) {
					for (int i = start + 1; i < line.length(); i++) {
						char c = line.charAt(i);
						if (c != ' ') {
							speedStr.append(c);
						} else {
							if (speedStr.length() > 0) {
								break;
							}
						}
					}
					owner.showStep(String.format("下载中：%s(%s)", percent, speedStr.toString()), DownloadStep.dl_ing);

				}

			}
		}
	}

	@Override
	public void onStdout(String str) {
	}
}
