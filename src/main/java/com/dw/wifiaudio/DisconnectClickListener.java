/*
 * Handles the disconnect dialog's positive button by queueing a dwd "disable_wwan" request on the
 * fragment's loader and marking the network as disconnecting (state 4) at once.
 */
package com.dw.wifiaudio;

import android.content.DialogInterface;

import com.dw.wifiaudio.network.RpcRequest;

class DisconnectClickListener implements DialogInterface.OnClickListener {
	final WifiListFragment owner;
	private final WifiNetwork network;

	DisconnectClickListener(WifiListFragment owner, WifiNetwork network) {
		this.owner = owner;
		this.network = network;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.loader.enqueue("disable_wwan", new RpcRequest("dwd", "disable_wwan"));
		owner.setNetworkState(network, 4);
	}
}
