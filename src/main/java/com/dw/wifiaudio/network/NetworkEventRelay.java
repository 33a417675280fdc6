/*
 * Address listener registered with NetworkListenerService on behalf of NetworkMonitor. A non-null
 * address goes to the monitor's SSID check, then every registered SsidListener hears of the
 * address change as well.
 */
package com.dw.wifiaudio.network;

import com.dw.wifiaudio.AddressListener;
import com.dw.wifiaudio.AddressNotifier;

import java.util.ArrayList;

class NetworkEventRelay implements AddressListener {
	final NetworkMonitor monitor;

	NetworkEventRelay(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onAddressChanged(AddressNotifier networkRegistry) {
		if (networkRegistry.getAddress() != null) {
			monitor.onAddressChanged(networkRegistry.getAddress());
		}
		for (AddressListener cb : (ArrayList<AddressListener>) monitor.listeners) {
			cb.onAddressChanged(networkRegistry);
		}
	}
}
