/*
 * Application that registers a Wi-Fi network-state receiver at startup. The receiver writes a
 * process-wide connected flag through setConnected, and DiscoveryThread reads it through
 * isConnected.
 */
package com.dw.wifiaudio;

import android.app.Application;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

public class Main extends Application {
	/**
	 * False until a broadcast reports the CONNECTED state.
	 */
	private static boolean connected;
	
	@Override
	public void onCreate() {
		super.onCreate();
		registerNetworkReceiver();
	}
	
	private void registerNetworkReceiver() {
		NetworkStateReceiver receiver = new NetworkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(receiver, filter);
	}
	
	public static void setConnected(boolean connected) {
		Main.connected = connected;
	}
	
	public static boolean isConnected() {
		return connected;
	}
}
