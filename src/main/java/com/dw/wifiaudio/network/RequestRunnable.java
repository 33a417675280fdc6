/*
 * Runs one RPC through RpcClient.invoke with the stored session id, then passes the response to
 * the callback on whichever thread executes it.
 */
package com.dw.wifiaudio.network;

class RequestRunnable implements Runnable {
	final RpcClient request;
	private final RpcCallback callback;

	private final RpcRequest rpc;

	private final String sessionId;

	RequestRunnable(RpcClient request, RpcCallback callback, RpcRequest rpc, String sessionId) {
		this.request = request;
		this.callback = callback;
		this.rpc = rpc;
		this.sessionId = sessionId;
	}

	@Override
	public void run() {
		callback.onResponse(request.invoke(rpc, false, sessionId));
	}
}
