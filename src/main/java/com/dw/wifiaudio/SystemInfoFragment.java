/*
 * Shows a device summary built from two ubus calls that an RpcBatchTask loader repeats.
 * onLoadFinished keeps the second reply, then hands the batch to ServiceStatusFragment, which
 * calls onDataReceived with the first reply. The text is built only once both replies are present.
 */
package com.dw.wifiaudio;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.util.ListFactory;
import com.dw.wifiaudio.network.IndexedRpcResult;
import com.dw.wifiaudio.network.RpcBatchTask;
import com.dw.wifiaudio.network.RpcRequest;

import org.json.JSONObject;

/**
 * Shows the device's model, host name, kernel, firmware release, uptime and memory from ubus
 * system board and system info, read every 5 s through the session client.
 */
public class SystemInfoFragment extends ServiceStatusFragment {
	private TextView infoView;
	private JSONObject info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Order matters: index 0 is system board and index 1 is system info, which onLoadFinished
		// reads by position.
		return new RpcBatchTask(getActivity(), ListFactory.asList(new RpcRequest[] {
				new RpcRequest("system", "board"), new RpcRequest("system", "info") }), true, 5000);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_system_info, container, false);
		infoView = (TextView) view.findViewById(R.id.info);
		return view;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// handleResult passes on the board reply; the info reply is kept for it here.
		info = ((IndexedRpcResult[]) data)[1].response.data;
		// The info reply has to be stored before this call, because onDataReceived runs from
		// inside it and reads info.
		super.onLoadFinished(loader, data);
	}

	@Override
	public void onDataReceived(JSONObject board) {
		// With no info reply yet, the view keeps its current text.
		if (info == null) {
			return;
		}
		JSONObject release = board.optJSONObject("release");
		JSONObject memory = info.optJSONObject("memory");
		long uptime = info.optLong("uptime");
		// Uptime is in seconds. For 90061: 90061/86400 gives 1 day, 90061/3600 = 25 and 25 % 24
		// gives 1 hour, then 1 minute and 1 second, so the line reads 1天 01:01:01. Memory values
		// are shifted right by 20, which divides by 1048576, so 134217728 shows as 128.
		infoView.setText("型号: " + board.optString("model")
				+ "\n主机名: " + board.optString("hostname")
				+ "\n内核: " + board.optString("kernel")
				+ "\n固件版本: " + (release == null ? "" : release.optString("description"))
				+ String.format("\n运行时间: %d天 %02d:%02d:%02d", uptime / 86400, uptime / 3600 % 24, uptime / 60 % 60, uptime % 60)
				+ (memory == null ? "" : String.format("\n内存: 空闲 %d MB / 共 %d MB",
						memory.optLong("free") >> 20, memory.optLong("total") >> 20)));
	}
}
