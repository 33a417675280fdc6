/*
 * Stand-in for the device: its SSH server (Apache MINA SSHD, with the SHA-1 algorithms the app's
 * trilead client needs) and the shell commands the app sends, each done here, none by a real shell.
 * Commands are split at ';' and run in turn; the exit status is the last one's.
 */
package device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.mac.Mac;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;

final class Shell implements Command {
	private static final List<String> SERVICES = Arrays.asList("impd", "gmediarender", "shairport-sync", "network");
	private static KeyPair hostKey;

	static SshServer server(StandInDevice device) throws IOException {
		SshServer server = SshServer.setUpDefaultServer();
		server.setHost(device.host);
		server.setPort(22);
		synchronized (Shell.class) {
			try {
				if (hostKey == null) {
					KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
					generator.initialize(2048);
					hostKey = generator.generateKeyPair();
				}
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
			server.setKeyPairProvider(KeyPairProvider.wrap(hostKey));
		}
		server.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Arrays.asList(BuiltinDHFactories.dhgex, BuiltinDHFactories.dhg14, BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
		server.setSignatureFactories(Arrays.<NamedFactory<Signature>>asList(BuiltinSignatures.rsa));
		server.setCipherFactories(Arrays.<NamedFactory<Cipher>>asList(BuiltinCiphers.aes128ctr, BuiltinCiphers.aes192ctr,
				BuiltinCiphers.aes256ctr, BuiltinCiphers.aes128cbc, BuiltinCiphers.aes192cbc, BuiltinCiphers.aes256cbc));
		server.setMacFactories(Arrays.<NamedFactory<Mac>>asList(BuiltinMacs.hmacsha1, BuiltinMacs.hmacsha196));
		server.setPasswordAuthenticator((user, password, session) -> user.equals("root") && password.equals(device.password()));
		server.setCommandFactory((channel, command) -> new Shell(device, command));
		return server;
	}

	private static final List<String> SLOW = Arrays.asList("passwd", "wget", "md5sum", "aplay");

	private final StandInDevice device;
	private final List<List<String>> commands;
	private InputStream in;
	private OutputStream stdout;
	private OutputStream stderr;
	private PrintStream out;
	private PrintStream err;
	private ByteArrayOutputStream earlyOut;
	private ByteArrayOutputStream earlyErr;
	private Integer status;
	private ExitCallback exit;
	private volatile boolean destroyed;
	private volatile boolean killed;

	private Shell(StandInDevice device, String line) {
		this.device = device;
		device.commands.add(line);
		commands = parse(line);
		device.shells.add(this);
		// A line that reads nothing and ends at once runs before the exec request is answered, so
		// its effect is there when the client's exec returns.
		if (commands.stream().noneMatch(words -> SLOW.contains(words.get(0)))) {
			out = new PrintStream(earlyOut = new ByteArrayOutputStream(), true, StandardCharsets.UTF_8);
			err = new PrintStream(earlyErr = new ByteArrayOutputStream(), true, StandardCharsets.UTF_8);
			status = runAll();
		}
	}

	@Override
	public void setInputStream(InputStream in) {
		this.in = in;
	}

	@Override
	public void setOutputStream(OutputStream out) {
		stdout = out;
	}

	@Override
	public void setErrorStream(OutputStream err) {
		stderr = err;
	}

	@Override
	public void setExitCallback(ExitCallback exit) {
		this.exit = exit;
	}

	@Override
	public void start(ChannelSession channel, Environment env) {
		Thread thread = new Thread(() -> {
			if (status == null) {
				out = new PrintStream(stdout, true, StandardCharsets.UTF_8);
				err = new PrintStream(stderr, true, StandardCharsets.UTF_8);
				status = runAll();
			} else {
				try {
					stdout.write(earlyOut.toByteArray());
					stderr.write(earlyErr.toByteArray());
				} catch (IOException e) {
				}
			}
			try {
				stdout.flush();
				stderr.flush();
			} catch (IOException e) {
			}
			device.shells.remove(this);
			exit.onExit(status);
		}, "stand-in device sh");
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void destroy(ChannelSession channel) {
		destroyed = true;
	}

	private int runAll() {
		int result = 0;
		for (List<String> words : commands)
			result = run(words);
		return result;
	}

	/** Words with '...' and "..." quoting; an unquoted ';' ends a command. */
	static List<List<String>> parse(String line) {
		// Unlike sh, there are no backslash escapes, variables, globs, pipes, redirections, && or
		// ||; such characters stay inside the words as typed, and only an unquoted ';' splits
		// commands.
		List<List<String>> commands = new ArrayList<>();
		List<String> words = new ArrayList<>();
		StringBuilder word = null;
		char quote = 0;
		for (char c : (line + ";").toCharArray()) {
			if (quote != 0) {
				if (c == quote)
					quote = 0;
				else
					word.append(c);
			} else if (c == '\'' || c == '"') {
				word = word == null ? new StringBuilder() : word;
				quote = c;
			} else if (Character.isWhitespace(c) || c == ';') {
				if (word != null)
					words.add(word.toString());
				word = null;
				if (c == ';' && !words.isEmpty()) {
					commands.add(words);
					words = new ArrayList<>();
				}
			} else {
				word = word == null ? new StringBuilder() : word;
				word.append(c);
			}
		}
		return commands;
	}

	private int run(List<String> words) {
		String name = words.get(0);
		try {
			if (name.startsWith("/etc/init.d/") && SERVICES.contains(name.substring(12))) {
				String action = words.size() > 1 ? words.get(1) : "";
				if (!Arrays.asList("start", "stop", "restart", "reload", "enable", "disable").contains(action)) {
					err.println("Syntax: " + name + " [command]");
					return 1;
				}
				device.initScript(name.substring(12), action);
				return 0;
			}
			switch (name) {
			// OpenWrt's wifi command reapplies the wireless configuration; here it does nothing
			// and returns 0.
			case "wifi":
				return 0;
			case "echo":
				// Only a first -n is taken as an option; BusyBox echo would also treat -e and -E
				// as options, which here are printed as words.
				boolean n = words.size() > 1 && words.get(1).equals("-n");
				out.print(String.join(" ", words.subList(n ? 2 : 1, words.size())) + (n ? "" : "\n"));
				return 0;
			case "uname":
				// The output is fixed: any flag other than -a, such as -r or -m, still prints
				// Linux, where uname would print the release or machine type.
				out.println(words.contains("-a") ? "Linux " + device.hostname() + " 3.18.23 #1 Sat Jan 16 12:00:00 2016 mips GNU/Linux" : "Linux");
				return 0;
			case "passwd":
				return passwd(words);
			case "wget":
				return wget(words);
			case "md5sum":
				return md5sum(words);
			case "sysupgrade":
				return sysupgrade(words);
			case "aplay":
				return aplay(words);
			case "killall":
				return killall(words);
			}
		} catch (IOException e) {
			err.println(name + ": " + e.getMessage());
			return 1;
		}
		err.println("sh: " + name + ": not found");
		return 127;
	}

	private String readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n')
			if (c != '\r')
				line.write(c);
		return c < 0 && line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
	}

	/** BusyBox passwd: the new password twice on stdin. */
	private int passwd(List<String> words) throws IOException {
		if (words.size() > 1 && !words.get(1).equals("root")) {
			err.println("passwd: unknown user " + words.get(1));
			return 1;
		}
		out.println("Changing password for root");
		out.print("New password: ");
		out.flush();
		String first = readLine();
		String second = null;
		if (first != null && !first.isEmpty()) {
			out.print("Retype password: ");
			out.flush();
			second = readLine();
			if (second != null && !second.equals(first))
				out.println("Passwords don't match");
		}
		if (second == null || !second.equals(first)) {
			err.println("passwd: password for root is unchanged");
			return 1;
		}
		device.setPassword(first);
		out.println("Password for root changed by root");
		return 0;
	}

	/** BusyBox wget: fetches the URL and stores it, with its progress bar on stderr. */
	private int wget(List<String> words) throws IOException {
		String file = null, url = null;
		boolean quiet = false;
		// Any other option, such as -c, is skipped; BusyBox wget would resume a partial file with
		// -c.
		for (int i = 1; i < words.size(); i++) {
			if (words.get(i).equals("-O") && i + 1 < words.size())
				file = words.get(++i);
			else if (words.get(i).equals("-q"))
				quiet = true;
			else if (!words.get(i).startsWith("-"))
				url = words.get(i);
		}
		if (url == null) {
			err.println("Usage: wget [-c] [-q] [-O FILE] URL");
			return 1;
		}
		URL u = new URL(url);
		if (file == null)
			file = u.getPath().substring(u.getPath().lastIndexOf('/') + 1);
		String name = file.substring(file.lastIndexOf('/') + 1);
		String address;
		try {
			address = InetAddress.getByName(u.getHost()).getHostAddress();
		} catch (UnknownHostException e) {
			err.println("wget: bad address '" + u.getHost() + "'");
			return 1;
		}
		if (!quiet)
			err.println("Connecting to " + u.getHost() + " (" + address + ":" + (u.getPort() < 0 ? 80 : u.getPort()) + ")");
		HttpURLConnection connection = (HttpURLConnection) u.openConnection();
		try {
			int code;
			try {
				code = connection.getResponseCode();
			} catch (ConnectException e) {
				err.println("wget: can't connect to remote host (" + address + "): Connection refused");
				return 1;
			}
			if (code != 200) {
				err.println("wget: server returned error: HTTP/1.1 " + code + " " + connection.getResponseMessage());
				return 1;
			}
			long total = connection.getContentLengthLong(), start = System.currentTimeMillis();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[16384];
			try (InputStream body = connection.getInputStream()) {
				for (int got; (got = body.readNBytes(buffer, 0, buffer.length)) > 0;) {
					data.write(buffer, 0, got);
					if (!quiet)
						progress(name, data.size(), total, System.currentTimeMillis() - start);
					if (destroyed || killed || err.checkError())
						return killed ? 143 : 1;
				}
			}
			if (!quiet)
				err.println();
			device.files.put(file, data.toByteArray());
			return 0;
		} finally {
			connection.disconnect();
		}
	}

	private void progress(String name, long got, long total, long millis) {
		int percent = total > 0 ? (int) (got * 100 / total) : 0;
		int stars = percent * 32 / 100;
		long eta = got > 0 && total > got ? (total - got) * millis / got / 1000 : 0;
		err.print(String.format("\r%-20.20s%4d%% |%s%s| %6dk  %d:%02d:%02d ETA", name, percent, "*".repeat(stars),
				" ".repeat(32 - stars), got / 1024, eta / 3600, eta / 60 % 60, eta % 60));
		err.flush();
	}

	private int md5sum(List<String> words) {
		int status = 0;
		// With no file names nothing is printed and the status is 0, whereas md5sum would read
		// stdin.
		for (String file : words.subList(1, words.size())) {
			byte[] data = device.files.get(file);
			if (data == null) {
				err.println("md5sum: can't open '" + file + "': No such file or directory");
				status = 1;
			} else {
				out.println(StandInDevice.md5(data) + "  " + file);
			}
		}
		return status;
	}

	/** Records the image it would flash; -n drops the saved configuration. */
	private int sysupgrade(List<String> words) {
		String file = words.get(words.size() - 1);
		if (words.size() < 2 || file.startsWith("-")) {
			err.println("Usage: sysupgrade [-n] <image file or URL>");
			return 1;
		}
		if (!device.files.containsKey(file)) {
			err.println("Image not found: " + file);
			return 1;
		}
		if (!words.contains("-n"))
			out.println("Saving config files...");
		out.println("Sending TERM to remaining processes ...");
		out.println("Performing system upgrade...");
		device.sysupgrades.add(file);
		return 0;
	}

	/** BusyBox killall: ends the other running commands of that name (wget at its next block). */
	private int killall(List<String> words) {
		String name = words.get(words.size() - 1);
		int found = 0;
		for (Shell shell : device.shells) {
			if (shell != this && shell.commands.stream().anyMatch(command -> command.get(0).equals(name))) {
				shell.killed = true;
				found++;
			}
		}
		if (found == 0) {
			err.println("killall: " + name + ": no process killed");
			return 1;
		}
		return 0;
	}

	/** ALSA aplay of raw PCM from stdin: keeps the bytes until stdin ends or the session closes. */
	private int aplay(List<String> words) throws IOException {
		String format = "U8", rate = "8000", channels = "1";
		// A file argument is never read: input always comes from stdin, whereas aplay plays a
		// named file when given one.
		for (int i = 1; i + 1 < words.size(); i++) {
			if (words.get(i).equals("-f"))
				format = words.get(++i);
			else if (words.get(i).equals("-r"))
				rate = words.get(++i);
			else if (words.get(i).equals("-c"))
				channels = words.get(++i);
		}
		String described = format.equals("S16_LE") ? "Signed 16 bit Little Endian" : format.equals("U8") ? "Unsigned 8 bit" : format;
		err.println("Playing raw data 'stdin' : " + described + ", Rate " + rate + " Hz, "
				+ (channels.equals("1") ? "Mono" : channels.equals("2") ? "Stereo" : "Channels " + channels));
		synchronized (device.aplay) {
			device.aplay.reset();
		}
		device.aplayRunning = true;
		try {
			byte[] buffer = new byte[4096];
			for (int got; !destroyed && (got = in.read(buffer)) > 0;) {
				synchronized (device.aplay) {
					device.aplay.write(buffer, 0, got);
				}
			}
		} catch (IOException e) {
			// the session was closed
		} finally {
			device.aplayRunning = false;
		}
		return 0;
	}
}
