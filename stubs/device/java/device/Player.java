/*
 * Stand-in for the device: the impd player service with its two inputs, the USB stick (1) and the
 * radio channels (0). Positions and durations are in milliseconds; the position runs on the clock
 * while playing and the next track starts when one ends.
 */
package device;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Player {
	private static final String[] USB = { "Morning Light", "Blue Harbour", "Paper Lanterns", "Night Train",
			"Quiet Fields", "Last Orchard" };
	private static final String[] CHANNELS = { "华语", "欧美", "七零", "八零", "九零", "粤语", "摇滚", "民谣", "轻音乐",
			"电影原声" };

	private final StandInDevice device;
	boolean running = true;
	private boolean usb = true;
	private int input = 1;
	private int channel = 1;
	private int rc;
	private int volume = 50;
	private String state = "STOPPED";
	private int track;
	private long position;
	private long since;
	private int playlistId;
	private int nextSongId = 1;
	private JSONArray list = new JSONArray();

	Player(StandInDevice device) {
		this.device = device;
		try {
			load();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject channels() throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < CHANNELS.length; i++)
			list.put(new JSONObject().put("name", CHANNELS[i]).put("seq_id", i).put("channel_id", i + 1));
		return new JSONObject().put("channels", list);
	}

	/** Fills the playlist from the current input. */
	private void load() throws JSONException {
		list = new JSONArray();
		String base = "http://" + device.host;
		if (input == 1) {
			for (int i = 0; usb && i < USB.length; i++) {
				JSONObject song = song(String.format("/mnt/sda1/Music/%02d %s.mp3", i + 1, USB[i]), "Stand-in Band",
						"USB Album", "", 180000 + 15000 * i).put("has_picture", i % 2 == 0);
				// A file without tags has no title
				list.put(i == 2 ? song : song.put("title", USB[i]));
			}
		} else {
			for (int k = 1; k <= 5; k++)
				list.put(song(base + "/radio/" + channel + "/" + k + ".mp3", "Radio Artist " + k,
						CHANNELS[channel - 1] + " Hits", base + "/cover/" + channel + "-" + k + ".png", 200000 + 10000 * k)
						.put("title", CHANNELS[channel - 1] + " " + k).put("has_picture", false));
		}
		playlistId++;
		track = 0;
		position = 0;
		state = "STOPPED";
	}

	private JSONObject song(String url, String artist, String album, String picture, int duration) throws JSONException {
		return new JSONObject().put("id", nextSongId++).put("song_url", url).put("album", album).put("artist", artist)
				.put("picture_url", picture).put("duration", duration);
	}

	private JSONObject current() {
		return list.optJSONObject(track);
	}

	/** Brings the position up to now, moving on to the next tracks that started meanwhile. */
	private void tick() throws JSONException {
		if (!state.equals("PLAYING"))
			return;
		long now = System.currentTimeMillis();
		position += now - since;
		since = now;
		while (state.equals("PLAYING") && current() != null && position >= current().getInt("duration")) {
			long over = position - current().getInt("duration");
			if (track + 1 < list.length()) {
				track++;
				position = over;
			} else {
				state = "STOPPED";
				position = 0;
				rc = input == 1 ? 0 : 6;
			}
		}
	}

	private void play(int index) {
		track = index;
		position = 0;
		resume();
	}

	private void resume() {
		since = System.currentTimeMillis();
		state = "PLAYING";
	}

	/** /etc/init.d/impd start, stop or restart. */
	void control(String action) {
		if (action.equals("stop")) {
			running = false;
		} else if (action.equals("start") || action.equals("restart")) {
			if (!running || action.equals("restart")) {
				state = "STOPPED";
				position = 0;
			}
			running = true;
		}
	}

	void setUsb(boolean inserted) throws JSONException {
		if (usb == inserted)
			return;
		usb = inserted;
		if (input == 1) {
			load();
			rc = inserted ? 0 : 4;
		}
	}

	JSONObject call(String method, JSONObject args) throws JSONException {
		tick();
		switch (method) {
		case "status":
			return status();
		case "playlist":
			return new JSONObject().put("id", playlistId).put("playlist", list);
		case "get_image":
			if (current() == null || !current().getBoolean("has_picture"))
				throw new StandInDevice.UbusError(4);
			return new JSONObject().put("image",
					Base64.getEncoder().encodeToString(StandInDevice.png(current().getInt("id"))));
		}
		rc = 0;
		switch (method) {
		case "set":
			set(args);
			break;
		case "play":
			if (args.has("track")) {
				int index = args.getInt("track");
				if (index < 0 || index >= list.length())
					throw new StandInDevice.UbusError(2);
				play(index);
			} else if (current() != null && !state.equals("PLAYING")) {
				if (state.equals("STOPPED"))
					position = 0;
				resume();
			}
			break;
		case "pause":
			if (state.equals("PLAYING"))
				state = "PAUSED_PLAYBACK";
			break;
		case "next":
			if (track + 1 < list.length())
				play(track + 1);
			else
				rc = input == 1 ? 7 : 6;
			break;
		case "prev":
			if (input == 1 && track > 0)
				play(track - 1);
			break;
		case "seek":
			if (input != 1 || current() == null)
				throw new StandInDevice.UbusError(8);
			position = Math.max(0, Math.min(args.getInt("position"), current().getInt("duration")));
			since = System.currentTimeMillis();
			break;
		default:
			throw new StandInDevice.UbusError(3);
		}
		if (input == 1 && !usb)
			rc = 2;
		return null;
	}

	private void set(JSONObject args) throws JSONException {
		int newInput = args.has("input") ? args.getInt("input") : input;
		int newChannel = args.has("channel") ? Integer.parseInt(args.getString("channel")) : channel;
		if ((newInput != 0 && newInput != 1) || newChannel < 1 || newChannel > CHANNELS.length)
			throw new StandInDevice.UbusError(2);
		if (args.has("volume"))
			volume = Math.max(0, Math.min(100, args.getInt("volume")));
		boolean reload = newInput != input || (newInput == 0 && newChannel != channel);
		input = newInput;
		channel = newChannel;
		if (reload) {
			load();
			if (current() != null)
				play(0);
		}
	}

	private JSONObject status() throws JSONException {
		JSONObject song = current();
		JSONObject control = new JSONObject().put("state", state).put("duration", song == null ? 0 : song.getInt("duration"))
				.put("position", position).put("volume", volume)
				.put("ability", new JSONObject().put("can_next", song != null).put("can_prev", input == 1 && track > 0));
		JSONObject status = new JSONObject().put("rc", rc).put("input", input);
		if (input == 0)
			status.put("input_ch", String.valueOf(channel));
		status.put("control", control).put("playlist_id", playlistId);
		if (song != null) {
			status.put("song_id", song.getInt("id"));
			status.put("song", new JSONObject(song.toString()).put("track", track));
		}
		return status;
	}
}
