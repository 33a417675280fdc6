/*
 * Wraps a popup menu, using the platform PopupMenu on Honeycomb and later and the support v7
 * PopupMenu below that. After construction exactly one of popupMenu and compatMenu is non-null,
 * and each method branches on popupMenu. Item clicks from either menu end in onMenuItemClick,
 * which forwards them to the listener set by setOnMenuItemClickListener.
 */
package com.dw.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.dw.StyleResourceIds;

public class PopupMenuWrapper implements android.support.v7.widget.PopupMenu.OnMenuItemClickListener {
    private PopupMenu popupMenu;
    private android.support.v7.widget.PopupMenu compatMenu;
    private android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener;

    public PopupMenuWrapper(Context context, View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            createPopupMenu(context, anchor);
        } else {
            // The support menu gets an AppCompat-themed context to style its views.
            compatMenu = new android.support.v7.widget.PopupMenu(new ContextThemeWrapper(context,
                    StyleResourceIds.Theme_AppCompat), anchor);
            compatMenu.setOnMenuItemClickListener(this);
        }
    }

    /**
     * Kept in its own method so the platform class is only used behind the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void createPopupMenu(Context context, View anchor) {
        popupMenu = new PopupMenu(context, anchor);
        PopupItemClickListener itemClickListener = new PopupItemClickListener(this);
        popupMenu.setOnMenuItemClickListener(itemClickListener);
    }

    public Menu getMenu() {
        return popupMenu != null ? popupMenu.getMenu() : compatMenu.getMenu();
    }

    public MenuInflater getMenuInflater() {
        return popupMenu != null ? popupMenu.getMenuInflater() : compatMenu.getMenuInflater();
    }

    /**
     * 从菜单资源添加菜单项
     *
     * @param menuRes
     */
    public void inflate(int menuRes) {
        MenuInflater inflater = getMenuInflater();
        Menu menu = getMenu();
        // Items go into whichever menu is active; inflate before show for them to appear.
        inflater.inflate(menuRes, menu);
    }

    public void show() {
        if (popupMenu != null) {
            popupMenu.show();
        } else {
            compatMenu.show();
        }
    }

    public void setOnMenuItemClickListener(android.support.v7.widget.PopupMenu.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // With no listener set, clicks are reported as not handled.
        return listener != null ? listener.onMenuItemClick(item) : false;
    }
}
