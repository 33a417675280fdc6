/*
 * Runnable that empties the alphabet popup's grid adapter when it runs later.
 */
package com.dw.widget;

class DeferredAction implements Runnable
{
	final AlphabetIndexPopup owner;
	
	DeferredAction(AlphabetIndexPopup owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.gridAdapter.setObjects(AlphabetIndexPopup.emptyList);
	}
}
