/*
 * Keeps the most recent device address and calls every registered AddressListener when setAddress
 * stores a different value. Listeners live in a copy-on-write list, so a listener may add or
 * remove listeners while it is being notified without disturbing the loop in progress.
 */
package com.dw.wifiaudio;

import com.dw.util.ListComparer;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the last discovered device address and tells its listeners when it changes.
 */
public class AddressNotifier {
	public final List listeners = new CopyOnWriteArrayList();
	private volatile InetAddress address;

	public void addListener(AddressListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(AddressListener listener) {
		listeners.remove(listener);
	}

	public boolean hasListeners() {
		return !listeners.isEmpty();
	}

	public InetAddress getAddress() {
		return address;
	}

	public void setAddress(InetAddress address) {
		// Only a change, as judged by ListComparer.equals, stores the address and notifies;
		// setting an equal address again is silent.
		if (!ListComparer.equals(address, this.address)) {
			this.address = address;
			for (Object listener : listeners) {
				((AddressListener) listener).onAddressChanged(this);
			}
		}
	}
}
