/*
 * Refreshes the picker, then sets its refreshed flag.
 */
package com.dw.widget;

class PickerRunnable implements Runnable {
    final NumberPicker picker;

    PickerRunnable(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    public void run() {
        this.picker.refresh();
        this.picker.refreshed = true;
    }
}
