/*
 * Managed fragment that stores its own title and subtitle and, on each real change, forwards a
 * title-changed event to the host activity, with the title as payload and titleFlags and counter
 * as arguments. When no host listener handles the event, the change is passed to onTitleChanged
 * for the subclass to show.
 */
package com.dw.app;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dw.IdRes;

/**
 * 实现了TitleProvider接口的Fragment，可以让宿主在ActionBar上显示title
 */
public class TitledFragment extends ManagedFragment implements TitleProvider {
    private CharSequence title;
    private CharSequence subtitle;
    private int titleFlags;
    private Integer counter;

    private Drawable icon;

    protected void setTitle(CharSequence title) {
        // TextUtils.equals treats two nulls as equal, so setting the same value again sends no
        // event.
        if (!TextUtils.equals(this.title, title)) {
            this.title = title;
            notifyTitleChanged();
        }
    }

    protected void setSubtitle(CharSequence subtitle) {
        if (!TextUtils.equals(this.subtitle, subtitle)) {
            this.subtitle = subtitle;
            notifyTitleChanged();
        }
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    protected void setTitleRes(int titleRes) {
        setTitle(getText(titleRes));
    }

    @Override
    public final CharSequence getTitle() {
        return title;
    }

    @Override
    public final CharSequence getSubtitle() {
        return subtitle;
    }

    public final Integer getCounter() {
        return counter;
    }

    private void notifyTitleChanged() {
        // A null counter is sent as 0.
        boolean handled = forwardFragmentEvent(IdRes.what_title_changed,
                titleFlags, counter == null ? 0 : counter.intValue(), title);

        if (!handled) {
            onTitleChanged(title, titleFlags);
        }
    }

    protected void onTitleChanged(CharSequence title, int flags) {
    }

    @Override
    public boolean isCustomNavigation() {
        return false;
    }
}
