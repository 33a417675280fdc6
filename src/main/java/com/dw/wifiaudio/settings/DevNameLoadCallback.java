/*
 * Handles the reply to the name load. On code 0 with data it stores "value" as the dialog's name
 * and, if the dialog view exists, posts a refresh to the handler; other codes are ignored.
 */
package com.dw.wifiaudio.settings;

import com.dw.wifiaudio.network.RpcCallback;
import com.dw.wifiaudio.network.RpcResponse;

class DevNameLoadCallback implements RpcCallback {
    final DevNameDialog dialog;

    DevNameLoadCallback(DevNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(RpcResponse response) {
        switch (response.code) {
        case 0:
            if (response.data != null) {
                dialog.name = response.data.optString("value");
                if (dialog.dialogView != null) {
                    dialog.handler.post(new DevNameRefreshRunnable(this));
                }
            }
            break;
        }

    }

}
