/*
 * Steps the picker in the set direction, then reposts itself every repeatInterval until removed
 * from the picker's queue.
 */
package com.dw.widget;

class PickerRepeatRunnable implements Runnable {
    final NumberPicker picker;
    private boolean increment;

    PickerRepeatRunnable(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    final void setIncrement(boolean increment) {
        this.increment = increment;
    }

    public void run() {
        this.picker.stepValue(this.increment);
        this.picker.postDelayed(this, this.picker.repeatInterval);
    }
}
