/*
 * Binds WifiNetwork items to list rows. A row view is created by the base adapter on first use and
 * keeps a WifiItemViewHolder as its tag for reuse. The icon shows signal bars for the quality and
 * is hidden when quality is 0. The detail line depends on the network's state, and networks in no
 * special state get saved, out-of-range and open or secured notes.
 */
package com.dw.wifiaudio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dw.widget.BaseArrayAdapter;

class WifiListAdapter extends BaseArrayAdapter {
	public WifiListAdapter(Context context) {
		super(context, R.layout.wifi_list_item, R.id.text1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// Only new rows get a holder; a recycled convertView already carries one from an earlier
		// call.
		if (itemView == null) {
			itemView = super.getView(position, itemView, parent);
			itemView.setTag(new WifiItemViewHolder(itemView));
		}

		WifiItemViewHolder viewHolder = (WifiItemViewHolder) itemView.getTag();

		WifiNetwork network = (WifiNetwork) this.getItem(position);

		// INVISIBLE rather than GONE keeps the icon's space, so row layouts line up whether or not
		// a signal is shown.
		if (network.quality == 0) {
			viewHolder.iconView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.iconView.setVisibility(View.VISIBLE);
			viewHolder.iconView.setImageResource(getSignalIcon(network.quality));
		}

		viewHolder.titleView.setText(network.ssid);

		StringBuilder sb = new StringBuilder();
		// States: 1 failed, 2 connecting, 3 connected, 4 disconnecting; any other value, such as
		// the default 0, is an idle network.
		switch (network.state) {
			case 1: {
				if (network.quality == 0) {
					sb.append("不在范围内,");
				}
				// The check-password hint is added only for secured networks, since an open one
				// has no key that could be wrong.
				if (network.isOpen()) {
					sb.append("连接失败！");
				} else {
					sb.append("连接失败！请检查密码是否正确");
				}
				viewHolder.detailView.setText(sb.toString());
			}
			break;
			case 2: { // connecting
				viewHolder.detailView.setText("连接中...");
			}
			break;
			case 3: {         // has connected
				viewHolder.detailView.setText("已连接");
			}
			break;
			case 4: {
				viewHolder.detailView.setText("正在断开...");
			}
			break;
			default: {
				// Notes are joined in order, e.g. a saved, out-of-range secured network reads
				// "已保存,不在范围内,安全".
				if (network.saved) {
					sb.append("已保存,");
				}
				if (network.quality == 0) {
					sb.append("不在范围内,");
				}
				if (network.isOpen()) {
					sb.append("开放");
				} else {
					sb.append("安全");
				}
				viewHolder.detailView.setText(sb.toString());
			}
			break;

		}

		return itemView;
	}

	/**
	 * Maps quality to five bar icons with thresholds 15, 35, 55 and 75; e.g. 50 gives two bars and
	 * 80 gives four.
	 */
	private int getSignalIcon(int quality) {
		if (quality < 15) {
			return R.drawable.ic_signal_wifi_0_bar_white_24dp;
		}
		if (quality < 35) {
			return R.drawable.ic_signal_wifi_1_bar_white_24dp;
		}
		if (quality < 55) {
			return R.drawable.ic_signal_wifi_2_bar_white_24dp;
		}
		if (quality < 75) {
			return R.drawable.ic_signal_wifi_3_bar_white_24dp;
		}
		return R.drawable.ic_signal_wifi_4_bar_white_24dp;
	}
}
