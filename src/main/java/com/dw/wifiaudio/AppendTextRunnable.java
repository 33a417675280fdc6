/*
 * When run, puts text into the firmware activity's message view and scrolls so the last line sits
 * at the bottom of the view.
 */
package com.dw.wifiaudio;

import android.text.Layout;
import android.widget.TextView;

class AppendTextRunnable implements Runnable {
	final SysupgradeThread owner;
	private final String text;
	private final UpdateBoardFirmwareActivity activity;

	AppendTextRunnable(SysupgradeThread owner, UpdateBoardFirmwareActivity activity, String text) {
		this.owner = owner;
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		TextView tv = activity.messageView;
		tv.setText(text);
		Layout layout = tv.getLayout();
		if (layout != null) {
			// Bottom of the last line minus the view height, e.g. 600 px of text in a 400 px view
			// scrolls by 200; the layout is null before the first layout pass, so no scroll
			// happens then.
			int scrollAmount = (layout.getLineTop(layout.getLineCount()) - tv.getHeight());
			tv.scrollTo(0, scrollAmount);
		}
	}
}
