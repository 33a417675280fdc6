/*
 * Shows the long settings-saving-failed toast on the dialog's host activity; DevNameSetCallback
 * posts it through the handler, so it runs on that handler's thread.
 */
package com.dw.wifiaudio.settings;

import android.widget.Toast;

import com.dw.wifiaudio.R;

class SettingsFailedToast implements Runnable {
    final DevNameSetCallback callback;

    SettingsFailedToast(DevNameSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.dialog.hostActivity, R.string.toast_settings_saving_failed, Toast.LENGTH_LONG).show();
    }
}
