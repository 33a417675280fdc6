package com.dw.wifiaudio;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the login screen on the positive button and always clears loginPending, also when the
 * prompt is cancelled, so a new prompt can be shown afterwards.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final LoginAwareActivity owner;
	private final boolean retry;

	LoginDialogClickListener(LoginAwareActivity owner, boolean retry) {
		this.owner = owner;
		this.retry = retry;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = owner.serviceClient.createLoginIntent();

			// retry picks request 1, where a cancel finishes the host, over request 2.
			owner.startActivityForResult(intent, this.retry ? 1 : 2);
		}
		((LoginAwareActivity)owner).loginPending = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.loginPending = false;
	}
}
