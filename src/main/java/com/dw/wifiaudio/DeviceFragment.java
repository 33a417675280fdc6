/*
 * Base fragment that keeps the shared ConnectionManager and the host activity. After an activity
 * result it calls onConnected, which is empty here, whenever the manager reports a connection.
 */
package com.dw.wifiaudio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dw.app.BaseFragment;
import com.dw.wifiaudio.network.ConnectionManager;

public class DeviceFragment extends BaseFragment {
	public ConnectionManager deviceManager;
	public Activity hostActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		deviceManager = ConnectionManager.getInstance(getActivity());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 falls through to case 2 unless it was cancelled. A cancelled result finishes
		// the host activity; any other result for request 1 or 2 checks the connection.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_CANCELED) {
				getActivity().finish();
				break;
			}
			// otherwise continue with the connection check
		case 2:
			if (deviceManager.isConnected()) {
				onConnected();
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	protected void onConnected() {

	}

	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		super.onAttach(activity);
	}

}
