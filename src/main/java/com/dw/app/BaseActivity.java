package com.dw.app;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.dw.IdRes;

import java.util.ArrayList;

/**
 * Activity base that passes fragment events on to its attached fragments until one handles it,
 * and offers back to them first.
 */
public class BaseActivity extends AppCompatActivity implements FragmentEventListener, FragmentHost {
    /**
     * Listeners are kept in attach order, and that order decides who sees an event first.
     */
    private final ArrayList<FragmentEventListener> listeners = new ArrayList<FragmentEventListener>();

    @Override
    public void onFragmentAttach(FragmentEventListener f) {
        // Attaching twice leaves one entry, so one detach removes it.
        if (!listeners.contains(f)) {
            listeners.add(f);
        }
    }

    @Override
    public void onFragmentDetach(FragmentEventListener f) {
        listeners.remove(f);
    }

    @Override
    public boolean onFragmentEvent(Fragment fragment, int what, int arg1, int arg2, Object obj) {
        // A copy, so a listener may detach while the event is passed on.
        for (FragmentEventListener l : new ArrayList<FragmentEventListener>(listeners)) {
            // The first listener that returns true ends the pass, and later ones never see the
            // event.
            if (l.onFragmentEvent(fragment, what, arg1, arg2, obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is offered with a null fragment. Only when no listener takes it does the Activity
        // go back.
        if (!onFragmentEvent(null, IdRes.what_on_back_pressed, 0, 0, null)) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when the Up button is handled elsewhere; by default Up finishes the Activity.
     */
    protected boolean usesCustomNavigation() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Subclasses that handle Up themselves override usesCustomNavigation. Otherwise Up just
        // finishes.
        if (item.getItemId() == android.R.id.home && !usesCustomNavigation()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
