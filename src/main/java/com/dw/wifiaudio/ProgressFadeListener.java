/*
 * When a fade animation ends, sets the login screen's progress view to VISIBLE when showing or to
 * GONE otherwise; it is the counterpart of LoginFormFadeListener.
 */
package com.dw.wifiaudio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressFadeListener extends AnimatorListenerAdapter {
	final LoginActivity owner;
	private final boolean show;

	ProgressFadeListener(LoginActivity owner, boolean show) {
		this.owner = owner;
		this.show = show;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
