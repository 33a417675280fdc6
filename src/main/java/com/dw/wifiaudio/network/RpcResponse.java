package com.dw.wifiaudio.network;

import org.json.JSONObject;

/**
 * RPC outcome: code 0 means success with data holding the JSON result. Any other code, with an
 * optional message, describes the failure.
 */
public class RpcResponse {
	public int code;
	public String message;
	public JSONObject data;

	RpcResponse(JSONObject data) {
		this.data = data;
	}
	
	RpcResponse(int code) {
		this.code = code;
	}

	RpcResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return code == 0;
	}

}
