/*
 * Posted refresh that reloads its owner unless the owner was stopped after scheduling.
 */
package com.dw.wifiaudio.network;

class DelayedRunnable implements Runnable {

	final DelayedRefreshTask owner;

	DelayedRunnable(DelayedRefreshTask owner) {
		this.owner = owner;
	}

	public void run() {
		synchronized (owner.delayedTask) {
			if (owner.paused) {
				return;
			}
		}
		owner.onContentChanged();
	}
}
