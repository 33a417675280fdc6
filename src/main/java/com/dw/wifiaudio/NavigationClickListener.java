/*
 * Opens a screen from a navigation entry. onClick maps the section number to a fragment class and
 * starts it through FragmentShowActivity, using the title from titleResId. Sections 0 and 1 both
 * open MediaControlFragment with a "NEW_CH" argument, which makes that fragment switch the device
 * input on its first status. Sections outside 0–7 do nothing.
 */
package com.dw.wifiaudio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

final class NavigationClickListener implements View.OnClickListener
{
    int iconResId;
    int section;
    int titleResId;

    public NavigationClickListener(int section, int titleResId, int iconResId)
    {
        this.section = section;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    @Override
    public void onClick(View view)
    {
        Context context = view.getContext();
        String title = context.getString(titleResId);
        Class fragment;
        Bundle args = null;
        switch(section)
        {
        case 0:
            fragment = MediaControlFragment.class;
            // The boxed Integer stored under NEW_CH is read back with getInt in
            // MediaControlFragment.onCreate.
            args = new Bundle();
            // switch the player to input 1 (USB)
            args.putSerializable("NEW_CH", 1);
            break;
        case 1:
            fragment = MediaControlFragment.class;
            args = new Bundle();
            // switch the player to input 0 (Douban)
            args.putSerializable("NEW_CH", 0);
            break;
        case 2:
            fragment = com.dw.karaoke.KaraokeFragment.class;
            break;
        case 3:
            fragment = MixerFragment.class;
            break;
        case 4:
            fragment = WifiListFragment.class;
            break;
        case 5:
            fragment = com.dw.wifiaudio.settings.SettingsFragment.class;
            break;
        case 6:
            fragment = SystemInfoFragment.class;
            break;
        case 7:
            fragment = SshShellFragment.class;
            break;
        default:
            return;
        }
        com.dw.app.FragmentShowActivity.startFragment(context, title, fragment, args);
    }
}
