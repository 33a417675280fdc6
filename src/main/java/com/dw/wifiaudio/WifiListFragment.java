/*
 * Lists Wi-Fi networks from a dwd "wifiscan" RPC loader and lets the user join, forget or
 * disconnect them. Scan results go from onLoadFinished to handleScanResult, become WifiNetwork
 * objects, and are sorted into the adapter. User actions queue requests on the same loader, give
 * the tapped network a local state, and record it in pendingNetwork and lastScanTime. For 5
 * seconds after such an action, new scans keep the connecting or disconnecting state instead of
 * the scanned one. A scan timeout starts a login, and link keeping runs only while the fragment is
 * resumed.
 */
package com.dw.wifiaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dw.app.AlertDialogFragment;
import com.dw.app.EditTextDialogFragment;
import com.dw.app.EditTextDialogFragment.Parameter;
import com.dw.app.ListViewController;
import com.dw.util.ListComparer;
import com.dw.util.ListFactory;
import com.dw.wifiaudio.network.ConnectionManager;
import com.dw.wifiaudio.network.IndexedRpcResult;
import com.dw.wifiaudio.network.RpcBatchTask;
import com.dw.wifiaudio.network.RpcRequest;
import com.dw.wifiaudio.network.RpcClient;
import com.dw.wifiaudio.network.RpcResponse;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public class WifiListFragment extends ListViewController implements LoaderManager.LoaderCallbacks {
	private static final String TAG = WifiListFragment.class.getSimpleName();

	private WifiListAdapter adapter;

	// DisconnectClickListener also uses it to queue its disable_wwan request.
	RpcBatchTask loader;

	// The latest parsed scan; while it is null, updateNetworkStates does nothing.
	private ArrayList allNetworks;

	// Holds System.nanoTime() from setNetworkState; scans within 5 s of it keep the local state of
	// the pending network.
	private long lastScanTime;

	// The network tapped last; dialog callbacks act on it, and its state is applied again to
	// entries with the same SSID in new scans.
	private WifiNetwork pendingNetwork;

	private ConnectionManager client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new WifiListAdapter(getActivity());
		// initLoader returns the loader built by onCreateLoader, or one that already exists, and
		// it is cast here so requests can be queued on it.
		loader = (RpcBatchTask) getLoaderManager().initLoader(0, null, this);
		client = ConnectionManager.getInstance(getActivity());
	}

	// A bad entry stops parsing but keeps the entries read before it; e.g. if entry 3 has no ssid,
	// entries 0 to 2 are still listed.
	private void populateNetworks(JSONArray arr) {
		if (arr != null) {
			ArrayList networks = ListFactory.newArrayList();
			try {
				for (int i = 0; i < arr.length(); i++) {
					JSONObject jobj = arr.getJSONObject(i);
					WifiNetwork network = new WifiNetwork(this, jobj);
					networks.add(network);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			allNetworks = networks;

			// 5,000,000,000 ns is 5 s; outside that window the scanned states replace the list
			// directly, and inside it updateNetworkStates first lays the pending state over them.
			if ((System.nanoTime() - lastScanTime) > 5000000000L) {
				sortNetworks(networks);
				adapter.setObjects(networks);
			} else {
				updateNetworkStates();
			}
			// The adapter is attached on the first scan that yields a list.
			if (getListAdapter() == null) {
				this.setListAdapter(this.adapter);
			}
		}
	}

	// Keeps a local state only while the scan has not caught up: disconnecting (4) stays while the
	// scan still reports connected, and connecting (2) stays while it reports not connected, for
	// every entry with the pending SSID. E.g. after tapping disconnect, a scan that still shows
	// the network as connected keeps "正在断开...".
	private void updateNetworkStates() {
		ArrayList networks = allNetworks;
		WifiNetwork pendingNetwork = this.pendingNetwork;
		if (networks != null) {
			if (pendingNetwork != null) {
				for (WifiNetwork network : (ArrayList<WifiNetwork>) networks) {
					if (ListComparer.equal(network.ssid, pendingNetwork.ssid)) {
						if (pendingNetwork.state == 4) {
							if (network.connected) {
								network.state = 4;
							}
						} else if (pendingNetwork.state == 2) {
							if (!network.connected) {
								network.state = 2;
							}
						}
					}
				}
			}
			sortNetworks(networks);
			adapter.setObjects(networks);
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The loader carries a single dwd wifiscan request; its results come back through
		// onLoadFinished.
		return new RpcBatchTask(getActivity(), ListFactory.fromArray(new RpcRequest[]{new RpcRequest("dwd", "wifiscan")}), true, 5000);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		WifiNetwork network = (WifiNetwork) adapter.getItem(position);
		// Recorded before any dialog opens, so handleFragmentEvent knows which network the
		// dialog's buttons refer to.
		pendingNetwork = network;

		// A connected network gets a disconnect confirmation instead of a join dialog.
		if (network.state == 3) { // connected
			DialogInterface.OnClickListener listener = new DisconnectClickListener(this, network);
			new AlertDialog.Builder(getActivity())
					.setMessage(network.ssid)
					.setNegativeButton(android.R.string.cancel, null)
					.setPositiveButton("断开", listener)
					.show();
			return;
		}

		if (network.isOpen()) {
			// Open networks get a plain confirm dialog; the neutral "忘记" text is given only for
			// saved networks.
			AlertDialogFragment dialog = AlertDialogFragment
					.newInstance("", network.ssid, "加入", getString(android.R.string.cancel), network.saved ? "忘记" : "",
							0,
							true
					);

			// Both dialog kinds use the "password" tag, which handleFragmentEvent checks.
			dialog.show(this.getFragmentManager(), "password");
		} else {

			Parameter param = new EditTextDialogFragment.Parameter();
			param.title = network.ssid;
			param.hint = "密码";
			param.positiveText = getString(android.R.string.ok);
			param.negativeText = getString(android.R.string.cancel);
			if (network.saved) {
				param.neutralText = "忘记";
			}
			param.isPassword = true;
			// Filled in beforehand with the key reported by the scan.
			param.text = network.key;
			param.lockVisibility = network.getLockVisibility();

			EditTextDialogFragment fragment = EditTextDialogFragment.newInstance(param);
			fragment.show(this.getFragmentManager(), "password");
		}
	}

	// Starts the 5 s window in which scans keep this local state, then re-sorts and redraws right
	// away.
	void setNetworkState(WifiNetwork network, int state) {
		lastScanTime = System.nanoTime();
		network.state = state;
		updateNetworkStates();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		handleScanResult(loader, (IndexedRpcResult[]) data);
	}

	public void handleScanResult(Loader loader, IndexedRpcResult[] results) {
		// Only the first result is examined; the array must not be empty.
		RpcResponse res = results[0].response;

		// On a timeout, if startLogin returns false the login screen opens with request 1, and
		// cancelling it finishes the activity.
		if (res.code == RpcClient.CODE_TIMEOUT) {
			if (!client.startLogin()) {
				this.startActivityForResult(client.createLoginIntent(), 1);
			}
			return;
		}

		// Failures are only logged, so the list keeps what it showed before.
		if (!res.isSuccess()) {
			if (res.message != null) {
				Log.e(TAG, res.message);
			}
		} else {
			if (res.data != null) {
				JSONArray arr = res.data.optJSONArray("list");
				populateNetworks(arr);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	private void sortNetworks(ArrayList networks) {
		Collections.sort(networks, new WifiNetworkComparator(this));
	}

	@Override
	protected boolean handleFragmentEvent(Fragment fragment, int what, int action, int data, Object obj) {
		boolean result = true;
		// Only click events from the "password" dialogs are handled here; all other events go to
		// the base controller.
		if (what == R.id.what_dialog_onclick && fragment != null && "password".equals(fragment.getTag())) {
			if (action == DialogInterface.BUTTON_POSITIVE) {
				WifiNetwork network = pendingNetwork;
				if (network != null) {
					JSONObject params = new JSONObject();
					try {
						params.put("ssid", network.ssid);
						params.put("bssid", network.bssid);
						params.put("encryption", network.getEncryptionName());
						// obj is the dialog's text cast to String; if a put throws, the request is
						// still sent with the fields added before it.
						params.put("key", (String) obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					loader.enqueue("setwwan", new RpcRequest("dwd", "setwwan", params));
					// Connecting shows at once, before any scan confirms it.
					setNetworkState(network, 2);
				}
			} else if (action == DialogInterface.BUTTON_NEUTRAL) {
				WifiNetwork network = pendingNetwork;
				if (network != null) {
					JSONObject params = new JSONObject();
					try {
						params.put("ssid", network.ssid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Forgetting sends a "delete" request but sets no local state, so the list
					// changes only with a later scan.
					loader.enqueue("delete", new RpcRequest("dwd", "delete", params));
				}

			}
		} else {
			result = super.handleFragmentEvent(fragment, what, action, data, obj);
		}
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.title_wifi));
		// Link keeping runs only between onResume() and onPause().
		client.startLinkKeeping();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request 1, a cancelled login finishes the host activity; other results of request 1
		// do nothing here.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_CANCELED) {
					this.getActivity().finish();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		// Stopped before super.onPause, matching the start in onResume.
		client.stopLinkKeeping();

		super.onPause();
	}


}
