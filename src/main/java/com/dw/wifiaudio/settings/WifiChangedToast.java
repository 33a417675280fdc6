/*
 * Shows the long Wi-Fi AP settings-changed toast on the dialog's host activity; WifiCommitCallback
 * posts it through the handler.
 */
package com.dw.wifiaudio.settings;

import android.widget.Toast;

import com.dw.wifiaudio.R;

class WifiChangedToast implements Runnable {
    final WifiCommitCallback owner;

    WifiChangedToast(WifiCommitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.dialog.hostActivity, R.string.toast_wifi_ap_settings_changed, Toast.LENGTH_LONG).show();
    }
}
