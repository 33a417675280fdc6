/*
 * Wraps a ListAdapter and forwards each adapter call to it, answering as an empty list when the
 * wrapped adapter is null. An AdapterObserver registered on the wrapped adapter routes its changes
 * to onDataChanged. That method runs the rebuildIndex hook before notifying this wrapper's own
 * observers. Invalidations are passed straight on.
 */
package com.dw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements Filterable
{
	private final ListAdapter adapter;
	private final boolean filterable;
	
	public ListAdapterWrapper(ListAdapter adapter)
	{
		this.adapter = adapter;
		// A null adapter is not Filterable, so getFilter returns null in that case.
		this.filterable = adapter instanceof Filterable;
		if(this.adapter != null)
		{
			this.adapter.registerDataSetObserver(new AdapterObserver(this));
		}
	}
	
	@Override
	public boolean areAllItemsEnabled() {
    	return this.adapter != null ? this.adapter.areAllItemsEnabled() : true;
	}

	@Override
	public int getCount() {
    	return adapter != null ? adapter.getCount() :0 ;		
	}

	@Override
	public Filter getFilter() {
		return filterable ? ((Filterable)adapter).getFilter() : null;
	}

	@Override
	public Object getItem(int position) {
		return adapter != null ? adapter.getItem(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return adapter != null ? adapter.getItemId(position) :0 ;
	}

	@Override
	public int getItemViewType(int position) {
		return adapter != null ? adapter.getItemViewType(position) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		// Returns 1 without an adapter because list views expect at least one view type.
		return adapter != null ? adapter.getViewTypeCount() : 1; 
	}

	@Override
	public boolean hasStableIds() {
		return adapter != null ? adapter.hasStableIds() : false;
	}

	@Override
	public boolean isEmpty() {
		return this.adapter == null || this.adapter.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
    	return adapter != null ? adapter.isEnabled(position) : false ;
	}
	
	/**
	 * rebuildIndex runs first so that subclass state is current before observers read the data
	 * again.
	 */
	protected void onDataChanged()
	{
		rebuildIndex();
		notifyDataSetChanged();
	}
	
	/**
	 * Called when the wrapped adapter's data changed, before the change is passed on.
	 */
	protected void rebuildIndex()
	{
	}
	
	protected void onDataInvalidated()
	{
		notifyDataSetInvalidated();
	}
}
