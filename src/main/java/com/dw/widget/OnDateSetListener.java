/*
 * Callback that receives the button and its chosen time in milliseconds.
 */
package com.dw.widget;

public interface OnDateSetListener
{
    public void onDateSet(DateTimeButton view, long timeInMillis);
}
