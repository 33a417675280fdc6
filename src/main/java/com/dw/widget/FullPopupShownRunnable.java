package com.dw.widget;

/**
 * Runs once the full popup is up and reads the list's sections again, so sections that arrived
 * while it opened are shown.
 */
class FullPopupShownRunnable implements Runnable {
	/**
	 * Held strongly, so while this is posted the popup is kept alive until the run.
	 */
	final AlphabetIndexPopup owner;

	FullPopupShownRunnable(AlphabetIndexPopup owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.updateSections();
	}
}
