/*
 * Adapts a list of objects to text rows, writing each item's text into a TextView of an inflated
 * layout, and supports filtering through ArrayFilter. Two lists are kept: visibleObjects is what
 * the adapter shows, while allObjects, created by the first filter pass, holds every item from
 * then on. List swaps and the pending flag are guarded by lock. markDataChanged and consumePending
 * let a running filter detect that the data changed under it.
 */
package com.dw.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseArrayAdapter extends BaseAdapter implements Filterable {
	public BaseArrayAdapter(Context context, int textViewResourceId, int textViewId)
	{
		init(context, textViewResourceId, textViewId, new ArrayList());
	}
	
	public BaseArrayAdapter(Context context, int textViewResourceId, int textViewId, List objects)
	{
		init(context, textViewResourceId, textViewId, objects);
	}
	
	public BaseArrayAdapter(Context context, int textViewResourceId, int textViewId, Object[] objects)
	{
		init(context, textViewResourceId, textViewId, Arrays.asList(objects));
	}

	/**
	 * Reuses convertView when one is given and otherwise inflates resource without attaching it.
	 * With fieldId 0 the whole row must be a TextView; otherwise the TextView is looked up by id.
	 * CharSequence items keep their styling, and other items are shown through toString, so items
	 * must not be null.
	 */
	protected View createViewFromResource(int position, View convertView, ViewGroup parent,
            int resource) {
        View view;
        TextView text;

        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        } else {
            view = convertView;
        }

        try {
            if (fieldId == 0) {
                // If no custom field is assigned, assume the whole resource is a TextView
                text = (TextView) view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(fieldId);
            }
        } catch (ClassCastException e) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException(
                    "ArrayAdapter requires the resource ID to be a TextView", e);
        }

        Object item = getItem(position);
        if (item instanceof CharSequence) {
            text.setText((CharSequence)item);
        } else {
            text.setText(item.toString());
        }

        return view;
    }
	/**
     * Sets the layout resource to create the drop down views.
     *
     * @param resource the layout resource defining the drop down views
     * @see #getDropDownView(int, android.view.View, android.view.ViewGroup)
     */
    public void setDropDownViewResource(int resource) {
        this.dropDownResource = resource;
    }
	
	/**
	 * The filter is created lazily and reused, so every filter call goes through the same
	 * ArrayFilter bound to this adapter.
	 */
	public Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter(this);
        }
        return filter;
    }

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResource);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when filtering changes its place in the
		// visible list.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return visibleObjects.get(position);
	}

	@Override
	public int getCount() {
		return visibleObjects.size();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createViewFromResource(position, convertView, parent, this.resource);
    }

	/**
	 * Once filtering has started, new items go only into the full list and show up after the next
	 * filter pass.
	 */
	public void add(Object object)
	{
		synchronized (lock) {
            if (allObjects != null) {
            	allObjects.add(object);
            } else {
            	visibleObjects.add(object);
            }			
		}
		
        if (notifyOnChange) notifyDataSetChanged();
	}
	
	/**
	 * After a filter pass, the full list is refilled from objects. The visible list becomes
	 * objects itself when no filter text is active; otherwise the saved text is filtered again.
	 * markDataChanged then flags the change so that a filter pass already running repeats itself.
	 */
	public void setObjects(List objects)
	{
        synchronized (lock) {
            if (allObjects != null) {
            	allObjects.clear();
            	allObjects.addAll(objects);
            	if(!this.filterActive)
            		this.visibleObjects = objects;
            	else
            	{
            		getFilter().filter(this.filterText);
            	}
            }
            else
            {
            	this.visibleObjects = objects;
            }
        }
        
        this.markDataChanged();
        
        if(this.notifyOnChange)
        	this.notifyDataSetChanged();
 	}

	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		
		this.notifyOnChange = true;
	}
	
	/**
	 * Guards allObjects, the pending flag and the filter's copies, which are touched both from
	 * filter passes and from add or setObjects.
	 */
	protected final Object lock = new Object();
	
	protected int resource;
	private int dropDownResource;
	private int fieldId = 0;
	private boolean notifyOnChange = true;
	/**
	 * Holds the last published constraint and whether it was non-empty. Both are written by
	 * ArrayFilter.publishResults.
	 */
	protected CharSequence filterText;
	protected boolean filterActive;
	/**
	 * Set by markDataChanged and cleared by consumePending.
	 */
	private boolean pending;
	
	protected Context context;
	protected LayoutInflater inflater;
	
	protected List visibleObjects;
	protected ArrayList allObjects;
	
	private ArrayFilter filter;
	
	private void init(Context context, int textViewResourceId, int textViewId, List objects)
	{
		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
		// Drop-down rows use the row layout until setDropDownViewResource replaces it.
		this.dropDownResource = this.resource = textViewResourceId;
		this.visibleObjects = objects;
		this.fieldId = textViewId;
	}

	
	protected void markDataChanged()
	{
		synchronized (lock) {
			this.pending = true;
		}
	}
	
	/**
	 * Reports whether a change was flagged since the last call and clears the flag in the same
	 * locked step, so each change is seen by only one caller.
	 */
	protected boolean consumePending()
	{
		synchronized (lock) {
			boolean b = this.pending;
			this.pending = false;
			return b;
		}
	}
}
