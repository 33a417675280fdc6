/*
 * Settings screen with Wi-Fi, device name and password entries. A loader set up in onCreate runs a
 * batch of one uci request and shows each result's "value" as the device name summary. A load is
 * forced when the view is built while the service client is connected, or after login succeeds;
 * otherwise a login prompt comes first. Tapping an entry opens the Wi-Fi or name dialog as a child
 * fragment, or shows PasswordFragment in its own activity.
 */
package com.dw.wifiaudio.settings;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dw.android.widget.TowLineTextView;
import com.dw.app.FragmentShowActivity;
import com.dw.util.ListFactory;
import com.dw.wifiaudio.LoginAwareActivity;
import com.dw.wifiaudio.PasswordFragment;
import com.dw.wifiaudio.R;
import com.dw.wifiaudio.network.IndexedRpcResult;
import com.dw.wifiaudio.network.RpcBatchTask;
import com.dw.wifiaudio.network.RpcRequest;
import com.dw.wifiaudio.network.RpcResponse;
import com.dw.wifiaudio.network.UciRequestFactory;

public class SettingsFragment extends LoginAwareActivity implements LoaderManager.LoaderCallbacks<IndexedRpcResult[]>, View.OnClickListener {
    private static final String TAG = SettingsFragment.class.getSimpleName();

    private TowLineTextView wifiItem;
    private TowLineTextView devNameItem;
    private TowLineTextView passwordItem;
    private RpcBatchTask loader;

    @Override
    public void onLoadFinished(Loader<IndexedRpcResult[]> loader, IndexedRpcResult[] results) {
	// The batch holds a single request, so index 0 is its result; a failed or empty reply keeps
	// the old summary.
	RpcResponse response = results[0].response;
	if (response.isSuccess() && response.data != null) {
	    String devName = response.data.optString("value");
	    devNameItem.setSummary(devName);
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Kept so refresh can force a reload; initLoader hands back the existing loader for id 0 when
	// the fragment is recreated.
	loader = (RpcBatchTask) getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View root = inflater.inflate(R.layout.fragment_settings, container, false);

	wifiItem = (TowLineTextView) root.findViewById(R.id.wifi);
	devNameItem = (TowLineTextView) root.findViewById(R.id.dev_name);
	passwordItem = (TowLineTextView) root.findViewById(R.id.password);

	wifiItem.setOnClickListener(this);
	devNameItem.setOnClickListener(this);
	passwordItem.setOnClickListener(this);

	// When not connected, the prompt is shown instead of loading, and onLoginSuccess starts the
	// load later.
	if (!serviceClient.isConnected()) {
	    showLoginPrompt("登录以获取配置信息？", true);
	} else {
	    refresh();
	}
	return root;
    }

    @Override
    protected void onLoginSuccess() {
	refresh();
    }

    private void refresh() {
	// onContentChanged forces a load if the loader is started, or flags one for when it starts.
	loader.onContentChanged();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.wifi:
	    // Shown with the child fragment manager so the dialogs belong to this fragment.
	    new WifiSettingDialog().show(getChildFragmentManager(), null);
	    break;
	case R.id.dev_name:
	    new DevNameDialog().show(getChildFragmentManager(), null);
	    break;
	case R.id.password:
	    // The password entry's title is used as the title of the screen it opens.
	    FragmentShowActivity.showFragment(activity, passwordItem.getTitle().toString(), PasswordFragment.class);
	    break;
	}
    }

    @Override
    public Loader<IndexedRpcResult[]> onCreateLoader(int id, Bundle args) {
	RpcRequest request = UciRequestFactory.createUciRequest(0);
	// A batch of one uci request; it is loaded again 3000 ms after each result.
	return new RpcBatchTask(activity, ListFactory.asList(new RpcRequest[]{request}), true, 3000);
    }

    @Override
    public void onLoaderReset(Loader<IndexedRpcResult[]> loader) {
    }
}
