/*
 * One channel read from JSON. A missing "name" or "channel_id" throws JSONException, and the name
 * is the label list rows show.
 */
package com.dw.wifiaudio.channel;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelInfo {
    public String name;
    public int channelId;

    public ChannelInfo(JSONObject jo) throws JSONException {
	name = jo.getString("name");
	channelId = jo.getInt("channel_id");
    }

    @Override
    public String toString() {
	return name;
    }
}
