/*
 * Pairs an RPC response with the id of the request that produced it.
 */
package com.dw.wifiaudio.network;

public class IndexedRpcResult {
	public final RpcResponse response;
	public final int id;

	IndexedRpcResult(RpcResponse response, int id) {
		this.response = response;
		this.id = id;
	}
}
