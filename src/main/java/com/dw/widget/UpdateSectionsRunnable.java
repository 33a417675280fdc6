package com.dw.widget;

/**
 * The retry posted while an active popup has no sections yet.
 */
class UpdateSectionsRunnable implements Runnable {
	final AlphabetIndexPopup owner;

	/**
	 * Holds a strong reference to the popup until this runnable is run or removed from its queue.
	 */
	UpdateSectionsRunnable(AlphabetIndexPopup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on whichever thread the runnable was posted to.
		owner.updateSections();
	}
}
