/*
 * Receives the response of an asynchronous RPC call.
 */
package com.dw.wifiaudio.network;

public interface RpcCallback {
	/**
	 * RPC调用后的回调函数
	 */
	void onResponse(RpcResponse result);
}
