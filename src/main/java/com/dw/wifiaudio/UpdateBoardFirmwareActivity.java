/*
 * Screen for a board firmware upgrade carried out by a static SysupgradeThread. The thread is
 * given the download link and checksum passed in through the intent. Because the thread outlives
 * the activity, a recreated activity reattaches to it instead of starting another. The OK button
 * starts hidden. Cancel stops the thread and closes the screen, while OK sends the go-ahead;
 * either press hides the button bar.
 */
package com.dw.wifiaudio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dw.app.BaseActivity;
import com.dw.util.UpdateInfo;

public class UpdateBoardFirmwareActivity extends BaseActivity implements View.OnClickListener {

	static SysupgradeThread firmwareUpdater;
	private String downloadLink;
	private String md5sum;
	private View buttonBar;
	TextView messageView;
	TextView topMessageView;
	View okButton;
	
	public static void start(Activity activity, UpdateInfo info) {
		Intent intent = new Intent(activity, UpdateBoardFirmwareActivity.class);
		intent.putExtra("download_link", info.downloadLink);
		intent.putExtra("md5sum", info.md5sum);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		downloadLink = intent.getStringExtra("download_link");
		md5sum = intent.getStringExtra("md5sum");
		
		setContentView(R.layout.activity_update);
		topMessageView = (TextView) findViewById(R.id.top_massage);
		messageView = (TextView) findViewById(R.id.message);
		buttonBar = findViewById(R.id.bar);
		okButton = buttonBar.findViewById(R.id.ok);
		buttonBar.findViewById(R.id.cancel).setOnClickListener(this);
		okButton.setOnClickListener(this);
		okButton.setVisibility(View.GONE);
		
		// A null static means no upgrade thread exists yet in this process.
		if (firmwareUpdater == null) {
			firmwareUpdater = new SysupgradeThread(this, downloadLink, md5sum);
			firmwareUpdater.start();
		} else {
			firmwareUpdater.attachActivity(this);
		}
	}

	public void showResult() {
		// View.post runs FirmwareUiReset on the UI thread, so showResult can be called from the
		// updater's own thread.
		messageView.post(new FirmwareUiReset(this));
	}

	@Override
	public void onClick(View v) {
		SysupgradeThread updater = firmwareUpdater;
		switch (v.getId()) {
		case R.id.cancel:
			if (updater != null) {
				updater.cancel();
			}
			finish();
			break;
		case R.id.ok:
			// OK with no updater returns early, before the button bar is hidden, so the bar stays
			// visible.
			if (updater != null) {
				topMessageView
						.setText("正在刷新系统...\n切勿关闭电源! DO NOT POWER OFF THE DEVICE!\n稍等数分钟即可重新连接到路由。");		
				updater.confirm();
			} else
				return;
		}
		// Reached after cancel, or after OK once confirm has been sent.
		buttonBar.setVisibility(View.GONE);
	}

}
