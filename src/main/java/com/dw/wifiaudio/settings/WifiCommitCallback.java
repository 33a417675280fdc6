/*
 * Finishes a Wi-Fi change once the async uci set returns code 0. It commits the wireless config
 * with a blocking call and, if that returns 0, runs the "wifi" command through the device manager
 * and posts the changed toast. A nonzero code at either step ends with no toast.
 */
package com.dw.wifiaudio.settings;

import com.dw.wifiaudio.network.RpcCallback;
import com.dw.wifiaudio.network.RpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

class WifiCommitCallback implements RpcCallback {
    final WifiSettingDialog dialog;

    WifiCommitCallback(WifiSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(RpcResponse response) {
        switch (response.code) {
        case 0:
            JSONObject jo = new JSONObject();
            try {
                jo.put("config", "wireless");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            RpcResponse rsp = dialog.deviceManager.getRpcClient().call("uci", "commit", jo);
            if (rsp.code == 0) {
                dialog.deviceManager.execute("wifi", null, true);
                dialog.handler.post(new WifiChangedToast(this));
            }
            break;
        }
    }
}
