/*
 * Runnable that passes the list view's stored clicked position to its item click listener.
 */
package com.dw.widget;

class ItemClickTask implements Runnable
{
	final ScrollableListView owner;
	
	ItemClickTask(ScrollableListView owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.itemClickListener.onItemClicked(owner.clickedPosition);		
	}
}
