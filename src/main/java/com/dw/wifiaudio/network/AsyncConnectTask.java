/*
 * Runs one command on an executor thread through ConnectionManager.execute, with no stdin and
 * output captured. It then hands the result to the same callback's onResult.
 */
package com.dw.wifiaudio.network;

class AsyncConnectTask implements Runnable {
	private final CommandCallback callback;
	private final String command;
	final ConnectionManager owner;

	AsyncConnectTask(ConnectionManager owner, String command, CommandCallback callback) {
		this.owner = owner;
		this.command = command;
		this.callback = callback;
	}

	public void run() {
		CommandResult result = owner.execute(command, null, false, callback);
		callback.onResult(result);
	}
}
