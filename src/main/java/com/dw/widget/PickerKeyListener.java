/*
 * Filters typing in the picker's text field. Without displayedValues it keeps only accepted
 * characters and rejects edits past maxValue. With displayedValues it completes the text to the
 * first entry it prefixes, ignoring case.
 */
package com.dw.widget;

import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

class PickerKeyListener extends NumberKeyListener {
    final NumberPicker picker;

    PickerKeyListener(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    protected char[] getAcceptedChars() {
        return NumberPicker.ACCEPTED_CHARS;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        if (this.picker.displayedValues == null) {
            CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
            // A null result from the base filter means nothing was removed, so the whole typed
            // range is kept.
            if (filtered == null) {
                filtered = source.subSequence(start, end);
            }
            String result = String.valueOf(dest.subSequence(0, dstart)) + filtered
                    + dest.subSequence(dend, dest.length());
            // An empty field is allowed, so the user can clear all the text.
            if ("".equals(result)) {
                return result;
            }
            // Both value and length must fit: with maxValue 59, "5" plus "9" gives "59" and is
            // kept, while "590" returns "" and the key is dropped.
            return this.picker.parseValue(result) <= this.picker.maxValue &&
                    result.length() <= String.valueOf(this.picker.maxValue).length()
                            ? filtered : "";
        } else {
            String typed = String.valueOf(source.subSequence(start, end));
            // An empty source is a deletion; returning "" lets it go through unchanged.
            if (TextUtils.isEmpty(typed)) {
                return "";
            }
            String result = String.valueOf(dest.subSequence(0, dstart)) + typed
                    + dest.subSequence(dend, dest.length());
            String lowerResult = result.toLowerCase();
            for (String val : this.picker.displayedValues) {
                if (val.toLowerCase().startsWith(lowerResult)) {
                    // With values "Jan" and "Feb", typing "f" inserts "Feb" and selects from 1 to
                    // 3, so the next key overwrites the completed "eb".
                    this.picker.postSetSelection(result.length(), val.length());
                    return val.subSequence(dstart, val.length());
                }
            }
            return "";
        }
    }
}
