/*
 * Waits up to 60 seconds for Main to report a connected network, then opens an SSH connection to
 * the credential host and authenticates with the password. The connection goes to
 * ConnectionManager.setConnection. A timeout, connect error or rejected password sets
 * loginBlocked. loginTask is cleared on every path, so startLogin can run again once unblocked.
 */
package com.dw.wifiaudio.network;

import com.dw.wifiaudio.Main;
import com.trilead.ssh2.Connection;

import java.io.IOException;

class LoginThread extends Thread {
	final ConnectionManager owner;
	private Credentials credentials;

	LoginThread(ConnectionManager owner, Credentials credentials) {
		super("LoginTask");
		this.owner = owner;
		this.credentials = credentials;
	}

	public void run() {
		/* 60秒超时 */
		long deadline = System.nanoTime() + 60000000000L;
		while ((!Main.isConnected() && System.nanoTime() < deadline)) { // 60秒超时
			sleepMillis(500);
		}
		// After a short pause the network is checked again, under the same 60-second deadline.
		sleepMillis(500);
		while ((!Main.isConnected() && System.nanoTime() < deadline)) { // 60秒超时
			sleepMillis(500);
		}
		if (!Main.isConnected()) {
			owner.loginTask = null;
			owner.loginBlocked = true;
		} else {
			Connection conn = new Connection(credentials.host);

			try {
				conn.setTCPNoDelay(true);
			} catch (IOException eNC) {
			}

			try {
				// Two 20-second timeouts bound the connect step, so a silent host cannot hold the
				// thread indefinitely.
				conn.connect(null, 20000, 20000);
				if (conn.authenticateWithPassword(credentials.username, credentials.password)) {
					owner.setConnection(conn);
					return;
				}
			} catch (IOException e) {
			} finally {
				// This runs on the success return too, after setConnection has installed the
				// connection.
				owner.loginTask = null;
			}

			/* 连接没起作用 */
			conn.close();
			owner.loginBlocked = true;
		}
	}

	private void sleepMillis(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
