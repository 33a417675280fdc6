/*
 * Process-wide holder of the SSH connection, the login credentials and the HTTP RPC clients for
 * the device. Login runs on a LoginThread, which hands its authenticated connection back through
 * setConnection. setConnection also runs any SSID lookup or link keeping requested before a
 * connection existed. Each command opens a fresh session, pumps stdout and stderr on their own
 * threads and returns a CommandResult; an I/O failure drops the connection, so isConnected turns
 * false. Credentials persist in default shared preferences under HOST_NAME and PASSWORD, and
 * changing them discards cached RPC clients so the getters build new ones.
 */
package com.dw.wifiaudio.network;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dw.preference.PrefsUtils;
import com.dw.util.ListComparer;
import com.dw.wifiaudio.LoginActivity;
import com.dw.wifiaudio.NetworkListenerService;
import com.trilead.ssh2.ChannelCondition;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 使用单例管理SSH/HTTP连接
 * 使用 getInstance(Context) 取得实例
 */
public class ConnectionManager {
	private static ConnectionManager instance;
	/**
	 * At most five executeAsync commands run at once; further ones wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(5);

	public static ConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionManager(context);
		}
		return instance;
	}

	private NetworkMonitor networkMonitor = new NetworkMonitor(this);

	public Intent createLoginIntent() {
		return new Intent(context, LoginActivity.class);
	}

	Context context;

	/**
	 * Only the application context is kept, so the singleton does not hold on to an activity.
	 */
	private ConnectionManager(Context appContext) {
		context = appContext.getApplicationContext();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String host = sharedPref.getString("HOST_NAME", getLocalHost());
		String password = sharedPref.getString("PASSWORD", "123456");
		credentials = new Credentials(host, password);
	}

	public void executeAsync(String command, CommandCallback callback) {
		executor.execute(new AsyncConnectTask(this, command, callback));
	}

	public CommandResult execute(String command) {
		return execute(command, null);
	}

	public CommandResult execute(String command, String stdin) {
		return execute(command, stdin, false);
	}

	public CommandResult execute(String command, String stdin, boolean ignoreOutput) {
		return execute(command, stdin, ignoreOutput, null);
	}

	/**
	 * Returns errorCode -1 when no session can be opened, and -1 with the exception text on an I/O
	 * failure. If the wait is interrupted, it returns exitCode -3 with the interruption text as
	 * errorOutput.
	 */
	public CommandResult execute(String command, String stdin, boolean ignoreOutput, CommandCallback callback) {

		Session s = openSession();
		if (s == null) {
			return new CommandResult(-1, null);
		}
		CommandResult commandResult;

		try {
			s.execCommand(command);

			// With ignoreOutput the streams are closed at once and the shared EMPTY result comes
			// back without waiting for the command to finish.
			if (ignoreOutput) {
				s.getStdout().close();
				s.getStderr().close();
				return CommandResult.EMPTY;
			}

			commandResult = runSession(s, stdin, callback);

		} catch (IOException e) {
			// Connection is broken. Clear state.
			disconnect();
			commandResult = new CommandResult(-1, e);
		} catch (InterruptedException e) {
			commandResult = new CommandResult(-3, null, e.getLocalizedMessage());
		} finally {
			// The session is closed on every path, including the early EMPTY return.
			s.close();
		}

		return commandResult;
	}

	/**
	 * Both pumps start before stdin is handled, so output is drained while input is still being
	 * written.
	 */
	private CommandResult runSession(Session s, String stdin, CommandCallback callback) throws IOException, InterruptedException {
		StreamPumpThread out = new StreamPumpThread(s.getStdout(), callback);
		out.start();

		StreamPumpThread err = new StreamPumpThread(s.getStderr(), callback, true);
		err.start();

		if (stdin == null) {
			// Closing stdin at once signals end of input, so a command that reads it does not wait
			// for more.
			s.getStdin().close();
		} else {
			CommandWriterThread in = new CommandWriterThread(s.getStdin(), stdin);
			in.start();

			in.join();
		}
		// Each pump ends only at end of stream or on an error, so after these joins the collected
		// output is complete.
		out.join();
		err.join();

		/* 最多等待3秒 */
		s.waitForCondition(ChannelCondition.EXIT_STATUS, 3000L);

		// getExitStatus may be null if the status did not arrive within the wait, which becomes
		// -1. An uncaptured stream's output is null, which becomes an empty string.
		return new CommandResult(s.getExitStatus(), out.output, err.output);
	}

	/**
	 * Prefers the address held by NetworkListenerService's registry. Otherwise it replaces the
	 * last octet of the local IPv4 address with 1, and uses a fixed address when no IPv4 address
	 * exists.
	 */
	public static String getLocalHost() {
		String localHost = null;
		InetAddress address = NetworkListenerService.networkRegistry.getAddress();
		if (address != null) {
			localHost = address.getHostAddress();
		} else {
			byte[] addressBytes = ConnectionManager.getLocalAddressBytes();
			if (addressBytes == null) {
				localHost = "192.168.10.1";
			} else {
				// Masking with 0xff turns signed bytes into 0-255, e.g. byte -64 becomes 192.
				int i1 = addressBytes[0] & 0xff;
				int i2 = addressBytes[1] & 0xff;
				int i3 = addressBytes[2] & 0xff;
				localHost = i1 + "." + i2 + "." + i3 + ".1";
			}
		}
		return localHost;
	}

	private Connection connection;

	public boolean isConnected() {
		return connection != null;
	}

