/*
 * Callback base class for remote commands. The two flags decide whether StreamPumpThread buffers
 * stdout and stderr into the result. The three hooks do nothing until a subclass overrides them.
 */
package com.dw.wifiaudio.network;

public class CommandCallback {
	boolean captureStdout;
	boolean captureStderr;

	public CommandCallback(boolean captureStdout, boolean captureStderr) {
		this.captureStdout = captureStdout;
		this.captureStderr = captureStderr;
	}

	public void onResult(CommandResult result) {}

	public void onStdout(String text) {}

	public void onStderr(String text) {}
}
