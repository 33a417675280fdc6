/*
 * Forwards change and invalidation callbacks from a wrapped adapter to the ListAdapterWrapper that
 * registered this observer.
 */
package com.dw.widget;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver
{
	final ListAdapterWrapper wrapper;
	
	AdapterObserver(ListAdapterWrapper wrapper)
	{
		this.wrapper = wrapper;
	}

	@Override
	public void onChanged() {
		wrapper.onDataChanged();
	}

	@Override
	public void onInvalidated() {
		wrapper.onDataInvalidated();
	}
}
