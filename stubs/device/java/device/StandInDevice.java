/*
 * Stand-in for the device: a plain replacement for the Wi-Fi audio box (an OpenWrt board), so that
 * the app can run and be tested without one. On one loopback address it serves SSH on port 22,
 * ubus JSON-RPC, the radio channel list and firmware files over HTTP on port 80, and announces
 * itself by UDP to 127.0.0.1:20001. It keeps its state in memory and logs what it receives.
 */
package device;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.apache.sshd.server.SshServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StandInDevice {
	/** The session id of calls made without a login. */
	public static final String ANON = "00000000000000000000000000000000";

	/** A ubus status other than 0, or a JSON-RPC error code (negative). */
	public static class UbusError extends RuntimeException {
		public final int code;

		UbusError(int code) {
			super("ubus status " + code);
			this.code = code;
		}
	}

	final String host;
	private volatile String password;
	private volatile boolean announce;
	private volatile int sessionTimeout = 300;
	volatile int serveDelay = 20;

	final Player player;
	final Mixer mixer = new Mixer();
	final Wireless wireless = new Wireless();
	private final Map<String, Map<String, Map<String, String>>> uci = new HashMap<>();
	private final Map<String, Map<String, Map<String, String>>> uciChanges = new HashMap<>();
	private final Map<String, Long> sessions = new HashMap<>();

	/** The device's file system (what wget stores and md5sum and sysupgrade read). */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, byte[]> served = new ConcurrentHashMap<>();
	final List<String> commands = Collections.synchronizedList(new ArrayList<>());
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	final List<String> sysupgrades = Collections.synchronizedList(new ArrayList<>());
	final ByteArrayOutputStream aplay = new ByteArrayOutputStream();
	/** The SSH commands still running, for killall. */
	final Set<Shell> shells = ConcurrentHashMap.newKeySet();
	volatile boolean aplayRunning;
	private final long bootTime = System.currentTimeMillis();

	private HttpServer http;
	private ExecutorService executor;
	private SshServer ssh;
	private Thread announcer;
	private volatile boolean running;

	/** Settings from the system properties device.host, device.password and device.announce. */
	public StandInDevice() {
		this(System.getProperty("device.host", "127.0.0.1"));
	}

	public StandInDevice(String host) {
		this.host = host;
		player = new Player(this);
		password = System.getProperty("device.password", "123456");
		announce = Boolean.parseBoolean(System.getProperty("device.announce", "true"));
		// The uci configs start from these in-memory sections each time an instance is built and
		// are never read from or written to /etc/config files as on OpenWrt, so every new instance
		// begins with the same values.
		section("gmediarender", "core", "gmediarender", "name", "Audio Box");
		section("shairport-sync", "main", "shairport-sync", "name", "Audio Box");
		section("wireless", "@wifi-iface[0]", "wifi-iface", "device", "radio0", "network", "lan", "mode", "ap",
				"ssid", "AudioBox", "encryption", "psk2", "key", "12345678");
		section("system", "@system[0]", "system", "hostname", "OpenWrt", "timezone", "CST-8");
		// The served firmware is 512 KB of random bytes from a fixed seed, the same on every run,
		// and not a flashable image, so its md5 does not change between runs.
		byte[] image = new byte[512 * 1024];
		new Random(1).nextBytes(image);
		served.put("firmware.bin", image);
	}

	private void section(String config, String name, String type, String... values) {
		Map<String, String> s = new LinkedHashMap<>();
		s.put(".type", type);
		for (int i = 0; i < values.length; i += 2)
			s.put(values[i], values[i + 1]);
		uci.computeIfAbsent(config, k -> new LinkedHashMap<>()).put(name, s);
	}

	public static void main(String[] args) throws Exception {
		StandInDevice device = new StandInDevice().start();
		Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
		System.out.println("Stand-in device on " + device.host + ": SSH port 22 (root/" + device.password()
				+ "), HTTP port 80, announcing to 127.0.0.1:20001. Ctrl-C stops it.");
		Thread.currentThread().join();
	}

	public synchronized StandInDevice start() throws IOException {
		InetAddress address = InetAddress.getByName(host);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in device");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(address, 80), 16);
		http.createContext("/", this::handle);
		http.setExecutor(executor);
		http.start();
		ssh = Shell.server(this);
		ssh.start();
		running = true;
		announcer = new Thread(this::announce, "stand-in device announcer");
		announcer.setDaemon(true);
		announcer.start();
		return this;
	}

	public synchronized void stop() {
		running = false;
		if (announcer != null)
			announcer.interrupt();
		if (http != null)
			http.stop(0);
		if (executor != null)
			executor.shutdownNow();
		try {
			if (ssh != null)
				ssh.stop(true);
		} catch (IOException e) {
		}
		http = null;
		ssh = null;
	}

	private void announce() {
		try (DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), 0))) {
			byte[] message = "{\"service\":\"audio render\"}".getBytes(StandardCharsets.UTF_8);
			DatagramPacket packet = new DatagramPacket(message, message.length, InetAddress.getByName("127.0.0.1"), 20001);
			while (running) {
				if (announce) {
					try {
						socket.send(packet);
					} catch (IOException e) {
					}
				}
				Thread.sleep(1000);
			}
		} catch (IOException | InterruptedException e) {
		}
	}

	// Settings and state for tests

	public String host() {
		return host;
	}

	public String password() {
		return password;
	}

	/** The root password for SSH and session.login, as passwd sets it. */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setAnnounce(boolean announce) {
		this.announce = announce;
	}

	/** Seconds a login session lasts without use (300 by default). */
	public void setSessionTimeout(int seconds) {
		sessionTimeout = seconds;
	}

	/** The impd service stops: its objects are gone (-32000) until /etc/init.d/impd (re)start. */
	public synchronized void stopImpd() {
		player.running = false;
	}

	public synchronized boolean isImpdRunning() {
		return player.running;
	}

	synchronized void initScript(String service, String action) {
		if (service.equals("impd"))
			player.control(action);
	}

	/** Plugs the USB stick in or pulls it out. */
	public synchronized void setUsbInserted(boolean inserted) throws JSONException {
		player.setUsb(inserted);
	}

	/** Calls an object as a logged-in caller would, without logging it; returns the reply data. */
	public synchronized JSONObject call(String object, String method, JSONObject args) throws JSONException {
		return dispatch(object, method, args == null ? new JSONObject() : args);
	}

	/** A committed uci value, or null. */
	public synchronized String uci(String config, String section, String option) {
		Map<String, Map<String, String>> c = uci.get(config);
		Map<String, String> s = c == null ? null : c.get(section);
		return s == null ? null : s.get(option);
	}

	public byte[] served(String name) {
		return served.get(name);
	}

	/** Milliseconds the HTTP server waits after each 16 KB of a firmware file (20 by default). */
	public void setServeDelay(int millis) {
		serveDelay = millis;
	}

	/** A file on the device, e.g. one that wget stored; null when there is none. */
	public byte[] file(String path) {
		return files.get(path);
	}

	/** The files that sysupgrade flashed, in order. */
	public List<String> sysupgrades() {
		return new ArrayList<>(sysupgrades);
	}

	/** The bytes the current or last aplay read from its stdin. */
	public byte[] aplayData() {
		synchronized (aplay) {
			return aplay.toByteArray();
		}
	}

	public boolean isAplayRunning() {
		return aplayRunning;
	}

	/** The SSH command lines received, as sent. */
	public List<String> commands() {
		return new ArrayList<>(commands);
	}

	/** The RPC calls received, as "object.method {args}", and the other HTTP requests as "GET path". */
	public List<String> calls() {
		return new ArrayList<>(calls);
	}

	public void clearLogs() {
		commands.clear();
		calls.clear();
	}

	public static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A small picture in a colour taken from the seed. */
	static byte[] png(int seed) {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor((seed & 0xff) / 256f, 0.6f, 0.8f));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	// HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String type = "application/json";
			byte[] body;
			int code = 200;
			if (path.equals("/ubus") && ex.getRequestMethod().equals("POST")) {
				body = ubus(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			} else {
				calls.add(ex.getRequestMethod() + " " + path);
				if (path.equals("/j/app/radio/channels")) {
					body = Player.channels().toString().getBytes(StandardCharsets.UTF_8);
				} else if (path.startsWith("/cover/")) {
					body = png(path.hashCode());
					type = "image/png";
				} else if (path.startsWith("/firmware/") && served.containsKey(path.substring(10))) {
					sendSlowly(ex, served.get(path.substring(10)));
					return;
				} else {
					body = "Not Found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
					code = 404;
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(code, body.length);
			ex.getResponseBody().write(body);
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void sendSlowly(HttpExchange ex, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		// Unlike a plain HTTP server, this pauses for serveDelay after each 16 KB chunk: the 512
		// KB image is 32 chunks, so it takes at least about 640 ms at the default 20 ms.
		for (int off = 0; off < data.length; off += 16384) {
			out.write(data, off, Math.min(16384, data.length - off));
			out.flush();
			try {
				Thread.sleep(serveDelay);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// ubus JSON-RPC, as uhttpd and rpcd answer it

	String ubus(String text) throws JSONException {
		try {
			return rpc(new JSONTokener(text).nextValue()).toString();
		} catch (JSONException e) {
			return error(new JSONObject().put("jsonrpc", "2.0"), -32700, "Parse error").toString();
		}
	}

	private JSONObject rpc(Object value) throws JSONException {
		JSONObject reply = new JSONObject().put("jsonrpc", "2.0");
		if (!(value instanceof JSONObject))
			return error(reply, -32600, "Invalid request");
		JSONObject request = (JSONObject) value;
		reply.put("id", request.opt("id"));
		if (!"2.0".equals(request.optString("jsonrpc")))
			return error(reply, -32600, "Invalid request");
		if (!"call".equals(request.optString("method")))
			return error(reply, -32601, "Method not found");
		JSONArray params = request.optJSONArray("params");
		if (params == null || params.length() < 3 || !(params.opt(3) == null || params.opt(3) instanceof JSONObject))
			return error(reply, -32602, "Invalid parameters");
		String sid = params.getString(0), object = params.getString(1), method = params.getString(2);
		JSONObject args = params.optJSONObject(3) == null ? new JSONObject() : params.getJSONObject(3);
		calls.add(object + "." + method + " " + args);
		JSONArray result = new JSONArray();
		synchronized (this) {
			try {
				if (!allowed(sid, object)) {
					exists(object);
					throw new UbusError(-32002);
				}
				result.put(0);
				JSONObject data = dispatch(object, method, args);
				if (data != null)
					result.put(data);
			} catch (UbusError e) {
				switch (e.code) {
				case -32000:
					return error(reply, e.code, "Object not found");
				case -32002:
					return error(reply, e.code, "Access denied");
				}
				result = new JSONArray().put(e.code);
			}
		}
		return reply.put("result", result);
	}

	private static JSONObject error(JSONObject reply, int code, String message) throws JSONException {
		return reply.put("error", new JSONObject().put("code", code).put("message", message));
	}

	private boolean allowed(String sid, String object) {
		if (object.equals("session"))
			return true;
		// Calls without a login reach only impd, impd.mixer and system here, from a fixed list in
		// code rather than from rpcd's ACL files.
		if (ANON.equals(sid))
			return object.equals("impd") || object.equals("impd.mixer") || object.equals("system");
		long now = System.currentTimeMillis();
		Long expiry = sessions.get(sid);
		if (expiry == null || expiry < now) {
			sessions.remove(sid);
			return false;
		}
		sessions.put(sid, now + sessionTimeout * 1000L);
		return true;
	}

	private void exists(String object) {
		switch (object) {
		case "impd":
		case "impd.mixer":
			if (!player.running)
				throw new UbusError(-32000);
		case "session":
		case "dwd":
		case "uci":
		case "system":
			return;
		}
		throw new UbusError(-32000);
	}

	private JSONObject dispatch(String object, String method, JSONObject args) throws JSONException {
		exists(object);
		try {
			switch (object) {
			case "impd":
			case "impd.mixer":
				return object.equals("impd") ? player.call(method, args) : mixer.call(method, args);
			case "dwd":
				return wireless.call(method, args);
			case "uci":
				return uci(method, args);
			case "system":
				return system(method);
			default:
				return session(method, args);
			}
		} catch (JSONException | NumberFormatException e) {
			throw new UbusError(2);
		}
	}

	private JSONObject session(String method, JSONObject args) throws JSONException {
		if (!method.equals("login"))
			throw new UbusError(3);
		String user = args.getString("username"), pw = args.getString("password");
		if (!user.equals("root") || !pw.equals(password))
			throw new UbusError(6);
		byte[] id = new byte[16];
		new SecureRandom().nextBytes(id);
		StringBuilder sid = new StringBuilder();
		for (byte b : id)
			sid.append(String.format("%02x", b & 0xff));
		sessions.put(sid.toString(), System.currentTimeMillis() + sessionTimeout * 1000L);
		// The acls grant every object and method to every login, whatever rpcd's ACL files would
		// give; only root with the current password gets a session at all.
		return new JSONObject().put("ubus_rpc_session", sid).put("timeout", sessionTimeout).put("expires", sessionTimeout)
				.put("acls", new JSONObject().put("ubus", new JSONObject().put("*", new JSONArray().put("*"))))
				.put("data", new JSONObject().put("username", "root"));
	}

	private JSONObject uci(String method, JSONObject args) throws JSONException {
		String config = args.getString("config");
		Map<String, Map<String, String>> sections = uci.get(config);
		if (sections == null)
			throw new UbusError(4);
		Map<String, Map<String, String>> changes = uciChanges.computeIfAbsent(config, k -> new HashMap<>());
		switch (method) {
		case "get": {
			String name = args.getString("section"), option = args.optString("option", null);
			if (!sections.containsKey(name))
				throw new UbusError(4);
			Map<String, String> values = new LinkedHashMap<>(sections.get(name));
			values.putAll(changes.getOrDefault(name, Collections.emptyMap()));
			if (option != null && !values.containsKey(option))
				throw new UbusError(4);
			return option == null ? new JSONObject().put("values", new JSONObject(values).put(".name", name))
					: new JSONObject().put("value", values.get(option));
		}
		case "set": {
			String name = args.getString("section");
			JSONObject values = args.getJSONObject("values");
			if (!sections.containsKey(name))
				throw new UbusError(4);
			Map<String, String> section = changes.computeIfAbsent(name, k -> new LinkedHashMap<>());
			for (int i = 0; i < values.names().length(); i++)
				section.put(values.names().getString(i), values.getString(values.names().getString(i)));
			return null;
		}
		// Commit only merges the pending changes into the in-memory map: nothing is written to
		// disk and no service is reloaded, so a new hostname, for example, shows only in later uci
		// and system.board replies.
		case "commit":
			for (Map.Entry<String, Map<String, String>> e : changes.entrySet())
				sections.get(e.getKey()).putAll(e.getValue());
			changes.clear();
			return null;
		}
		throw new UbusError(3);
	}

	String hostname() {
		return uci("system", "@system[0]", "hostname");
	}

	private JSONObject system(String method) throws JSONException {
		switch (method) {
		case "board":
			// Apart from the hostname, which comes from the committed system section, every board
			// field is a fixed value and is not read from the running system.
			return new JSONObject().put("kernel", "3.18.23").put("hostname", hostname()).put("system", "MIPS 24KEc V5.5")
					.put("model", "Stand-in Audio Board").put("board_name", "stand-in")
					.put("release", new JSONObject().put("distribution", "OpenWrt").put("version", "15.05.1")
							.put("revision", "r48532").put("codename", "chaos_calmer").put("target", "ramips/mt7620")
							.put("description", "OpenWrt Chaos Calmer 15.05.1"));
		case "info":
			long used = 0, now = System.currentTimeMillis();
			for (byte[] f : files.values())
				used += f.length;
			// The memory figures are made up: total is always 128 MB, and free is 80 MB less the
			// bytes held in files, clamped at 0; for example, free is 79.5 MB after wget stores
			// the 512 KB image.
			long total = 128L << 20, free = Math.max(0, (80L << 20) - used);
			// localtime is the current UTC time plus a fixed eight hours, whatever the uci
			// timezone option says, and load and swap are constants.
			return new JSONObject().put("localtime", now / 1000 + 8 * 3600).put("uptime", (now - bootTime) / 1000)
					.put("load", new JSONArray().put(2112).put(1024).put(512))
					.put("memory", new JSONObject().put("total", total).put("free", free).put("shared", 98304)
							.put("buffered", 2 << 20).put("available", free + (8L << 20)).put("cached", 8L << 20))
					.put("swap", new JSONObject().put("total", 0).put("free", 0));
		}
		throw new UbusError(3);
	}
}
