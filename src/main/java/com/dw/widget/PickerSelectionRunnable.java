/*
 * Applies the stored range to the picker's input text; both fields must be set before it runs.
 */
package com.dw.widget;

class PickerSelectionRunnable implements Runnable {
    int selectionEnd;
    int selectionStart;
    final NumberPicker picker;

    PickerSelectionRunnable(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    public void run() {
        this.picker.inputText.setSelection(this.selectionStart, this.selectionEnd);
    }
}
