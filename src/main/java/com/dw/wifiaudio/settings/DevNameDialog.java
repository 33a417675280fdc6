/*
 * Dialog for renaming the device. onCreate starts loading the current name over RPC.
 * DevNameLoadCallback stores the reply in name and, once dialogView is set, posts a refresh
 * through handler, so the name shows whether the reply arrives before or after the view is built.
 * DevNameSaveListener checks the input and calls saveName. DevNameSetCallback then commits the
 * change, copies the name into a second config and restarts the services.
 */
package com.dw.wifiaudio.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dw.util.DialogUtils;
import com.dw.util.ListComparer;
import com.dw.wifiaudio.DeviceFragment;
import com.dw.wifiaudio.R;
import com.dw.wifiaudio.network.RpcClient;
import com.dw.wifiaudio.network.UciRequestFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class DevNameDialog extends DeviceFragment {

    TextView nameView;

    View dialogView;
    Handler handler;
    /**
     * Last name loaded from the device; null until the load reply arrives, and compared with the
     * new name in saveName.
     */
    protected String name;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	// As in WifiSettingDialog, the positive click is rebound in onStart() so that validation can keep
	// the dialog open.
	builder.setTitle(R.string.pref_title_dev_name).setPositiveButton(R.string.save, this).setNegativeButton(android.R.string.cancel, this);

	Context context = DialogUtils.getDialogContext(getActivity(), builder, false);
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View root = inflater.inflate(R.layout.fragment_setting_dev_name, null);

	nameView = (TextView) root.findViewById(R.id.name);
	builder.setView(root);

	// Set just before refreshViews, so from now on the load callback posts refreshes itself.
	this.dialogView = root;
	refreshViews();

	return builder.create();
    }

    @Override
    public void onStart() {
	super.onStart();
	AlertDialog dlg = (AlertDialog) getDialog();
	dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DevNameSaveListener(this));
    }

    protected void saveName(String name) {
	// An unchanged name sends no request.
	if (ListComparer.isEqual(name, this.name)) {
	    return;
	}

	JSONObject jo = new JSONObject();
	try {
	    jo.put("config", "gmediarender");
	    jo.put("section", "core");
	    JSONObject values = new JSONObject();
	    values.put("name", name);
	    jo.put("values", values);
	} catch (JSONException e) {
	    throw new RuntimeException(e);
	}

	RpcClient rpcClient = deviceManager.getRpcClient();
	// Only this first uci set is asynchronous; DevNameSetCallback runs the commits and restarts
	// that follow it.
	rpcClient.callAsync("uci", "set", jo, new DevNameSetCallback(this, rpcClient, name));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Created on the fragment's thread in onCreate so callbacks can post view updates back to it
	// before any dialog exists.
	handler = new Handler();

	// The load callback reads the name from the reply's "value" field.
	deviceManager.getRpcClient().enqueue(UciRequestFactory.createUciRequest(0), new DevNameLoadCallback(this));
    }

    protected void refreshViews() {
	nameView.setText(name);
    }
}
