/*
 * Shows a dialog with one text field, set up from a Parameter passed as a Serializable argument.
 * onCreateDialog inflates the layout, keeps the field in editText and adds only the buttons that
 * have text. The overridden onClick then sends the field's current text along with the button.
 * editText is assigned in onCreateDialog, so onClick depends on the dialog having been created
 * first.
 */
package com.dw.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.dw.IdRes;
import com.dw.wifiaudio.R;

import java.io.Serializable;

/**
 * A dialog with one text field. A button click reaches the host as what_dialog_onclick with the
 * typed text as a String in obj.
 */
public class EditTextDialogFragment extends BaseFragment {
    /**
     * The whole object is serialized into the arguments, so every field must stay Serializable.
     */
    public static class Parameter implements Serializable {
        public String title;
        public String hint;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        public boolean isPassword;
        public String text;
        /** Visibility of the lock icon beside the field. */
        public int lockVisibility = View.GONE;
    }

    private EditText editText;

    public static EditTextDialogFragment newInstance(Parameter param) {
        EditTextDialogFragment fragment = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Parameter param = (Parameter) getArguments().getSerializable("param");
        View root = View.inflate(getActivity(), R.layout.dialog_edit_text, null);
        editText = (EditText) root.findViewById(R.id.editText1);
        editText.setHint(param.hint);
        // Password mode replaces the layout's input type with masked plain text.
        if (param.isPassword) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The initial text is filled in only on first creation, so it does not replace what was
        // typed before the fragment was recreated.
        if (savedInstanceState == null) {
            editText.setText(param.text);
        }
        root.findViewById(R.id.icon).setVisibility(param.lockVisibility);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(param.title)
                .setView(root);
        setButtons(builder, param.positiveText, param.negativeText, param.neutralText);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        forwardFragmentEvent(IdRes.what_dialog_onclick, which, 0, editText.getText().toString());
    }
}
