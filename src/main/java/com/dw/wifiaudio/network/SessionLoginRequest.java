/*
 * RPC client that logs into a session and reuses the session id until shortly before it expires.
 * getSessionId starts a login when the session has expired, then blocks on lock until
 * SessionLoginCallback stores the new id and notifies.
 */
package com.dw.wifiaudio.network;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionLoginRequest extends RpcClient {
	String sessionId;
	long expiryTime;
	boolean loggingIn;
	Object lock = new Object();
	private RpcCallback callback = new SessionLoginCallback(this);
	private Credentials credentials;

	public SessionLoginRequest(Credentials credentials) {
		super("http://" + credentials.host);
		this.credentials = credentials;
	}

	@Override
	protected void invalidateSession() {
		// An expiry of zero makes the next getSessionId call log in again.
		expiryTime = 0;
	}

	private void requestLogin() {
		synchronized (lock) {
			// Only one login runs at a time; a second caller returns here and waits in
			// getSessionId instead.
			if (loggingIn) {
				return;
			} else {
				loggingIn = true;
			}
		}

		JSONObject params = new JSONObject();
		try {
			params.put("username", credentials.username);
			params.put("password", credentials.password);
		} catch (JSONException e) {
			// 不应该出现
			throw new RuntimeException(e);
		}

		RpcRequest request = new RpcRequest("session", "login", params);
		callAsync(request, ANONYMOUS_SESSION, callback);
	}

	@Override
	protected String getSessionId() {
		synchronized (lock) {
			// elapsedRealtime keeps counting through sleep and is not affected by wall-clock
			// changes.
			if (SystemClock.elapsedRealtime() > expiryTime) {
				sessionId = null;
				if (!loggingIn) requestLogin();
			}
			if (loggingIn) {
				try {
					// Only one wait happens: after a failed login, sessionId stays null and null
					// is returned.
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return sessionId;
	}
}
