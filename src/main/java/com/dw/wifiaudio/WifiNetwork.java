/*
 * Parses one scan entry into a network with its SSID, key, signal quality, a state code and an
 * encryption type. The state code is 3 when connected, 2 when connecting, 1 when marked unable to
 * connect, and 0 otherwise; the list adapter, the comparator and the fragment read it and
 * overwrite it. Encryption strings other than psk, psk2 and wep become none, which decides isOpen,
 * the lock icon and the name sent back in join requests.
 */
package com.dw.wifiaudio;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class WifiNetwork {
	private static final int ENC_NONE = 0;
	private static final int ENC_WEP = 1;
	private static final int ENC_PSK = 2;
	private static final int ENC_PSK2 = 3;


	final WifiListFragment owner;
	// ssid
	String ssid;
	// BSSID
	String bssid;
	// key
	String key;
	// 是否已保存
	boolean saved;

	// is connected
	boolean connected;
	private boolean connecting;
	// state

	int state;

	// 信号强度
	int quality;
	// 加密方式
	private int encryption;

	@Override
	public String toString() {
		return ssid;
	}

	/**
	 * The lock is shown for any encrypted type and hidden for none.
	 */
	public int getLockVisibility() {
		switch (encryption) {
			case ENC_PSK:
			case ENC_PSK2:
			case ENC_WEP:
				return View.VISIBLE;
			default:
				return View.GONE;
		}
	}

	/**
	 * Turns the encryption type back into the string the constructor parsed, so a join request
	 * sends the scanned name; any type not listed is sent as "none".
	 */
	public String getEncryptionName() {
		switch (encryption) {
			case ENC_PSK:
				return "psk";
			case ENC_PSK2:
				return "psk2";
			case ENC_WEP:
				return "wep";
			default:
				return "none";
		}
	}

	public boolean isOpen() {
		return encryption == ENC_NONE;
	}

	public WifiNetwork(WifiListFragment owner, JSONObject json) throws JSONException {
		this.owner = owner;
		// getString throws JSONException if ssid is missing, which stops WifiListFragment from
		// parsing the rest of the list.
		ssid = json.getString("ssid");
		bssid = json.optString("bssid");
		key = json.optString("key");

		// saved is true whenever the key is present, whatever its value, while state 1 is set only
		// when that value is true.
		saved = json.has("unable_to_connect");
		connected = json.optBoolean("connected");
		connecting = json.optBoolean("connecting");

		if (connected) {
			state = 3;
		} else if (connecting) {
			state = 2;
		} else {
			if (json.optBoolean("unable_to_connect")) {
				state = 1;
			}
		}

		quality = json.optInt("quality");

		String str = json.optString("encryption");

		// An unknown or empty string matches no case and leaves encryption at its default 0,
		// ENC_NONE.
		switch (str) {
			case "psk":
				encryption = ENC_PSK;
				break;
			case "wep":
				encryption = ENC_WEP;
				break;
			case "psk2":
				encryption = ENC_PSK2;
				break;
		}

	}
}
