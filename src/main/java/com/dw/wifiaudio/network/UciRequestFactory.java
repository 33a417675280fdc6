/*
 * Builds predefined UCI RPC requests by index, and the index becomes the request id. Index 0 reads
 * option name of section core in config gmediarender; other indexes throw
 * IllegalArgumentException.
 */
package com.dw.wifiaudio.network;

import org.json.JSONException;
import org.json.JSONObject;

public class UciRequestFactory {

	public static RpcRequest createUciRequest(int index) {
		RpcRequest request;
		try {
			switch (index) {
				case 0:
					JSONObject params = new JSONObject();
					params.put("config", "gmediarender");
					params.put("section", "core");
					params.put("option", "name");

					request = new RpcRequest("uci", "get", params, index);
					break;
				default:
					throw new IllegalArgumentException();
			}
		} catch (JSONException e) {
			// 应该不会出现
			throw new RuntimeException(e);
		}
		return request;
	}
}
