/*
 * List adapter for SortAndHideActivity that fills each row built by the base adapter from one
 * SortAndHideData: the summary line, hidden when empty, the checked state, and an icon shown only
 * for sortable items. Item ids come from the data's id field rather than the position.
 */
package com.dw.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.dw.IdRes;
import com.dw.widget.BaseArrayAdapter;

import java.util.List;

class SortAndHideAdapter extends BaseArrayAdapter {
    
    final SortAndHideActivity activity;
    
    public SortAndHideAdapter(SortAndHideActivity activity, Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
        this.activity = activity;
    }
    
    @Override
    public long getItemId(int position) {
        return ((SortAndHideActivity.SortAndHideData) getItem(position)).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        
        SortAndHideActivity.SortAndHideData item = (SortAndHideActivity.SortAndHideData) getItem(position);
        
        TextView text2 = (TextView) v.findViewById(IdRes.text2);
        // Visibility is set in both branches because rows are recycled through convertView;
        // setting it in only one would keep a previous item's state.
        if (TextUtils.isEmpty(item.summary)) {
            text2.setVisibility(View.GONE);
        } else {
            text2.setText(item.summary);
            text2.setVisibility(View.VISIBLE);
        }
        
        Checkable checkable = (Checkable) v.findViewById(IdRes.checkable);
        checkable.setChecked(item.checked);
        
        View icon = v.findViewById(IdRes.icon);
        if (item.sortable) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        
        return v;
    }
}
