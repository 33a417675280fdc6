/*
 * Base fragment for screens that need a logged-in connection. It gets the ConnectionManager
 * instance in onCreate, shows at most one login prompt at a time, and turns the login screen's
 * result into a call to onLoginSuccess. Request code 1 finishes the host activity if login is
 * cancelled, while request code 2 only rechecks the connection. The activity field is set in
 * onAttach, and the dialogs are built on it, so prompts need the fragment to be attached.
 */
package com.dw.wifiaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dw.app.TitledFragment;
import com.dw.wifiaudio.network.ConnectionManager;

public class LoginAwareActivity extends TitledFragment {
	protected Activity activity;

	protected ConnectionManager serviceClient;

	boolean loginPending;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceClient = ConnectionManager.getInstance(getActivity());
	}

	public void requestLogin() {
		startActivityForResult(serviceClient.createLoginIntent(), 1);
	}

	public void showLoginDialog(String message) {
		showLoginPrompt(message, false);
	}

	public void showLoginPrompt(String message, boolean finishOnCancel) {
		// loginPending blocks a second dialog until the listener clears it on a click or a cancel.
		if (!loginPending) {
			loginPending = true;

			final LoginDialogClickListener listener = new LoginDialogClickListener(this, finishOnCancel);

			new AlertDialog.Builder(activity)
					.setMessage(message)
					.setPositiveButton(R.string.action_login, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(listener)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 comes from requestLogin or from a prompt with finishOnCancel set; request 2
		// comes from a prompt without it.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_CANCELED) {
					this.getActivity().finish();
					break;
				}
				// a login that was not cancelled is handled like request 2
			case 2:
				if (serviceClient.isConnected()) {
					// Success is reported only if the connection manager now says it is connected;
					// otherwise nothing happens and no new prompt opens.
					onLoginSuccess();
				}
				break;

			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Hook for subclasses, called after a login screen returns and the connection is up.
	 */
	protected void onLoginSuccess() {
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onAttach(android.app.Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}


}
