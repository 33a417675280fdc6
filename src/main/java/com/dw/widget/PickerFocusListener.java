/*
 * On focus gain selects all input text; on loss clears the selection to the start and passes the
 * view to onInputFocusLost.
 */
package com.dw.widget;

import android.view.View;

class PickerFocusListener implements View.OnFocusChangeListener {
    final NumberPicker picker;

    PickerFocusListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            picker.inputText.selectAll();
        } else {
            picker.inputText.setSelection(0, 0);
            picker.onInputFocusLost(v);
        }
    }
}
