/*
 * Callback taking a view and returning a boolean answer.
 */
package com.dw.widget;

import android.view.View;

public interface ViewPredicate {
    public boolean onViewTouch(View view);
}
