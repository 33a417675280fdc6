/*
 * Filters the adapter's items. performFiltering copies the full item list under the adapter's lock
 * and keeps the items whose text contains the constraint, ignoring case. publishResults then
 * installs the result as the adapter's visible list. The adapter's pending flag makes a pass
 * repeat itself when the data changed while it ran, so stale results are never shown.
 */
package com.dw.widget;

import android.text.TextUtils;
import android.widget.Filter;

import com.dw.util.ListFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Filters the content of the array adapter: only items whose text
 * contains the supplied string, ignoring case, are kept.</p>
 */
public class ArrayFilter extends Filter {
	
	final BaseArrayAdapter owner;
	
	protected ArrayFilter(BaseArrayAdapter owner)
	{
		this.owner = owner;
	}
	
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // The first pass snapshots the visible list into allObjects. From then on, add and
        // setObjects write to that full list instead.
        if (owner.allObjects == null) {
            synchronized (owner.lock) {
                owner.allObjects = new ArrayList(owner.visibleObjects);
            }
        }

        if (constraint == null || constraint.length() == 0) {
            
        	// Clearing the pending flag here means that only changes made after this snapshot make
        	// publishResults run the filter again.
        	owner.consumePending();
        	
            ArrayList list;
            synchronized (owner.lock) {
                list = new ArrayList(owner.allObjects);
            }    
            results.values = list;
            results.count = list.size();
        } else {
        	
            // Both the constraint and each item's text are lower-cased, so the constraint "Ab"
            // matches the item "cab".
            String filterString = constraint.toString().toLowerCase();
            
            owner.consumePending();

            ArrayList values;
            synchronized (owner.lock) {
                values = new ArrayList(owner.allObjects);
            }
            
            int count = values.size();
            ArrayList objs = new ArrayList();            

            for (int i = 0; i < count; i++) {
            	Object obj = values.get(i);
            	
            	if(matches(obj, filterString))
            		objs.add(obj);
            }

            results.values = objs;
            results.count = objs.size();
        }

        return results;
    }

    /**
     * Subclasses may override this to match on something other than toString. obj must not be
     * null.
     */
    protected boolean matches(Object obj, String filterString) {
    	String str = obj.toString().toLowerCase();
        return str.contains(filterString);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
    	// When the data changed during the pass, these results are stale, so the same constraint
    	// is filtered again and nothing is published yet.
    	if(owner.consumePending())
    		filter(constraint);
    	else
    	{
    		// A null result becomes an empty list. filterActive records whether a non-empty
    		// constraint is in force, and setObjects reads it.
    		List news = (List)results.values;
    		if(news == null)
    			owner.visibleObjects = ListFactory.newList();
    		else
    			owner.visibleObjects = news;
    		
    		owner.filterText = constraint;
    		owner.filterActive = !TextUtils.isEmpty(constraint);
    		
    		owner.notifyDataSetChanged();
    	}
    }
}
