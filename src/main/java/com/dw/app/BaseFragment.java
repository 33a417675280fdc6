package com.dw.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.dw.IdRes;

/**
 * Dialog fragment base: a button click reaches the host Activity as what_dialog_onclick with the
 * button in arg1, a cancel as what_dialog_oncancel.
 */
public class BaseFragment extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the platform button constant, such as DialogInterface.BUTTON_POSITIVE.
        forwardFragmentEvent(IdRes.what_dialog_onclick, which, 0, null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // DialogFragment handles the cancel first, then the host hears of it.
        super.onCancel(dialog);
        forwardFragmentEvent(IdRes.what_dialog_oncancel, 0, 0, null);
    }

    protected boolean forwardFragmentEvent(int what, int arg1, int arg2, Object obj) {
        // With no Activity, or one that isn't a FragmentEventListener, nothing is sent and false
        // is returned.
        if (getActivity() instanceof FragmentEventListener) {
            return ((FragmentEventListener) getActivity()).onFragmentEvent(this, what, arg1, arg2, obj);
        }
        return false;
    }

    /**
     * Adds the buttons whose text is not empty, each reporting its click through onClick.
     */
    void setButtons(AlertDialog.Builder builder, CharSequence positive, CharSequence negative,
            CharSequence neutral) {
        // TextUtils.isEmpty treats null and "" alike, so either hides the button.
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, this);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, this);
        }
        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, this);
        }
    }
}
