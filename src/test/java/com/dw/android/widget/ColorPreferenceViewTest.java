/*
 * Robolectric tests for the colour widgets. They check that ColorPickerView reports a colour from
 * touches, that ColorPreferenceView's dialog handles typed hex, confirm and reset, and that its
 * colour survives a save and restore through a Parcel. Each test uses one Activity built in the
 * field initializer.
 */
package com.dw.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.EditText;

import com.dw.R;
import com.dw.widget.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorPreferenceViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(ColorPickerView picker, int x, int y) {
        // Only ACTION_DOWN is sent at the point; no move or up events follow.
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void pickerReportsTheTouchedColour() {
        ColorPickerView picker = new ColorPickerView(activity);
        final int[] reported = new int[1];
        picker.setOnColorChangedListener((v, color) -> reported[0] = color);
        // Starts from black, so the asserted colour comes only from the two touches.
        picker.setColor(0xFF000000);
        // An exact 500 x 900 layout places the touch points in fixed regions of the picker.
        picker.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY));
        picker.layout(0, 0, 500, 900);
        touch(picker, 0, 850); // hue bar, red end
        touch(picker, 499, 133); // saturation area, top right
        assertEquals(0xFFFE0000, reported[0]);
        assertEquals(0xFFFE0000, picker.getColor());
    }

    @Test
    public void dialogConfirmsTypedColourAndResetRestoresDefault() {
        ColorPreferenceView view = new ColorPreferenceView(activity, null);
        activity.setContentView(view);
        view.setDefaultColor(0xFF0000FF);
        view.setColor(0xFFFF0000);

        view.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText hex = (EditText) dialog.findViewById(R.id.editText1);
        ColorPickerView picker = (ColorPickerView) dialog.findViewById(R.id.color_picker);
        assertEquals("FFFF0000", hex.getText().toString());
        // Typing a hex value changes the picker in the open dialog before any button is pressed.
        hex.setText("FF00FF00");
        assertEquals(0xFF00FF00, picker.getColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the chosen colour reaches the view before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, view.getColor());

        // The dialog and hex field found on the first click are used again, so the neutral button
        // and the text check act on that same dialog.
        view.performClick();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF0000FF, view.getColor());
        assertEquals("FF0000FF", hex.getText().toString());
    }

    @Test
    public void colourSurvivesSavedAndRestoredState() {
        ColorPreferenceView view = new ColorPreferenceView(activity);
        view.setColor(0x80123456);
        Parcel parcel = Parcel.obtain();
        view.onSaveInstanceState().writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start; the 0x80 alpha checks that
        // transparency is kept too.
        parcel.setDataPosition(0);

        ColorPreferenceView restored = new ColorPreferenceView(activity);
        restored.onRestoreInstanceState((Parcelable) ColorPreferenceView.SavedState.CREATOR.createFromParcel(parcel));
        assertEquals(0x80123456, restored.getColor());
    }
}
