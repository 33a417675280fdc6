/*
 * Turns Wi-Fi network-state broadcasts into the process-wide flag in Main. Only the CONNECTED
 * state sets it true; every other state, such as connecting or disconnected, sets it false. A
 * broadcast without network info leaves the flag unchanged.
 */
package com.dw.wifiaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

public class NetworkStateReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			Parcelable item = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (item != null) {
				NetworkInfo netInfo = (NetworkInfo) item;
				switch (netInfo.getState()) {
				case CONNECTED:
					Main.setConnected(true);
					break;
				default:
					Main.setConnected(false);
				}
			}
		}
	}
}
