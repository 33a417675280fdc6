/*
 * Dialog for the device's Wi-Fi access point settings. onCreate creates the handler and reads the
 * first wifi-iface section of the wireless config asynchronously. WifiConfigLoadCallback stores
 * the result in config and refreshes the form once dialogView is set. Spinner positions 0 (open)
 * and 1 (WPA2-PSK) are the encryption codes used by WifiConfig and applyWifiConfig.
 * WifiSaveListener checks the form and calls applyWifiConfig, whose uci set, once it succeeds, is
 * followed in WifiCommitCallback by a commit and a wifi restart.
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
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dw.util.DialogUtils;
import com.dw.util.ListComparer;
import com.dw.widget.BaseArrayAdapter;
import com.dw.wifiaudio.DeviceFragment;
import com.dw.wifiaudio.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSettingDialog extends DeviceFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Holds the password field; hidden while open security is selected.
     */
    private View passwordGroup;
    TextView ssidView;
    TextView passwordView;
    Spinner securitySpinner;

    /**
     * Null until the load reply arrives; until then applyWifiConfig sends any input.
     */
    WifiConfig config;
    View dialogView;
    Handler handler;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	// The positive button's default handler is replaced in onStart() so that failed validation keeps the
	// dialog open.
	builder.setTitle(R.string.pref_title_wifi).setPositiveButton(R.string.save, this).setNegativeButton(android.R.string.cancel, this);

	Context context = DialogUtils.getDialogContext(getActivity(), builder, false);
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View dialogView = inflater.inflate(R.layout.fragment_setting_wifi, null);

	ssidView = (TextView) dialogView.findViewById(R.id.ssid);
	passwordView = (TextView) dialogView.findViewById(R.id.password);
	passwordGroup = dialogView.findViewById(R.id.password_group);
	securitySpinner = (Spinner) dialogView.findViewById(R.id.security);
	// The order of the items fixes the encryption codes: open is 0, WPA2-PSK is 1.
	BaseArrayAdapter adapter = new BaseArrayAdapter(context, android.R.layout.simple_spinner_item, android.R.id.text1);
	adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
	adapter.add(context.getString(R.string.wifi_security_open));
	adapter.add(context.getString(R.string.wifi_security_wpa2_psk));
	securitySpinner.setAdapter(adapter);
	securitySpinner.setOnItemSelectedListener(this);
	// Defaults to WPA2-PSK; refreshViews replaces this with the loaded value.
	securitySpinner.setSelection(1);

	builder.setView(dialogView);
	// The field is set only here, after every view exists, so the load callback refreshes only a
	// built form.
	this.dialogView = dialogView;
	refreshViews();

	return builder.create();
    }

    @Override
    public void onStart() {
	super.onStart();
	AlertDialog dlg = (AlertDialog) getDialog();
	dlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new WifiSaveListener(this));
    }

    protected void applyWifiConfig(String ssid, String key, int encryption) {
	// Skips unchanged settings, ignoring the key when open security is chosen: loaded ssid "A",
	// open, key "x" with input ("A", "y", 0) sends nothing.
	if (config != null && ListComparer.isEqual(config.ssid, ssid) && encryption == config.encryption && (encryption == 0 || ListComparer.isEqual(config.key, key))) {
	    return;
	}

	JSONObject jo = new JSONObject();
	try {
	    jo.put("config", "wireless");
	    // uci's @type[index] form names the first wifi-iface section.
	    jo.put("section", "@wifi-iface[0]");
	    JSONObject values = new JSONObject();
	    values.put("ssid", ssid);
	    // Open security sends "none" and no key.
	    if (encryption == 1) {
		values.put("encryption", "psk2");
		values.put("key", key);
	    } else {
		values.put("encryption", "none");
	    }

	    jo.put("values", values);
	} catch (JSONException e) {
	    throw new RuntimeException(e);
	}

	// The commit and restart happen only after this set returns code 0.
	deviceManager.getRpcClient().callAsync("uci", "set", jo, new WifiCommitCallback(this));
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
	// Position 0 is open security, which needs no password.
	if (position == 0) {
	    passwordGroup.setVisibility(View.GONE);
	} else {
	    passwordGroup.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Must exist before the load reply arrives, since the callback posts to it.
	handler = new Handler();

	JSONObject jo = new JSONObject();
	try {
	    jo.put("config", "wireless");
	    jo.put("section", "@wifi-iface[0]");
	} catch (JSONException e) {
	    throw new RuntimeException(e);
	}

	deviceManager.getRpcClient().callAsync("uci", "get", jo, new WifiConfigLoadCallback(this));
    }

    protected void refreshViews() {
	// Before the load reply, the form keeps its defaults.
	if (config != null) {
	    ssidView.setText(config.ssid);
	    passwordView.setText(config.key);
	    securitySpinner.setSelection(config.encryption);
	}
    }
}
