/*
 * Handles the reply to the wireless get. On code 0 with data it wraps the "values" object, which
 * may be null, in a WifiConfig and posts a refresh if the view exists; otherwise onCreateDialog's
 * own refreshViews later uses the stored config.
 */
package com.dw.wifiaudio.settings;

import com.dw.wifiaudio.network.RpcCallback;
import com.dw.wifiaudio.network.RpcResponse;

class WifiConfigLoadCallback implements RpcCallback {
    final WifiSettingDialog dialog;

    WifiConfigLoadCallback(WifiSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(RpcResponse response) {
        switch (response.code) {
        case 0:
            if (response.data != null) {
                dialog.config = new WifiConfig(response.data.optJSONObject("values"));
                if (dialog.dialogView != null) {
                    dialog.handler.post(new WifiRefreshRunnable(this));
                }
            }
            break;
        }

    }

}
