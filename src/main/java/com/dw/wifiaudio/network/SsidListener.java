/*
 * Address listener that is also told the new SSID whenever it changes.
 */
package com.dw.wifiaudio.network;

import com.dw.wifiaudio.AddressListener;

public interface SsidListener extends AddressListener {
	void onSsidChanged(String ssid);
}
