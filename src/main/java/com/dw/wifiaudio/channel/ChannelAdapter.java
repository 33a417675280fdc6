/*
 * Lists channels in one-line rows and puts a play icon at the right of the row whose channel id
 * matches the selected id. Each item is cast to ChannelInfo, so the backing array must hold only
 * ChannelInfo objects.
 */
package com.dw.wifiaudio.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.widget.BaseArrayAdapter;
import com.dw.wifiaudio.R;

public class ChannelAdapter extends BaseArrayAdapter {
    private Drawable checkIcon;
    /**
     * Starts at 0, so a channel whose id is 0 is marked until setSelectedId picks another.
     */
    private int selectedId;

    public ChannelAdapter(Context context) {
	super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
	checkIcon = context.getResources().getDrawable(R.drawable.ic_play_circle_outline_white_18dp);
	// setCompoundDrawables draws with the bounds already on the drawable, so they are set once
	// here from its intrinsic size.
	checkIcon.setBounds(0, 0, checkIcon.getIntrinsicWidth(), checkIcon.getIntrinsicHeight());
    }

    public void setSelectedId(int id) {
	if (selectedId != id) {
	    selectedId = id;
	    notifyDataSetChanged();
	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	convertView = super.getView(position, convertView, parent);
	ChannelInfo channel = (ChannelInfo) getItem(position);
	TextView text = (TextView) convertView;
	if (channel.channelId == selectedId) {
	    text.setCompoundDrawables(null, null, checkIcon, null);
	} else {
	    text.setCompoundDrawables(null, null, null, null);
	}

	return convertView;
    }

    @Override
    public long getItemId(int position) {
	ChannelInfo channel = (ChannelInfo) getItem(position);
	// Row ids are channel ids, not positions.
	return channel.channelId;
    }
}
