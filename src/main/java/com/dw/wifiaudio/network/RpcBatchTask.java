/*
 * Loader that runs a fixed list of RPC requests and delivers their results tagged with request
 * ids, repeating after the configured delay. Requests added through enqueue are first handed to
 * the client's submit one at a time, and only then is the fixed list called. Each enqueue forces a
 * reload. With loginRequired the session-login client is used; otherwise the plain HTTP client is.
 */
package com.dw.wifiaudio.network;

import android.content.Context;

import com.dw.util.ListFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class RpcBatchTask extends DelayedRefreshTask {

	ArrayList requests;
	private HashMap pending;
	private final boolean loginRequired;
	private int requestCounter;

	public RpcBatchTask(Context context, ArrayList requests, boolean loginRequired, int delayMillis) {
		super(context, delayMillis);
		this.pending = new HashMap();
		this.loginRequired = loginRequired;
		this.requests = requests;
	}

	/**
	 * Convenience form: one request with id 0 and no login, so it goes through the plain HTTP
	 * client.
	 */
	public RpcBatchTask(Context context, String target, String method, JSONObject params, int delayMillis) {
		this(context, ListFactory.asList(new RpcRequest[] { new RpcRequest(target, method, params) }), false, delayMillis);
	}

	@Override
	public Object loadInBackground() {
		return runRequests();
	}

	public IndexedRpcResult[] runRequests() {
		RpcClient client;
		if (loginRequired) {
			client = connectionManager.getRpcClient();
		} else {
			client = connectionManager.getHttpRequest();
		}

		for (;;) {
			/* 取出一个待发送的请求 */
			RpcRequest rpc = null;
			synchronized (pending) {
				// Takes one arbitrary entry, since HashMap has no order. Breaking right after the
				// removal means the iterator is never advanced after the map changed.
				for (Iterator it = pending.keySet().iterator(); it.hasNext();) {
					String id = (String) it.next();
					rpc = (RpcRequest) pending.remove(id);
					break;
				}
			}

			if (rpc == null) {
				/* 执行所有请求并收集结果 */
				IndexedRpcResult[] result = new IndexedRpcResult[requests.size()];
				int i = 0;
				for (RpcRequest request : (ArrayList<RpcRequest>) requests) {
					result[i++] = new IndexedRpcResult(client.call(request), request.id);
				}
				return result;
			}
			client.submit(rpc);
		}
	}

	public void enqueue(String id, RpcRequest rpc) {
		synchronized (pending) {
			if (id == null) {
				// Without an id, a counter value is used, e.g. "0" then "1"; a caller-given id
				// equal to a pending one replaces that request.
				id = String.valueOf(requestCounter++);
			}
			pending.put(id, rpc);
		}

		onContentChanged();
	}

}
