/*
 * Tracks the local address and the Wi-Fi SSID and notifies SsidListeners when the SSID changes.
 * One NetworkEventRelay is registered with NetworkListenerService while listeners exist. On each
 * address change, the SSID is read from WifiManager and compared with the last one.
 */
package com.dw.wifiaudio.network;

import android.net.wifi.WifiInfo;

import com.dw.util.ListComparer;
import com.dw.util.ListFactory;
import com.dw.wifiaudio.AddressListener;
import com.dw.wifiaudio.NetworkListenerService;

import java.net.InetAddress;
import java.util.ArrayList;

public class NetworkMonitor {

	private InetAddress localAddress;
	public ArrayList listeners;
	private AddressListener callback;
	private String ssid;


	final ConnectionManager owner;

	public NetworkMonitor(ConnectionManager cm) {
		owner = cm;
		this.listeners = ListFactory.newList();
		this.callback = new NetworkEventRelay(this);
	}

	/**
	 * Only a changed address triggers an SSID read; a null address is stored but skips the read.
	 */
	void onAddressChanged(InetAddress address) {
		if (!ListComparer.equals(address, this.localAddress)) {
			this.localAddress = address;
			if (address != null && owner.wifiManager != null) {
				WifiInfo wifiInfo = owner.wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					String ssid = wifiInfo.getSSID();
					onSsidChanged(ssid);
				}
			}
		}
	}

	/**
	 * Listeners hear each distinct SSID once, so going from one network to another and back fires
	 * twice.
	 */
	private void onSsidChanged(String ssid) {
		if (!ListComparer.equals(ssid, this.ssid)) {
			this.ssid = ssid;
			for (SsidListener cb : (ArrayList<SsidListener>) listeners) {
				cb.onSsidChanged(ssid);
			}
		}
	}

	public void addListener(SsidListener callback) {
		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
		// The relay is registered on every add, even when the listener was already present.
		NetworkListenerService.register(owner.context, this.callback);
	}

	public void removeListener(SsidListener callback) {
		listeners.remove(callback);
		// The relay is unregistered only when the last listener leaves.
		if (listeners.isEmpty()) {
			NetworkListenerService.unregister(owner.context, this.callback);
		}
	}

}
