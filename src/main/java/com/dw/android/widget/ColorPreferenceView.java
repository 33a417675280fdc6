/*
 * A clickable row with a title and a color swatch. Clicking opens a dialog with a color picker and
 * an eight-digit hex field, both seeded from the current color. The dialog is built once on first
 * use and reused for later clicks. setColor updates the swatch and notifies the listener only when
 * the color really changes. The color survives instance-state save and restore through SavedState.
 * The picker, edit text and defaultColor are package-visible, and createDialog hands this view to
 * each helper listener it creates.
 */
package com.dw.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dw.IdRes;
import com.dw.R;
import com.dw.StringResourceIds;
import com.dw.widget.ColorPickerView;
import com.dw.widget.LableView;
import com.dw.widget.OnColorChangedListener;

public class ColorPreferenceView extends TowLineTextView {

    private LableView colorView;
    private OnColorChangedListener colorChangedListener;
    private AlertDialog dialog;
    ColorPickerView pickerView;
    EditText hexEdit;
    int defaultColor;

    public ColorPreferenceView(Context context) {
        super(context);
    }

    public ColorPreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initLayout(Context context) {
        // Runs from the parent constructor through its initLayout hook, before this class's own
        // constructor body. colorView therefore must not get a field initializer, or that
        // initializer would overwrite this assignment after super() returns.
        inflate(context, R.layout.dw_color_preference_view, this);
        colorView = (LableView) findViewById(IdRes.preview);
        setOrientation(HORIZONTAL);
        setClickable(true);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }

    public void setColor(int color) {
        // Comparing first means reapplying the same color, for example during restore, fires no
        // callback.
        if (color != colorView.getColor()) {
            colorView.setColor(color);
            if (colorChangedListener != null)
                colorChangedListener.onColorChanged(this, color);
        }
    }

    public int getColor() {
        return colorView.getColor();
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    private void createDialog() {
        HexColorListener colorListener = new HexColorListener(this);
        HexTextWatcher textWatcher = new HexTextWatcher(this);

        Context context = getContext();
        View view = inflate(context, R.layout.color_pref, null);

        pickerView = (ColorPickerView) view.findViewById(IdRes.color_picker);

        hexEdit = (EditText) view.findViewById(IdRes.editText1);
        // %08X prints all 32 bits including alpha, so opaque red 0xFFFF0000 becomes FFFF0000.
        hexEdit.setText(String.format("%08X", getColor()));
        hexEdit.addTextChangedListener(textWatcher);

        pickerView.setOnColorChangedListener(colorListener);
        pickerView.setColor(getColor());
        // The picker's default is the color at the moment the dialog is first built, not the
        // defaultColor field.
        pickerView.setDefaultColor(getColor());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setTitle(getTitle());
        builder.setNeutralButton(StringResourceIds.reset, new ResetClickListener(this));
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this));
        // Cancel has no listener, so it only dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
    }

    @Override
    public boolean performClick() {
        // If an OnClickListener handled the click, super returns true and no dialog is shown.
        if (super.performClick()) {
            return true;
        }
        showDialog();

        return true;
    }

    public void showDialog() {
        // getTitle and getColor are read only at this first build.
        if (dialog == null)
            createDialog();
        dialog.show();
    }

    /**
     * Appends the color after the parent's state. writeToParcel and the Parcel constructor must
     * keep the same field order.
     */
    static class SavedState extends BaseSavedState {
        int color;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.color = in.readInt();
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        static class SavedStateCreator implements Parcelable.Creator {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.color);
        }

        @Override
        public String toString() {
            return "CheckablePreferenceView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this)) + " color=" + color + "}";
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.color = getColor();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState above. setColor fires the listener if
        // the restored color differs from the current one.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        setColor(ss.color);
    }
}
