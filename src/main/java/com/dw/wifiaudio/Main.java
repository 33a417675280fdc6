package com.dw.wifiaudio;

import android.app.Application;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

public class Main extends Application {
	private static boolean connected;
	
	@Override
	public void onCreate() {
		super.onCreate();
		registerNetworkReceiver();
	}
	
	private void registerNetworkReceiver() {
		NetworkStateReceiver nsr = new NetworkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(nsr, filter);
	}
	
	public static void setConnected(boolean connected) {
		Main.connected = connected;
	}
	
	public static boolean isConnected() {
		return connected;
	}
}
