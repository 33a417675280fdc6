/*
 * Wi-Fi settings read from a uci values object. encryption is 1 for "psk2" and 0 otherwise,
 * matching the spinner's positions; null input leaves every field at its default.
 */
package com.dw.wifiaudio.settings;

import com.dw.util.ListComparer;

import org.json.JSONObject;

public class WifiConfig {
    String ssid;
    int encryption;
    String key;

    public WifiConfig(JSONObject jo) {
        if (jo != null) {
            ssid = jo.optString("ssid");
            if (ListComparer.isEqual("psk2", jo.optString("encryption"))) {
                encryption = 1;
            } else {
                encryption = 0;
            }
            key = jo.optString("key");
        }
    }
}
