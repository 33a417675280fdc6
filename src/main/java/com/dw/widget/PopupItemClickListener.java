/*
 * Forwards platform PopupMenu clicks to the wrapper, so both menu kinds reach the same listener.
 */
package com.dw.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MenuItem;
import android.widget.PopupMenu;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class PopupItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final PopupMenuWrapper wrapper;

    PopupItemClickListener(PopupMenuWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public boolean onMenuItemClick(MenuItem item) {
        return wrapper.onMenuItemClick(item);
    }
}
