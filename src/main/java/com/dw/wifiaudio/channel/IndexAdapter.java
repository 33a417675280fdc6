/*
 * Marks one row with a play icon on its right, like ChannelAdapter, but picks the row by position
 * rather than by an item field, so items of any type work.
 */
package com.dw.wifiaudio.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.widget.BaseArrayAdapter;
import com.dw.wifiaudio.R;

@SuppressWarnings("rawtypes")
public class IndexAdapter extends BaseArrayAdapter {
    private Drawable checkIcon;
    /**
     * Starts at 0, so the first row is marked until setSelectedPosition is called; a negative
     * value marks no row.
     */
    private int selectedPosition;

    public IndexAdapter(Context context) {
	super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
	checkIcon = context.getResources().getDrawable(R.drawable.ic_play_circle_outline_white_18dp);
	checkIcon.setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon.getIntrinsicHeight());
    }

    public void setSelectedPosition(int position) {
	if (selectedPosition != position) {
	    selectedPosition = position;
	    // Redraws only when the position changes; getView then moves the icon to the new row.
	    notifyDataSetChanged();
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	convertView = super.getView(position, convertView, parent);
	TextView text = (TextView) convertView;
	if (position == selectedPosition) {
	    text.setCompoundDrawables(null, null, checkIcon, null);
	} else {
	    text.setCompoundDrawables(null, null, null, null);
	}

	return convertView;
    }
}
