/*
 * Continues the rename after the async uci set on gmediarender returns. It commits that config,
 * sets the same name in shairport-sync's main section, commits that, then restarts both services
 * in one shell command. Each later step is a blocking rpcClient.call on the callback's thread and
 * runs only if the step before it returned code 0. Full success posts the saved toast; a nonzero
 * code at any step, including the first reply, ends at the failure toast.
 */
package com.dw.wifiaudio.settings;

import com.dw.wifiaudio.network.RpcClient;
import com.dw.wifiaudio.network.RpcCallback;
import com.dw.wifiaudio.network.RpcResponse;

import org.json.JSONException;
import org.json.JSONObject;

class DevNameSetCallback implements RpcCallback {
    final DevNameDialog dialog;
    /**
     * Name just set in gmediarender, which the chain copies into shairport-sync.
     */
    private final String name;
    private final RpcClient rpcClient;

    DevNameSetCallback(DevNameDialog dialog, RpcClient rpcClient, String name) {
        this.dialog = dialog;
        this.rpcClient = rpcClient;
        this.name = name;
    }

    @Override
    public void onResponse(RpcResponse response) {
        switch (response.code) {
        case 0:
            JSONObject jo = new JSONObject();
            try {
                jo.put("config", "gmediarender");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            RpcResponse rsp = rpcClient.call("uci", "commit", jo);
            if (rsp.code == 0) {
                jo = new JSONObject();
                try {
                    jo.put("config", "shairport-sync");
                    jo.put("section", "main");
                    JSONObject values = new JSONObject();
                    values.put("name", name);
                    jo.put("values", values);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                rsp = rpcClient.call("uci", "set", jo);
                if (rsp.code == 0) {
                    jo = new JSONObject();
                    try {
                        jo.put("config", "shairport-sync");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    rsp = rpcClient.call("uci", "commit", jo);
                    if (rsp.code == 0) {
                        // The restarts run only after both commits have succeeded.
                        if (dialog.deviceManager.execute("/etc/init.d/gmediarender restart;/etc/init.d/shairport-sync restart").isSuccess()) {
                            dialog.handler.post(new SettingsSavedToast(this));
                            // Returns so the failure toast below is skipped.
                            return;
                        }
                    }
                }
            }
            // A failed step inside case 0, or any nonzero first code, reaches the failure toast
            // after the switch.
            break;
        }

        dialog.handler.post(new SettingsFailedToast(this));
    }
}
