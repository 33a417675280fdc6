package com.dw.wifiaudio;

import android.view.View;

/**
 * Runs once the download and check are over: offers the OK button when the firmware passed.
 */
class FirmwareUiReset implements Runnable {
	private final UpdateBoardFirmwareActivity activity;

	FirmwareUiReset(UpdateBoardFirmwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Read the static once, because the updater thread sets it to null when it ends or is
		// cancelled.
		SysupgradeThread updater = UpdateBoardFirmwareActivity.firmwareUpdater;
		// With no updater or a failed check, the OK button stays as it is.
		if (updater != null && updater.checkPassed) {
			activity.okButton.setVisibility(View.VISIBLE);
		}
	}
}
