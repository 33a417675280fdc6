/*
 * Home screen that builds a grid of tiles from a fixed menu table. Each tile takes its entry's
 * title, optional icon, section-based background colour and click handler. The screen then starts
 * login through the shared ConnectionManager. While resumed, it listens for SSID changes and shows
 * the network name as the action bar subtitle.
 */
package com.dw.wifiaudio;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dw.app.BaseActivity;
import com.dw.color.ColorPalette;
import com.dw.wifiaudio.network.ConnectionManager;
import com.dw.wifiaudio.network.SsidListener;

import org.apmem.tools.layouts.FlowLayout;

public class MainPageActivity extends BaseActivity implements SsidListener {
	/**
	 * Static, so these listener objects are created once and shared by every instance of the
	 * activity. Tiles appear in array order.
	 */
	private static final NavigationClickListener[] menuItems = new NavigationClickListener[] {
			new NavigationClickListener(0, R.string.title_usb, 0),
			new NavigationClickListener(1, R.string.title_douban, 0),
			new NavigationClickListener(2, R.string.title_wifimic, 0),
			new NavigationClickListener(3, R.string.title_mixer, 0),
			new NavigationClickListener(4, R.string.title_wifi, 0),
			new NavigationClickListener(5, R.string.pref_title_dev_settings, 0),
			new NavigationClickListener(6, R.string.title_sys_info, 0),
			new NavigationClickListener(8, R.string.title_about, 0) };
	
	private ConnectionManager deviceManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		
		FlowLayout grid = (FlowLayout) findViewById(R.id.grid);
		LayoutInflater inflater = getLayoutInflater();
		for (NavigationClickListener nav : MainPageActivity.menuItems) {
			// The item is inflated with the grid as parent but not attached, so it gets the grid's
			// layout params and addView does the attaching.
			View item = inflater.inflate(R.layout.activity_main_page_item, grid,
					false);
			TextView title = (TextView) item.findViewById(R.id.title);
			title.setText(nav.titleResId);
			// An icon id of 0 keeps whatever the item layout already shows.
			if (nav.iconResId != 0) {
				ImageView imageView = (ImageView) item.findViewById(R.id.icon);
				imageView.setImageResource(nav.iconResId);
			}
			item.setBackgroundColor(ColorPalette.colorAt(nav.section));
			item.setOnClickListener(nav);
			grid.addView(item);
		}
		
		deviceManager = ConnectionManager.getInstance(this);
		deviceManager.startLogin();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onResume() {
		// Adding the listener here and removing it in onPause limits SSID callbacks to the time
		// the activity is in the foreground.
		deviceManager.addSsidListener(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		deviceManager.removeSsidListener(this);
		super.onPause();
	}
	
	@Override
	public void onAddressChanged(AddressNotifier notifier) {
	}
	
	@Override
	public void onSsidChanged(final String title) {
		// runOnUiThread makes the subtitle change happen on the UI thread, whichever thread
		// delivers the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getSupportActionBar().setSubtitle(title);
			}
		});
	}
}
