/*
 * Handles the session login reply. On success it stores the session id and its expiry; in every
 * case it clears loggingIn and wakes threads waiting in getSessionId.
 */
package com.dw.wifiaudio.network;

import android.os.SystemClock;

import org.json.JSONObject;

class SessionLoginCallback implements RpcCallback {

	final SessionLoginRequest owner;

	SessionLoginCallback(SessionLoginRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(RpcResponse result) {
		try {

			if (result.code != 0) {
				/* 登录失败 */
				return;
			}

			JSONObject response = result.data;
			if (response == null) return;

			String sid = response.optString("ubus_rpc_session", null);
			// With expires 300 the session counts as expired 280 seconds from now. A missing
			// expires gives 0, which is already past.
			int expires = response.optInt("expires");
			owner.sessionId = sid;
			
			/* 提前20秒视为过期 */
			owner.expiryTime = SystemClock.elapsedRealtime() + (expires - 20) * 1000;
		} finally {
			synchronized (owner.lock) {
				owner.loggingIn = false;
				owner.lock.notifyAll();
			}
		}

	}
}
