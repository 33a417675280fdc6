package com.dw.widget;

/**
 * Runs once the docked popup is up and reads the list's sections again, so sections that arrived
 * while it opened are shown.
 */
class InViewPopupShownRunnable implements Runnable {
	/**
	 * Held strongly, so while this is posted the popup stays reachable until the run.
	 */
	final AlphabetIndexPopup owner;

	InViewPopupShownRunnable(AlphabetIndexPopup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateSections();
	}
}
