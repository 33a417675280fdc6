/*
 * Base fragment that ties a list of LoaderCallbacks hooks to its lifecycle and to list scrolling,
 * and routes fragment events between itself and its host activity. Hooks get prepare() on pause
 * and when a list it listens to leaves the idle state, and release() on resume and when scrolling
 * goes idle. On destroy each hook gets refresh(), the list is cleared, and any progress or tracked
 * dialogs still showing are dismissed. Attaching registers with a FragmentHost activity and keeps
 * the activity as the event target when it is a FragmentEventListener. Incoming events are dropped
 * unless the whole fragment hierarchy is visible, and a session id survives instance-state saves.
 */
package com.dw.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;

import com.dw.IdRes;
import com.dw.database.LoaderCallbacks;
import com.dw.util.ListFactory;

import java.util.ArrayList;

public class ManagedFragment extends Fragment implements AbsListView.OnScrollListener,
        FragmentEventListener {
    /**
     * Every loop indexes this list and casts each element to LoaderCallbacks, so an element of any
     * other type throws ClassCastException.
     */
    private ArrayList hooks = ListFactory.newArrayList();
    private ArrayList dialogs;
    private ProgressDialog progressDialog;

    /**
     * 宿主Activity实现的事件监听器<br>
     * 调用{@link #forwardFragmentEvent(int, int, int, Object)}时，
     * 会把请求传递给这个监听器
     */
    private FragmentEventListener callbacks;

    protected void pauseHooks() {
        // Size is read once before the loop, so removing a hook from inside prepare() would make
        // get(i) run past the end.
        for (int i = 0, size = hooks.size(); i < size; ++i) {
            LoaderCallbacks hook = (LoaderCallbacks) hooks.get(i);
            hook.prepare();
        }
    }

    protected void resumeHooks() {
        for (int i = 0, size = hooks.size(); i < size; ++i) {
            LoaderCallbacks hook = (LoaderCallbacks) hooks.get(i);
            hook.release();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only SCROLL_STATE_IDLE releases the hooks; touch scrolling and fling both pause them, so
        // they stay paused until the list settles.
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            resumeHooks();
            break;
        default:
            pauseHooks();
            break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onDestroy() {
        // Hooks get refresh() before the list is cleared, so after destroy no later scroll or
        // pause event reaches them.
        for (int i = 0, size = hooks.size(); i < size; ++i) {
            LoaderCallbacks hook = (LoaderCallbacks) hooks.get(i);
            hook.refresh();
        }
        hooks.clear();

        if (progressDialog != null) {
            // Exceptions from dismiss are swallowed so teardown still reaches super.onDestroy().
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
        if (dialogs != null) {
            // Each dialog is dismissed inside its own try, so one failing dismiss or bad element
            // does not stop the rest; dialogs not showing are left alone.
            for (int i = 0; i < dialogs.size(); ++i) {
                try {
                    Dialog d = (Dialog) dialogs.get(i);
                    if (d.isShowing()) d.dismiss();
                } catch (Exception e) {
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Hooks are released before super.onResume(), mirroring onPause, where they are paused
        // before super.onPause().
        for (int i = 0, size = hooks.size(); i < size; ++i) {
            LoaderCallbacks hook = (LoaderCallbacks) hooks.get(i);
            hook.release();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        pauseHooks();
        super.onPause();
    }

    /**
     * Back is only taken when this fragment and every parent report getUserVisibleHint() true, and
     * the subclass opts in.
     */
    private boolean shouldHandleBack() {
        if (!isHierarchyVisible())
            return false;

        return handlesBackPressed();
    }

    /**
     * Subclasses return true to take the back press; shouldHandleBack() still requires the
     * hierarchy to be visible first.
     */
    protected boolean handlesBackPressed() {
        return false;
    }

    /**
     * A key press that the host offers to this fragment first. Returns true when it was handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean handleFragmentEvent(Fragment fragment, int what,
            int arg1, int arg2, Object obj) {
        // Only the back-press id is recognised; any other what returns false and stays unhandled.
        if (what == IdRes.what_on_back_pressed) {
            return shouldHandleBack();
        } else {
            return false;
        }
    }

    @Override
    public boolean onFragmentEvent(Fragment fragment, int what, int arg1,
            int arg2, Object obj) {
        // Events are ignored while any fragment in the parent chain reports getUserVisibleHint()
        // false.
        if (!isHierarchyVisible())
            return false;

        // handleFragmentEvent is the override point, and the visibility check above runs first, so
        // subclasses never see events while hidden.
        return handleFragmentEvent(fragment, what, arg1, arg2, obj);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The two interface checks are independent: the activity may be a host, a listener, both
        // or neither, and when it is not a listener callbacks is left unassigned.
        if (activity instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) activity;
            host.onFragmentAttach(this);
        }

        if (activity instanceof FragmentEventListener) {
            callbacks = (FragmentEventListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        FragmentActivity activity = getActivity();
        // Detach is reported to getActivity() only if it is a FragmentHost, which is a different check from
        // the Activity test on attach.
        if (activity instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) activity;
            host.onFragmentDetach(this);
        }
    }

    protected boolean forwardFragmentEvent(int what, int arg1, int arg2,
            Object obj) {
        // With no listener activity this returns false, which lets TitledFragment fall back to its
        // own onTitleChanged.
        if (callbacks != null) {
            return callbacks.onFragmentEvent(this, what, arg1, arg2, obj);
        } else
            return false;
    }

    /**
     * True only if getUserVisibleHint() holds for this fragment and for every fragment up the
     * getParentFragment() chain.
     */
    public boolean isHierarchyVisible() {
        if (!getUserVisibleHint()) {
            return false;
        }

        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (!parent.getUserVisibleHint()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts at -2 as a not-yet-created marker; onCreate turns it into -1 or a restored value, and
     * only values of 0 or more are ever saved.
     */
    private long sessionId = -2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            sessionId = savedInstanceState.getLong(
                    "fragment_ex_key_session_id", -1);
        }

        // A fresh instance goes from -2 to -1 here; a restored bundle without the key already
        // yields -1 from the default.
        if (sessionId < -1) {
            sessionId = -1;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // With -1 nothing is written, so a later restore reads the -1 default again.
        if (sessionId >= 0) {
            savedInstanceState.putLong("fragment_ex_key_session_id", sessionId);
        }

        super.onSaveInstanceState(savedInstanceState);
    }
}
