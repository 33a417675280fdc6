/*
 * Forwards a click on its view to the login activity's attemptLogin.
 */
package com.dw.wifiaudio;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity owner;

	LoginClickListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.attemptLogin();
	}
}
