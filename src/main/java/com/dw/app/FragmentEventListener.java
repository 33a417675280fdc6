package com.dw.app;

import android.support.v4.app.Fragment;

/**
 * Receives the events that fragments send to their host. Returns true when the event was handled.
 */
public interface FragmentEventListener {
    /**
     * fragment is null for events that no fragment sent, such as the back press in BaseActivity.
     */
    public boolean onFragmentEvent(Fragment fragment, int what, int arg1, int arg2, Object obj);
}
