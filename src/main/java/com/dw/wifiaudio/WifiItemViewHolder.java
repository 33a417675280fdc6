/*
 * Holds the title, detail and icon views of one Wi-Fi row, so each newly made row looks them up
 * once instead of on every bind.
 */
package com.dw.wifiaudio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WifiItemViewHolder {
	TextView titleView;
	TextView detailView;
	ImageView iconView;

	public WifiItemViewHolder(View view) {
		titleView = (TextView) view.findViewById(R.id.text1);
		detailView = (TextView) view.findViewById(R.id.text2);
		iconView = (ImageView) view.findViewById(R.id.icon);
	}
}
