/*
 * Activity that hosts one fragment in R.id.fragment1, created by the subclass on first launch and
 * looked up again after recreation, finishing when there is none. That fragment drives the action
 * bar: when it is a TitleProvider, its title, subtitle and up icon are applied on create and on
 * each title-changed event it sends, and it can switch on custom navigation. A search request
 * toggles the fragment's SearchHandler open or closed.
 */
package com.dw.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dw.util.ThemeUtil;
import com.dw.wifiaudio.R;

/**
 * 只有一个Fragment
 */
public abstract class SingleFragmentActivity extends BaseActivity {
    /**
     * Only this fragment's title events and TitleProvider values reach the action bar.
     */
    private Fragment mCurrentFragment;

    /**
     * Cached theme resource for the default up indicator; 0 means not looked up yet, so the lookup
     * runs once unless it returns 0.
     */
    private int mHomeIndicatorAttr;

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_show);
        android.support.v7.app.ActionBar bar = getSupportActionBar();
        // getSupportActionBar() is dereferenced here without a null check, unlike in updateTitle().
        bar.setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            mCurrentFragment = createFragment();
            if (mCurrentFragment != null) {
                // Added only on first creation; after recreation the fragment manager restores it,
                // and adding it again would put a second copy in the container.
                getSupportFragmentManager().beginTransaction().add(R.id.fragment1, mCurrentFragment, "c").commit();
            } else {
                this.finish();
                // Stops the rest of onCreate once finish() has been called.
                return;
            }
        } else {
            mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment1);
        }

        // Covers the restored case with no fragment in the container; unlike the branch above,
        // execution continues, and the instanceof checks below then fail on null.
        if (mCurrentFragment == null) {
            this.finish();
        }

        if (mCurrentFragment instanceof TitleProvider) {
            // The activity's own title is the fallback used when the fragment's getTitle() returns
            // null.
            CharSequence title = getTitle();
            Integer counter = null;
            if (mCurrentFragment instanceof TitledFragment) {
                counter = ((TitledFragment) mCurrentFragment).getCounter();
            }
            updateTitle(mCurrentFragment, title, counter);
        }
    }

    protected void updateTitle(Fragment fragment, CharSequence title,
            Integer counter) {
        // Calls for any fragment other than the current one are ignored.
        if (fragment == null || fragment != mCurrentFragment)
            return;

        android.support.v7.app.ActionBar bar = getSupportActionBar();
        if (bar == null)
            return;

        if (fragment instanceof TitleProvider) {
            TitleProvider tpv = (TitleProvider) fragment;
            CharSequence t = tpv.getTitle();
            if (t == null) {
                t = title;
            }
            // The subtitle is taken straight from the provider, null included, while the title
            // falls back to the passed value.
            bar.setSubtitle(tpv.getSubtitle());

            setTitle(t);

            Drawable icon = tpv.getIcon();
            if (icon != null) {
                bar.setHomeAsUpIndicator(icon);
            } else {
                // Without a fragment icon the theme's homeAsUpIndicator is restored, so a previous
                // custom icon does not linger.
                if (mHomeIndicatorAttr == 0) {
                    mHomeIndicatorAttr = ThemeUtil.getAttributeResourceId(this,
                            R.attr.homeAsUpIndicator);
                }
                bar.setHomeAsUpIndicator(mHomeIndicatorAttr);
            }
        }
    }

    @Override
    public boolean onFragmentEvent(Fragment fragment, int what, int arg1,
            int arg2, Object obj) {
        boolean handled = false;

        // obj is cast to CharSequence and used as the fallback title; TitledFragment sends its
        // title there. Other ids, or events from other fragments, go to the base class.
        if (what == R.id.what_title_changed && fragment == mCurrentFragment) {
            Integer counter = null;
            if (mCurrentFragment instanceof TitledFragment) {
                counter = ((TitledFragment) mCurrentFragment).getCounter();
            }
            updateTitle(fragment, (CharSequence) obj, counter);
            handled = true;
        } else {
            handled = super.onFragmentEvent(fragment, what, arg1, arg2, obj);
        }

        return handled;
    }

    @Override
    protected boolean usesCustomNavigation() {
        // A TitleProvider fragment can force custom navigation; otherwise the base class decides.
        if (mCurrentFragment instanceof TitleProvider) {
            if (((TitleProvider) mCurrentFragment).isCustomNavigation()) {
                return true;
            }
        }
        return super.usesCustomNavigation();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * 处理搜索事件
     */
    @Override
    public boolean onSearchRequested() {
        SearchHandler sh = null;
        if (mCurrentFragment != null
                && mCurrentFragment instanceof SearchHandler) {
            sh = ((SearchHandler) mCurrentFragment).getSearchHandler();
        }
        // Both the toggle path and the no-handler path return false.
        if (sh != null) {
            if (sh.isOpen()) {
                sh.close();
            } else {
                sh.open();
            }
            return false;
        }

        return false;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
