/*
 * Starts a login attempt when the editor sends the login action id or IME_NULL (as from the Enter
 * key) and consumes the event; other actions return false so the system handles them.
 */
package com.dw.wifiaudio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity owner;

	LoginEditorActionListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		if (id == R.id.login || id == EditorInfo.IME_NULL) {
			owner.attemptLogin();
			return true;
		}
		return false;
	}
}
