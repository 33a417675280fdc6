/*
 * Hosts one fragment named by its class in the launching Intent. startFragment packs the title,
 * the class name and an optional argument Bundle into extras. onCreate shows the title, and
 * createFragment instantiates the fragment by name with those arguments.
 */
package com.dw.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * Shows one fragment, made from its class and arguments, under the given title.
 */
public class FragmentShowActivity extends SingleFragmentActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CLASS = "fragment_class";
    private static final String EXTRA_ARGS = "fragment_args";

    public static void startFragment(Context context, String title, Class fragmentClass, Bundle args) {
        Intent intent = new Intent(context, FragmentShowActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        // Only the class name travels in the Intent, so the class needs the public no-argument
        // constructor that Fragment.instantiate relies on.
        intent.putExtra(EXTRA_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_ARGS, args);
        context.startActivity(intent);
    }

    public static void showFragment(Activity activity, String title, Class fragmentClass) {
        // Passes null arguments, so getBundleExtra returns null and the fragment is made without
        // arguments.
        startFragment(activity, title, fragmentClass, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        return Fragment.instantiate(this, intent.getStringExtra(EXTRA_CLASS),
                intent.getBundleExtra(EXTRA_ARGS));
    }

    /**
     * Key presses are offered to the fragment first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getCurrentFragment();
        // Only a ManagedFragment can consume the key, and a true from it skips the Activity's
        // default handling.
        if (fragment instanceof ManagedFragment && ((ManagedFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
