/*
 * Checks the typed device name and saves it. It replaces the dialog's default positive-button
 * action, so a blank name shows an error on the field and leaves the dialog open.
 */
package com.dw.wifiaudio.settings;

import android.text.TextUtils;
import android.view.View;

import com.dw.wifiaudio.R;

class DevNameSaveListener implements View.OnClickListener {
    final DevNameDialog dialog;

    DevNameSaveListener(DevNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a name of only spaces counts as empty.
        String name = dialog.nameView.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            dialog.nameView.setError(dialog.getString(R.string.error_field_required));
            dialog.nameView.requestFocus();
            return;
        }

        dialog.saveName(name);
        dialog.dismiss();
    }

}
