/*
 * Checks the Wi-Fi form before applying it. It replaces the positive button's default action, so a
 * bad entry puts an error on the field and keeps the dialog open.
 */
package com.dw.wifiaudio.settings;

import android.text.TextUtils;
import android.view.View;

import com.dw.wifiaudio.R;

class WifiSaveListener implements View.OnClickListener {
    final WifiSettingDialog dialog;

    WifiSaveListener(WifiSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String ssid = dialog.ssidView.getText().toString().trim();
        // Not trimmed, so spaces count toward the key and its length.
        String password = dialog.passwordView.getText().toString();
        int security = dialog.securitySpinner.getSelectedItemPosition();

        if (TextUtils.isEmpty(ssid)) {
            dialog.ssidView.setError(dialog.getString(R.string.error_field_required));
            dialog.ssidView.requestFocus();
            return;
        } else if (ssid.length() > 32) {
            dialog.ssidView.setError(dialog.getString(R.string.prompt_too_long, 32));
            dialog.ssidView.requestFocus();
            return;
        }

        switch (security) {
        case 1:
            // WPA2-PSK needs at least 8 chars, e.g. a 7-char key is rejected; open security skips
            // this check.
            if (password.length() < 8) {
                dialog.passwordView.setError(dialog.getString(R.string.prompt_password_len));
                dialog.passwordView.requestFocus();
                return;
            }
            break;
        }
        
        dialog.applyWifiConfig(ssid, password, security);
        dialog.dismiss();
    }
}
