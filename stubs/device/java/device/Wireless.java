/*
 * Stand-in for the device: dwd, which scans the networks in the air and joins one as the uplink
 * (wwan). A joined network shows "connecting" at the next scan and "connected" at the one after,
 * or "unable_to_connect" when the saved key is not the network's key.
 */
package device;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Wireless {
	private static final class Network {
		final String bssid;
		final String encryption;
		final String key;
		final int quality;
		boolean failed;

		Network(String bssid, String encryption, String key, int quality) {
			this.bssid = bssid;
			this.encryption = encryption;
			this.key = key;
			this.quality = quality;
		}
	}

	/** The networks in range, with their real keys. */
	private final Map<String, Network> air = new LinkedHashMap<>();
	/** The networks the device has saved, with the keys given to it. */
	private final Map<String, Network> saved = new LinkedHashMap<>();
	private String wwan;
	private int scans;
	private boolean connected;

	Wireless() {
		air.put("HomeNet", new Network("00:11:22:33:44:01", "psk2", "homenet123", 82));
		air.put("CoffeeShop", new Network("00:11:22:33:44:02", "none", "", 64));
		air.put("Office-5F", new Network("00:11:22:33:44:03", "psk", "office2015", 47));
		air.put("OldRouter", new Network("00:11:22:33:44:04", "wep", "abcde", 23));
		saved.put("Travel", new Network("00:11:22:33:44:05", "psk2", "travel2014", 0));
	}

	JSONObject call(String method, JSONObject args) throws JSONException {
		switch (method) {
		case "wifiscan":
			return scan();
		case "setwwan": {
			String ssid = args.getString("ssid");
			saved.put(ssid, new Network(args.optString("bssid"), args.optString("encryption", "none"),
					args.optString("key"), 0));
			wwan = ssid;
			scans = 0;
			connected = false;
			return null;
		}
		case "delete": {
			String ssid = args.getString("ssid");
			if (saved.remove(ssid) == null)
				throw new StandInDevice.UbusError(4);
			if (ssid.equals(wwan))
				wwan = null;
			return null;
		}
		case "disable_wwan":
			wwan = null;
			return null;
		}
		throw new StandInDevice.UbusError(3);
	}

	private JSONObject scan() throws JSONException {
		if (wwan != null && !connected && ++scans >= 2) {
			Network real = air.get(wwan), given = saved.get(wwan);
			if (real != null && (real.encryption.equals("none") || real.key.equals(given.key))) {
				connected = true;
			} else {
				given.failed = true;
				wwan = null;
			}
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, Network> e : air.entrySet())
			list.put(entry(e.getKey(), e.getValue()));
		for (Map.Entry<String, Network> e : saved.entrySet())
			if (!air.containsKey(e.getKey()))
				list.put(entry(e.getKey(), e.getValue()));
		return new JSONObject().put("list", list);
	}

	private JSONObject entry(String ssid, Network n) throws JSONException {
		JSONObject o = new JSONObject().put("ssid", ssid).put("bssid", n.bssid).put("encryption", n.encryption)
				.put("quality", n.quality);
		Network s = saved.get(ssid);
		if (s != null)
			o.put("key", s.key).put("unable_to_connect", s.failed);
		if (ssid.equals(wwan))
			o.put(connected ? "connected" : "connecting", true);
		return o;
	}
}
