/*
 * Immutable description of one RPC: target object, method, optional JSON params and an id that
 * batch results echo back. The shorter forms default the id to 0 and params to null.
 */
package com.dw.wifiaudio.network;

import org.json.JSONObject;

public class RpcRequest {
	public final JSONObject params;
	public final String target;
	public final String method;
	public final int id;

	public RpcRequest(String target, String method, JSONObject params, int id) {
		this.target = target;
		this.method = method;
		this.params = params;
		this.id = id;
	}

	public RpcRequest(String target, String method, JSONObject params) {
		this(target, method, params, 0);
	}

	public RpcRequest(String target, String method) {
		this(target, method, null);
	}
}
