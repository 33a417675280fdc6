/*
 * Started service that owns one static DiscoveryThread and the shared AddressNotifier the thread
 * updates. register adds a listener and starts the service. unregister removes one and stops the
 * service once none remain, and onDestroy then asks the thread to shut down. START_STICKY asks the
 * system to recreate the service if it is killed.
 */
package com.dw.wifiaudio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NetworkListenerService extends Service {
	private static DiscoveryThread listenerThread;
	
	public static final AddressNotifier networkRegistry;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// listenerThread is static, so repeated start commands reuse the running thread instead of
		// starting a second one.
		if (listenerThread == null) {
			listenerThread = new DiscoveryThread(this);
			listenerThread.start();
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listenerThread != null) {
			listenerThread.shutdown();
			listenerThread = null;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public static void register(Context context, AddressListener listener) {
		networkRegistry.addListener(listener);
		if (networkRegistry.hasListeners()) {
			context.startService(new Intent(context, NetworkListenerService.class));
		}
	}
	
	public static void unregister(Context context, AddressListener listener) {
		networkRegistry.removeListener(listener);
		if (!networkRegistry.hasListeners()) {
			context.stopService(new Intent(context, NetworkListenerService.class));
		}
	}
	
	static {
		networkRegistry = new AddressNotifier();
	}
}
