package com.dw.wifiaudio.network;

import org.json.JSONObject;

public class RpcResponse {
	public int code;
	public String message;
	public JSONObject data;

	private RpcResponse(JSONObject data) {
		this.data = data;
	}
	
	private RpcResponse(int code) {
		this.code = code;
	}

	private RpcResponse(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public boolean isSuccess() {
		return code == 0;
	}

}
