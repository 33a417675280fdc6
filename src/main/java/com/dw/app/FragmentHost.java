package com.dw.app;

/**
 * An Activity that passes events on to the fragments attached to it.
 */
public interface FragmentHost {
    /**
     * Fragments register here to get events. The host decides the order and how duplicates are
     * handled.
     */
    public void onFragmentAttach(FragmentEventListener f);

    public void onFragmentDetach(FragmentEventListener f);
}
