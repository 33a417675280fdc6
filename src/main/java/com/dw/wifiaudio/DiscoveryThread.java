/*
 * Background thread that finds an audio renderer on the local network by multicast UDP on port
 * 20001. Each loop pass first opens or closes the socket to match the Wi-Fi flag in Main. It then
 * sends a discovery request if listeners exist and no fresh reply has come, and waits up to a
 * second for a reply. An "audio render" reply stores the sender's address in
 * NetworkListenerService.networkRegistry. After 20 seconds without such a reply the address is
 * cleared. shutdown only sets a flag, which the loop checks after the current receive or sleep.
 */
package com.dw.wifiaudio;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

class DiscoveryThread extends Thread {
	private MulticastSocket socket;
	private DatagramPacket discoveryPacket;
	private DatagramPacket receivePacket;
	private byte[] receiveBuffer;
	private char[] charBuffer;
	private volatile boolean stopped;
	private InetAddress group;
	private WifiManager.MulticastLock multicastLock;
	
	public DiscoveryThread(Context context) {
		// A datagram longer than 1024 bytes is cut to its first 1024 bytes on receive.
		receiveBuffer = new byte[1024];
		charBuffer = new char[1024];
		receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
		
		try {
			group = InetAddress.getByName("239.168.10.1");
		} catch (UnknownHostException e) {
		}
		JSONObject discoveryMessage = new JSONObject();
		try {
			discoveryMessage.put("action", "discover");
		} catch (JSONException e) {
		}
		byte[] message = discoveryMessage.toString().getBytes();
		discoveryPacket = new DatagramPacket(message, message.length, group,
				20001);
		
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager
				.createMulticastLock(NetworkListenerService.class.getSimpleName());
		// Without reference counting, one release undoes any number of earlier acquire calls.
		multicastLock.setReferenceCounted(false);
	}
	
	private void updateSocket() {
		// Without Wi-Fi, the address is cleared and any open socket is closed and its lock
		// released. The one-second sleep keeps the loop from spinning while offline.
		if (!Main.isConnected()) {
			// no wifi connection
			NetworkListenerService.networkRegistry.setAddress(null);
			if (socket != null) {
				socket.close();
				multicastLock.release();
				socket = null;
			}
			sleepQuietly(1000);
		} else if (socket == null) {
			try {
				socket = new MulticastSocket(20001);
				// TTL 1 keeps requests on the local subnet. The one-second timeout makes receive
				// return so the loop can recheck stopped and the Wi-Fi state. Passing true to
				// setLoopbackMode turns loopback off, so the device doesn't receive its own
				// request.
				socket.setTimeToLive(1);
				socket.setSoTimeout(1000);
				socket.setLoopbackMode(true);
				socket.joinGroup(group);
				multicastLock.acquire();
			} catch (IOException e) {
				// Any failure while opening leaves socket null, so the next pass tries again after
				// the pause.
				multicastLock.release();
				NetworkListenerService.networkRegistry.setAddress(null);
				e.printStackTrace();
				if (socket != null) {
					socket.close();
					socket = null;
				}
				sleepQuietly(1000);
			}
		}
	}
	
	public void shutdown() {
		this.stopped = true;
	}
	
	@Override
	public void run() {
		Log.i(NetworkListenerService.class.getSimpleName(), "Listen start");
		try {
			listen();
		} finally {
			// Runs on every exit from listen, including an exception, so the lock and socket are
			// let go.
			multicastLock.release();
			if (socket != null) {
				socket.close();
			}
			Log.i(NetworkListenerService.class.getSimpleName(), "Listen stop");
		}
	}
	
	public void sleepQuietly(long millis) {
		try {
			sleep(millis, 0);
		} catch (InterruptedException e) {
		}
	}
	
	private void listen() {
		String debugMessage = "";
		long lastTimeServiceAvailable = System.nanoTime();
		long lastTimeDiscoverySent = 0;
		while (!stopped) {
			
			updateSocket();
			
			if (socket == null) {
				continue;
			}
			
			long currentTime = System.nanoTime();
			try {
				if (NetworkListenerService.networkRegistry.listeners.size() > 0) {
					// Times are in nanoseconds: 1000000000 is one second and 15000000000 is
					// fifteen seconds.
					if (currentTime - lastTimeDiscoverySent > 1000000000
							&& (NetworkListenerService.networkRegistry.getAddress() == null || currentTime
									- lastTimeServiceAvailable > 15000000000L)) {
						// send a request at most once a second while no device
						// is known or its last reply is older than 15 seconds
						socket.send(discoveryPacket);
						lastTimeDiscoverySent = currentTime;
					}
				}
				
				// receive shrinks the packet length to the last datagram's size, so the length is
				// reset to the full buffer before each call.
				receivePacket.setLength(receiveBuffer.length);
				socket.receive(receivePacket);
				if (receivePacket.getLength() > 0) {
					ByteArrayInputStream is = new ByteArrayInputStream(
							receiveBuffer, 0, receivePacket.getLength());
					InputStreamReader reader = new InputStreamReader(is);
					int length = reader.read(charBuffer);
					reader.close();
					String message = new String(charBuffer, 0, length);
					debugMessage = message;
					JSONObject json = new JSONObject(message);
					// optString gives "" for a missing key, so any other or absent service is only
					// logged.
					switch (json.optString("service")) {
					case "audio render":
						NetworkListenerService.networkRegistry
								.setAddress(receivePacket.getAddress());
						lastTimeServiceAvailable = currentTime;
						break;
					default:
						Log.d("NetworkListenerService", message);
					}
				}
			} catch (SocketException e) {
				// A socket error waits a second before the next pass. A receive timeout is the
				// normal case when no reply arrives.
				sleepQuietly(1000);
			} catch (InterruptedIOException e) {
				// no packet received
			} catch (JSONException | IOException e) {
				Log.e(NetworkListenerService.class.getSimpleName(),
						debugMessage);
				e.printStackTrace();
			}
			// Checked on every pass, even without a reply. For example, a reply at 0 s and none
			// after it clears the address on the first pass past 20 s; requests resume after 15 s.
			if (currentTime - lastTimeServiceAvailable > 20000000000L) {
				NetworkListenerService.networkRegistry.setAddress(null);
			}
		}
	}
}
