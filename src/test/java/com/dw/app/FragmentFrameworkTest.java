/*
 * Robolectric tests of FragmentShowActivity hosting one fragment. They cover the title shown, back
 * presses and search requests handed to the fragment, dialog button results routed to the fragment
 * that showed the dialog, and WebViewFragment loading its text. Screen is the test fragment: it
 * records back presses and dialog events so tests can read them through getCurrentFragment.
 */
package com.dw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dw.wifiaudio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentFrameworkTest {
    public static class Screen extends TitledFragment implements SearchHandler {
        /**
         * Static because the activity creates the fragment itself; tests set it before pressing
         * back to choose the answer.
         */
        static boolean takesBack;
        int backs;
        Object[] event;
        boolean searchOpen;

        public void open() {
            searchOpen = true;
        }

        public void close() {
            searchOpen = false;
        }

        public boolean isOpen() {
            return searchOpen;
        }

        public SearchHandler getSearchHandler() {
            return this;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Without arguments, the title passed to startFragment stays on the action bar.
            if (getArguments() != null) {
                setTitle(getArguments().getString("t"));
                setSubtitle("sub");
            }
        }

        @Override
        protected boolean handlesBackPressed() {
            backs++;
            return takesBack;
        }

        @Override
        protected boolean handleFragmentEvent(Fragment f, int what, int a1, int a2, Object obj) {
            // Records the dialog's tag, the pressed button and the value it carries; other events
            // go to the base class.
            if (what == R.id.what_dialog_onclick) {
                event = new Object[] { f.getTag(), a1, obj };
                return true;
            }
            return super.handleFragmentEvent(f, what, a1, a2, obj);
        }
    }

    /**
     * startFragment only starts an activity, so the test takes the recorded Intent from the
     * launcher and builds the FragmentShowActivity from it.
     */
    private static FragmentShowActivity start(String title, Class<?> cls, Bundle args) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentShowActivity.startFragment(launcher, title, cls, args);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentShowActivity.class, intent).setup().get();
    }

    private static Screen screen(FragmentShowActivity a) {
        return (Screen) a.getCurrentFragment();
    }

    @Test
    public void showsGivenTitleThenTheFragmentsTitleAndSubtitle() {
        assertEquals("Given", start("Given", Screen.class, null).getSupportActionBar().getTitle());

        Bundle args = new Bundle();
        args.putString("t", "Own");
        FragmentShowActivity a = start("Given", Screen.class, args);
        assertEquals("Own", a.getSupportActionBar().getTitle());
        assertEquals("sub", a.getSupportActionBar().getSubtitle());
    }

    @Test
    public void backIsOfferedToTheFragmentFirst() {
        FragmentShowActivity a = start("t", Screen.class, null);
        Screen.takesBack = true;
        // handlesBackPressed returns true, so the activity stays open; the count shows the
        // fragment was asked first.
        a.onBackPressed();
        assertEquals(1, screen(a).backs);
        assertFalse(a.isFinishing());

        Screen.takesBack = false;
        // Now the fragment declines, and the activity's own back handling finishes it.
        a.onBackPressed();
        assertEquals(2, screen(a).backs);
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchRequestsOpenThenCloseTheFragmentsSearch() {
        FragmentShowActivity a = start("t", Screen.class, null);
        // The first request opens the fragment's search and the second closes it, as isOpen
        // reports.
        a.onSearchRequested();
        assertTrue(screen(a).isOpen());
        a.onSearchRequested();
        assertFalse(screen(a).isOpen());
    }

    @Test
    public void dialogButtonsReachTheFragmentThatShowedThem() {
        FragmentShowActivity a = start("t", Screen.class, null);
        Screen s = screen(a);
        AlertDialogFragment alert = AlertDialogFragment.newInstance("", "net", "Join", "Cancel", "", 0, true);
        // The tag "password" comes back as event[0] when a button is clicked.
        alert.show(s.getFragmentManager(), "password");
        // Lets the fragment transaction and dialog creation run before getDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) alert.getDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("password", s.event[0]);
        assertEquals(DialogInterface.BUTTON_POSITIVE, s.event[1]);
        // A plain alert carries no value, so obj is null.
        assertNull(s.event[2]);

        EditTextDialogFragment.Parameter p = new EditTextDialogFragment.Parameter();
        p.positiveText = "OK";
        p.neutralText = "Forget";
        p.text = "old";
        EditTextDialogFragment edit = EditTextDialogFragment.newInstance(p);
        edit.show(s.getFragmentManager(), "key");
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) edit.getDialog();
        EditText text = (EditText) dialog.findViewById(R.id.editText1);
        assertEquals("old", text.getText().toString());
        text.setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("key", s.event[0]);
        // The edit dialog passes the typed text as obj, replacing the initial "old".
        assertEquals("secret", s.event[2]);
    }

    @Test
    public void webViewFragmentShowsItsText() {
        Bundle args = WebViewFragment.newInstance("<b>hello</b>", "utf-8").getArguments();
        FragmentShowActivity a = start("Web", WebViewFragment.class, args);
        WebView web = (WebView) a.getCurrentFragment().getView();
        // The fragment's view is the WebView itself, and the HTML reaches loadDataWithBaseURL
        // unchanged.
        assertEquals("<b>hello</b>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
