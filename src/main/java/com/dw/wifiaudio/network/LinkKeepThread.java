/*
 * Background thread that keeps the phone on the Wi-Fi network it was on at start. Every 500 ms it
 * compares the current network id with that one. If the phone has joined another network, it
 * re-enables the original with others disabled; if it is disconnected, it starts a scan. In both
 * cases it then asks for a reconnect.
 */
package com.dw.wifiaudio.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

final class LinkKeepThread extends Thread {

	private Context context;
	private boolean stopped;

	public LinkKeepThread(Context context) {
		super("link keep thread");
		this.context = context.getApplicationContext();
	}

	public void quit() {
		this.stopped = true;
	}

	@Override
	public void run() {
		int stableNetId;
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) return;

		WifiInfo wifiInfo = wm.getConnectionInfo();
		if (wifiInfo == null) return;

		// This id becomes the target that every later check compares against.
		stableNetId = wifiInfo.getNetworkId();

		/* 使stableNetId连接有效 */
		wm.enableNetwork(stableNetId, true);

		while (!stopped) {
			/* 500毫秒 */
			try {
				sleep(500);
			} catch (InterruptedException e) {}
			// Missing connection info counts as -1, the same as being disconnected.
			int netId = getCurrentNetworkId(wm);
			if (stableNetId != netId) {
				// A non-negative id means the phone is associated with some other network; a
				// negative id means it is not associated at all.
				if (netId >= 0) {
					/* 关联到另一个网络 */
					/* 使stableNetId连接有效 */
					Log.i("LinkKeepThread", String.format("%d->%d", netId, stableNetId));
					wm.enableNetwork(stableNetId, true);
				} else {
					/* 断开连接，触发扫描和重连接 */
					wm.startScan();
				}

				/* 触发重连接 */
				wm.reconnect();
				Log.i("LinkKeepThread", "reconnect");
			}
		}
	}

	private int getCurrentNetworkId(WifiManager wm) {
		WifiInfo wifiInfo = wm.getConnectionInfo();
		if (wifiInfo == null) return -1;
		return wifiInfo.getNetworkId();
	}
}
