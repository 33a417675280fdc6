/*
 * Stand-in for the device: the sound card's mixer behind impd.mixer. "set" takes amixer sset
 * arguments ("Headphone 60,80 on,on", "'LINEL Mux' DAC", "EQ1 12") and "status" lists every
 * control as "'Name',0" with its channels, limit or enumerated items (the selected one first).
 */
package device;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Mixer {
	private static final String[] STEREO = { "Front Left", "Front Right" };
	private static final String[] MONO = { "Mono" };

	private static final class Control {
		final String[] channels;
		final int max;
		final int[] volume;
		final boolean[] on;
		/** "Playback" or "Capture" for a control with a switch, else null. */
		final String switchKind;
		final String[] items;
		String item;

		Control(String[] channels, int max, int volume, String switchKind, boolean on, String... items) {
			this.channels = channels;
			this.max = max;
			this.volume = new int[channels.length];
			this.on = new boolean[channels.length];
			Arrays.fill(this.volume, volume);
			Arrays.fill(this.on, on);
			this.switchKind = switchKind;
			this.items = items.length == 0 ? null : items;
			item = items.length == 0 ? null : items[0];
		}
	}

	private final Map<String, Control> controls = new LinkedHashMap<>();

	Mixer() {
		controls.put("Headphone", new Control(STEREO, 127, 100, "Playback", true));
		controls.put("Line Output", new Control(STEREO, 127, 100, "Playback", true));
		controls.put("EQ", new Control(MONO, 0, 0, "Playback", false));
		for (int i = 1; i <= 5; i++)
			controls.put("EQ" + i, new Control(MONO, 24, 12, null, false));
		controls.put("Capture", new Control(STEREO, 63, 5, "Capture", false));
		controls.put("LINEL Mux", new Control(MONO, 0, 0, null, false, "DAC", "Bypass"));
		controls.put("LINER Mux", new Control(MONO, 0, 0, null, false, "DAC", "Bypass"));
		controls.put("Left Capture Inverting Mux", new Control(MONO, 0, 0, null, false, "IN1L", "IN2L"));
		controls.put("Right Capture Inverting Mux", new Control(MONO, 0, 0, null, false, "IN1R", "IN2R"));
	}

	JSONObject call(String method, JSONObject args) throws JSONException {
		switch (method) {
		case "status":
			return status();
		case "set":
			JSONArray list = args.getJSONArray("args");
			for (int i = 0; i < list.length(); i++)
				sset(list.getString(i).trim());
			return null;
		}
		throw new StandInDevice.UbusError(3);
	}

	private JSONObject status() throws JSONException {
		JSONObject all = new JSONObject();
		for (Map.Entry<String, Control> e : controls.entrySet()) {
			Control c = e.getValue();
			JSONObject o = new JSONObject();
			if (c.items != null) {
				JSONArray items = new JSONArray().put(c.item);
				for (String item : c.items)
					if (!item.equals(c.item))
						items.put(item);
				o.put("Items", items);
			} else {
				for (int i = 0; i < c.channels.length; i++) {
					JSONObject channel = new JSONObject();
					if (c.max > 0)
						channel.put("volume", c.volume[i]);
					if (c.switchKind != null)
						channel.put(c.switchKind, new JSONObject().put("enable", c.on[i]));
					o.put(c.channels[i], channel);
				}
				if (c.max > 0)
					o.put("Limit", new JSONObject().put("min", 0).put("max", c.max));
			}
			all.put("'" + e.getKey() + "',0", o);
		}
		return new JSONObject().put("status", new JSONArray().put(all));
	}

	/** One amixer sset argument: a control name, then values, switches or an item. */
	private void sset(String arg) {
		int end = arg.startsWith("'") ? arg.indexOf('\'', 1) : arg.indexOf(' ');
		if (end < 0)
			end = arg.length();
		Control c = controls.get(arg.substring(arg.startsWith("'") ? 1 : 0, end));
		if (c == null)
			throw new StandInDevice.UbusError(2);
		for (String word : arg.substring(Math.min(arg.length(), end + 1)).trim().split("\\s+")) {
			if (word.isEmpty())
				continue;
			if (c.items != null) {
				if (!Arrays.asList(c.items).contains(word))
					throw new StandInDevice.UbusError(2);
				c.item = word;
				continue;
			}
			String[] values = word.split(",");
			for (int i = 0; i < c.channels.length; i++) {
				String v = values[Math.min(i, values.length - 1)];
				// Only bare numbers and on/off, cap/nocap, mute/unmute are understood; amixer also
				// takes values such as 60%, 3dB+ or toggle, which here end in
				// NumberFormatException or error 2.
				if (v.equals("on") || v.equals("cap") || v.equals("unmute"))
					c.on[i] = true;
				else if (v.equals("off") || v.equals("nocap") || v.equals("mute"))
					c.on[i] = false;
				else if (c.max > 0)
					c.volume[i] = Math.max(0, Math.min(c.max, Integer.parseInt(v)));
				else
					throw new StandInDevice.UbusError(2);
			}
		}
	}
}
