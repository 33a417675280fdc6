/*
 * Callback given the picker and only its new value.
 */
package com.dw.widget;

/**
 * 值变动监听器
 */
public interface OnValueChangeListener {
    void onValueChange(NumberPicker picker, int newVal);
}
