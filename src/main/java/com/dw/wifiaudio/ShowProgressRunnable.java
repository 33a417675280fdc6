/*
 * Shows the owner's progress view; ServiceStatusFragment posts it with a delay after each result.
 */
package com.dw.wifiaudio;

import android.view.View;

class ShowProgressRunnable implements Runnable {
	final ServiceStatusFragment owner;

	ShowProgressRunnable(ServiceStatusFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressView.setVisibility(View.VISIBLE);
	}
}
