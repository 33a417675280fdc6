/*
 * When a fade animation ends, sets the login form to GONE when hiding or to VISIBLE otherwise, so
 * the final visibility matches the direction of the fade.
 */
package com.dw.wifiaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginFormFadeListener extends AnimatorListenerAdapter {
	final LoginActivity owner;
	private final boolean hide;

	LoginFormFadeListener(LoginActivity owner, boolean hide) {
		this.owner = owner;
		this.hide = hide;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.loginForm.setVisibility(hide ? View.GONE : View.VISIBLE);
	}
}
