/*
 * Builds a plain alert dialog from the values newInstance stores in the arguments, and
 * onCreateDialog reads them back from there. This means the dialog can be rebuilt from the kept
 * arguments when the fragment is recreated. Its buttons report through BaseFragment's onClick.
 */
package com.dw.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * A message dialog whose button clicks reach the host as what_dialog_onclick. A button whose text
 * is empty is not shown.
 */
public class AlertDialogFragment extends BaseFragment {
    public static AlertDialogFragment newInstance(CharSequence title, CharSequence message,
            CharSequence positive, CharSequence negative, CharSequence neutral, int icon,
            boolean cancelable) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("message", message);
        args.putCharSequence("positive", positive);
        args.putCharSequence("negative", negative);
        args.putCharSequence("neutral", neutral);
        args.putInt("icon", icon);
        fragment.setArguments(args);
        // Cancelable is set on the fragment rather than stored in the arguments, and the
        // DialogFragment applies it to the dialog it creates.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"));
        // An icon of 0 means no icon, which is also what getInt returns when no icon was stored.
        if (args.getInt("icon") != 0) {
            builder.setIcon(args.getInt("icon"));
        }
        setButtons(builder, args.getCharSequence("positive"), args.getCharSequence("negative"),
                args.getCharSequence("neutral"));
        return builder.create();
    }
}
