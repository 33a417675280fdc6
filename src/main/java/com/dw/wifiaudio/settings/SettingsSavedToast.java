/*
 * Shows the long settings-saved toast on the dialog's host activity; DevNameSetCallback posts it
 * through the handler once every step has succeeded.
 */
package com.dw.wifiaudio.settings;

import android.widget.Toast;

import com.dw.wifiaudio.R;

class SettingsSavedToast implements Runnable {
    final DevNameSetCallback callback;

    SettingsSavedToast(DevNameSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.dialog.hostActivity, R.string.toast_settings_saved, Toast.LENGTH_LONG).show();
    }
}
