package com.dw.wifiaudio;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the login screen on the positive button and always clears loginPending, also when the
 * prompt is cancelled, so a new prompt can be shown afterwards.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final LoginAwareActivity owner;
	private final boolean finishOnCancel;

	LoginDialogClickListener(LoginAwareActivity owner, boolean finishOnCancel) {
		this.owner = owner;
		this.finishOnCancel = finishOnCancel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = owner.serviceClient.createLoginIntent();

			// finishOnCancel picks request 1, where a cancel finishes the host, over request 2.
			owner.startActivityForResult(intent, this.finishOnCancel ? 1 : 2);
		}
		owner.loginPending = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.loginPending = false;
	}
}
