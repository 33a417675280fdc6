/*
 * Callback given the picker with its old and new values.
 */
package com.dw.widget;

public interface OnRangeChangeListener {
    void onRangeChange(NumberPicker picker, int oldVal, int newVal);
}
