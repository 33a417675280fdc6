package com.dw.wifiaudio;

/**
 * Told when the discovered device address changes.
 */
public interface AddressListener {
	/**
	 * Called on the thread that called setAddress, after the new address is stored, so getAddress
	 * already returns it.
	 */
	void onAddressChanged(AddressNotifier notifier);
}