	/**
	 * Set when an SSID is requested before a connection exists; setConnection repeats the request
	 * once connected.
	 */
	private boolean ssidPending;

	/**
	 * Returns null while not connected, when WifiManager or connection info is missing, or when
	 * the network id is negative. Otherwise it re-enables that network with the others disabled
	 * before returning the SSID.
	 */
	public String getConnectedSsid() {
		if (connection == null) {
			ssidPending = true;
			return null;
		}
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) return null;

		WifiInfo wifiInfo = wm.getConnectionInfo();
		if (wifiInfo == null) return null;

		int netId = wifiInfo.getNetworkId();
		if (netId < 0) return null;

		wm.enableNetwork(netId, true);

		return wifiInfo.getSSID();
	}

	/**
	 * A failed openSession drops the whole connection, so later calls return null until a new
	 * login sets one.
	 */
	public Session openSession() {
		if (connection != null) {
			Session s = null;
			try {
				s = connection.openSession();
			} catch (Exception e) {
				e.printStackTrace();
				disconnect();
			}
			return s;
		}
		return null;
	}

	private void disconnect() {
		Connection con = connection;
		if (con != null) con.close();
		connection = null;
	}

	/**
	 * Only the first connection is kept: a different one arriving while one is held gets closed.
	 * Installing the first one runs the pending SSID lookup and link keeping, each at most once.
	 */
	public void setConnection(Connection conn) {
		if (connection != conn) {
			if (connection != null) {
				conn.close();
			} else {
				connection = conn;
				if (ssidPending) {
					ssidPending = false;
					getConnectedSsid();
				}
				if (linkKeepPending) {
					linkKeepPending = false;
					startLinkKeeping();
				}
			}
		}
	}

	/**
	 * The HTTP client is dropped only when ListComparer reports a different host. The session
	 * client is always dropped, since it logs in with the old credentials. Clearing loginBlocked
	 * lets startLogin try again.
	 */
	public void setCredentials(Credentials credentials) {
		if (ListComparer.compare(credentials.host, this.credentials.host) != 0) {
			httpRequest = null;
		}
		sessionRequest = null;
		this.credentials = credentials;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("HOST_NAME", credentials.host);
		ed.putString("PASSWORD", credentials.password);
		PrefsUtils.apply(ed);
		loginBlocked = false;
	}

	private Credentials credentials;
	/**
	 * Set by LoginThread after a timeout or a failed login; startLogin refuses until
	 * setCredentials clears it.
	 */
	boolean loginBlocked;
	/**
	 * Non-null while a login attempt runs; LoginThread clears it on every path.
	 */
	LoginThread loginTask;
	private LinkKeepThread linkKeeper;
	private boolean linkKeepPending;

	WifiManager wifiManager;

	/**
	 * Returns false only when blocked. True means a login is running or has just started, not that
	 * it succeeded.
	 */
	public boolean startLogin() {
		if (loginBlocked) return false;

		if (loginTask == null) {
			loginTask = new LoginThread(this, credentials);
			loginTask.start();
		}
		return true;
	}

	public void startLinkKeeping() {
		if (connection == null) {
			linkKeepPending = true;
		} else {
			// A finished thread cannot be restarted, so a new keeper is created.
			if (linkKeeper == null || !linkKeeper.isAlive()) {
				linkKeeper = new LinkKeepThread(context);
				linkKeeper.start();
			}
		}
	}

	public void stopLinkKeeping() {
		linkKeepPending = false;
		if (linkKeeper != null && linkKeeper.isAlive()) {
			// quit only sets a flag; the thread notices it after its current 500 ms sleep.
			linkKeeper.quit();
		}
	}

	/**
	 * Unlike setCredentials, this keeps the HTTP client and loginBlocked as they are. It rereads
	 * the host from preferences rather than from the current credentials.
	 */
	public void setPassword(String password) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String host = sp.getString("HOST_NAME", getLocalHost());
		credentials = new Credentials(host, password);
		sessionRequest = null;
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("PASSWORD", password);
		PrefsUtils.apply(ed);
	}

	public CharSequence getPassword() {
		return credentials.password;
	}

	private RpcClient httpRequest;

	/**
	 * Built once and reused until setCredentials sees a different host.
	 */
	public RpcClient getHttpRequest() {
		RpcClient request = httpRequest;
		if (request == null) {
			request = new RpcClient("http://" + credentials.host);
			httpRequest = request;
		}
		return request;
	}

	private RpcClient sessionRequest;

	/**
	 * The session client captures the credentials it was built with, so it is rebuilt after any
	 * password or credential change.
	 */
	public RpcClient getRpcClient() {
		RpcClient request = sessionRequest;
		if (request == null) {
			request = new SessionLoginRequest(credentials);
			sessionRequest = request;
		}
		return request;
	}

	/* 返回最后一个非回环 IPv4 地址 */
	public static byte[] getLocalAddressBytes() {
		byte[] addressBytes = null;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Each match overwrites the previous one, so the last match wins. On a
					// SocketException, whatever was found so far, possibly null, is returned.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						addressBytes = inetAddress.getAddress();
					}
				}
			}
			return addressBytes;
		} catch (SocketException ex) {
			Log.i("SocketException ", ex.toString());
		}
		return addressBytes;
	}

	public void addSsidListener(SsidListener listener) {
		networkMonitor.addListener(listener);
	}

	public void removeSsidListener(SsidListener listener) {
		networkMonitor.removeListener(listener);
	}

}
