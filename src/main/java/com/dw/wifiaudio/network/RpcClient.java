/*
 * Sends ubus calls to the device as JSON-RPC over HTTP and turns each reply or failure into an
 * RpcResponse. call and the async methods go through invoke, which builds the request, sends it
 * with post, maps the reply with parse and may resend once. getSessionId and invalidateSession are
 * overridable hooks that supply the session. Async calls run on one cached thread pool shared by
 * all instances.
 */
package com.dw.wifiaudio.network;

import com.dw.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过HTTP调用设备上的ubus JSON-RPC接口(POST baseUrl/ubus)
 * 客户端错误: -2 请求失败, -3 请求超时或没有会话
 */
public class RpcClient {
	public static final int CODE_FAILED = -2;
	public static final int CODE_TIMEOUT = -3;
	static final String ANONYMOUS_SESSION = "00000000000000000000000000000000";
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Shared by every instance, so request ids keep rising across clients, starting at 1 for the
	 * first call.
	 */
	private static final AtomicInteger requestCounter = new AtomicInteger();

	private final String url;

	public RpcClient(String baseUrl) {
		this.url = baseUrl + "/ubus";
	}

	public RpcResponse call(RpcRequest rpc) {
		return invoke(rpc, true, getSessionId());
	}

	public RpcResponse call(String object, String method, JSONObject params) {
		return call(new RpcRequest(object, method, params));
	}

	/**
	 * Runs the call on the caller's thread and drops the response.
	 */
	public void submit(RpcRequest rpc) {
		call(rpc);
	}

	/**
	 * Sends one call with the given session. With retry set, a call that the device refuses for its
	 * session is sent once more with a new one.
	 */
	RpcResponse invoke(RpcRequest rpc, boolean retry, String sessionId) {
		// A null session fails at once as CODE_TIMEOUT, without any network traffic.
		if (sessionId == null) {
			return new RpcResponse(CODE_TIMEOUT, "no session");
		}
		RpcResponse response;
		try {
			JSONObject request = new JSONObject();
			request.put("jsonrpc", "2.0");
			request.put("id", requestCounter.incrementAndGet());
			request.put("method", "call");
			// For object system and method info the body is
			// {"jsonrpc":"2.0","id":n,"method":"call","params":[session,"system","info",{}]}; null
			// params become an empty object.
			request.put("params", new JSONArray().put(sessionId).put(rpc.target).put(rpc.method)
					.put(rpc.params == null ? new JSONObject() : rpc.params));
			response = parse(new JSONObject(post(request.toString())));
		} catch (SocketTimeoutException e) {
			return new RpcResponse(CODE_TIMEOUT, e.getMessage());
		} catch (IOException | JSONException e) {
			return new RpcResponse(CODE_FAILED, e.getMessage());
		}
		// -32001 session not found, -32002 access denied
		if (retry && (response.code == -32001 || response.code == -32002)) {
			invalidateSession();
			// retry is false on the resend, so at most two requests go out. In this class
			// invalidateSession does nothing and getSessionId returns the same value, so the
			// resend carries the same session unless a subclass overrides them.
			return invoke(rpc, false, getSessionId());
		}
		return response;
	}

	private static RpcResponse parse(JSONObject reply) {
		JSONObject error = reply.optJSONObject("error");
		if (error != null) {
			return new RpcResponse(error.optInt("code", CODE_FAILED), error.optString("message", null));
		}
		JSONArray result = reply.optJSONArray("result");
		if (result == null) {
			return new RpcResponse(CODE_FAILED, "no result");
		}
		int status = result.optInt(0);
		// A result of [0, {...}] succeeds with that object, and [0] alone passes null to the same
		// constructor; any other first element becomes the response code.
		return status == 0 ? new RpcResponse(result.optJSONObject(1)) : new RpcResponse(status);
	}

	private String post(String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect timeout 5 s, read timeout 10 s; either raises SocketTimeoutException, which
			// invoke maps to CODE_TIMEOUT.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw IOException, which invoke maps to
			// CODE_FAILED.
			InputStream in = connection.getInputStream();
			try {
				return StreamUtils.readFully(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The callback runs on a worker thread.
	 */
	public void callAsync(final RpcRequest rpc, final RpcCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(call(rpc));
			}
		});
	}

	public void callAsync(RpcRequest rpc, String sessionId, RpcCallback callback) {
		executor.execute(new RequestRunnable(this, callback, rpc, sessionId));
	}

	public void callAsync(String object, String method, JSONObject params, RpcCallback callback) {
		callAsync(new RpcRequest(object, method, params), callback);
	}

	public void enqueue(RpcRequest rpc, RpcCallback callback) {
		callAsync(rpc, callback);
	}

	protected void invalidateSession() {
	}

	protected String getSessionId() {
		return ANONYMOUS_SESSION;
	}
}
