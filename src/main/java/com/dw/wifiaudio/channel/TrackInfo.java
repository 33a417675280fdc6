/*
 * Track metadata read from JSON that acts as a CharSequence over its title, so it can be used
 * wherever text is expected.
 */
package com.dw.wifiaudio.channel;

import org.json.JSONObject;

public class TrackInfo implements CharSequence {
    String title;
    String album;
    String artist;
    String pictureUrl;

    public TrackInfo(JSONObject jo) {
	title = jo.optString("title", null);
	if (title == null) {
	    title = jo.optString("song_url");
	    if (title == null) {
		title = "";
	    } else {
		int n = title.lastIndexOf('/');
		if (n > 0) {
		    title = title.substring(n + 1);
		}
	    }
	}
	album = jo.optString("album");
	artist = jo.optString("artist");
	pictureUrl = jo.optString("picture_url");
    }

    @Override
    public int length() {
	return title.length();
    }

    @Override
    public char charAt(int index) {
	return title.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
	return title.subSequence(start, end);
    }

    @Override
    public String toString() {
	return title;
    }

}
