/*
 * Action-bar values a fragment offers its host: icon, title, subtitle, custom-navigation flag.
 */
package com.dw.app;

import android.graphics.drawable.Drawable;

public interface TitleProvider {
    public Drawable getIcon();

    public CharSequence getTitle();

    public CharSequence getSubtitle();
    
    public boolean isCustomNavigation();
}
