/*
 * Lays out an EditText between two touch areas whose heights come from the field's margins, and
 * draws the values next to the current one inside those areas. setValue is the one path that
 * changes the value: it clamps to the range, redraws once refreshed is set, and tells both
 * listeners of a real change. A press on an area starts PressRepeater and, after the long-press
 * timeout, PickerRepeatRunnable; a quick release steps once instead. Typed text is read back
 * through parseValue when the field loses focus.
 */
package com.dw.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Picks a value from minValue to maxValue: the text field in the middle takes typed values, the
 * area above it steps down and the area below steps up, repeating while held.
 */
public class NumberPicker extends LinearLayout {
    /**
     * The ten decimal digits only; no sign or separator.
     */
    static final char[] ACCEPTED_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Which area the current press is in, kept in pressedButton and handed to PressRepeater.
     */
    private static final int BUTTON_BOTTOM = 1;
    private static final int BUTTON_TOP = 2;

    final EditText inputText;
    String[] displayedValues;
    int minValue;
    int maxValue;
    private int value;
    long repeatInterval = 300;

    /**
     * While false, setValue leaves the text field and the drawing as they are.
     */
    boolean refreshed;
    boolean topAreaPressed;
    boolean bottomAreaPressed;
    /**
     * Both are taken from the text field's bounds at each layout, so the areas follow the field's
     * size.
     */
    int topAreaBottom;
    int bottomAreaTop;

    private final PressRepeater pressRepeater = new PressRepeater(this);
    private final PickerRepeatRunnable repeatRunnable = new PickerRepeatRunnable(this);
    /**
     * Made on first use and then reused, so a new selection request replaces one still waiting to
     * run.
     */
    private PickerSelectionRunnable selectionRunnable;
    private int pressedButton;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextFormatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private OnRangeChangeListener onRangeChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setMinEms(3);
        inputText.setSingleLine();
        inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        inputText.setFilters(new InputFilter[] {new PickerKeyListener(this)});
        inputText.setOnFocusChangeListener(new PickerFocusListener(this));
        // 48 dp in pixels, for example 96 px at density 2.0; used as both margins, this is each
        // touch area's height.
        int area = (int) (48 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = area;
        lp.bottomMargin = area;
        addView(inputText, lp);
        paint.setTextAlign(Paint.Align.CENTER);
        // Posted rather than run here, so it runs later on the UI thread instead of during
        // construction.
        post(new PickerRunnable(this));
    }

    public int getValue() {
        return value;
    }

    /**
     * Sets the value, kept within minValue and maxValue; listeners hear of a change.
     */
    public void setValue(int newVal) {
        // The minimum is applied last, so range 1..10 turns 15 into 10 and 0 into 1; if minValue
        // exceeds maxValue the result is always minValue.
        newVal = Math.max(minValue, Math.min(maxValue, newVal));
        int oldVal = value;
        value = newVal;
        // Until the first posted refresh has run, that refresh shows the value.
        if (refreshed) {
            refresh();
        }
        // Listeners hear only of real changes; setting the current value again just redisplays it.
        if (oldVal != newVal) {
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(this, newVal);
            }
            if (onRangeChangeListener != null) {
                onRangeChangeListener.onRangeChange(this, oldVal, newVal);
            }
        }
    }

    public void setMinValue(int min) {
        minValue = min;
        // Clamps the current value into the new range, which can notify the listeners.
        setValue(value);
    }

    public void setMaxValue(int max) {
        maxValue = max;
        setValue(value);
    }

    /**
     * Shows these texts for minValue up to minValue + length - 1 instead of numbers; null shows
     * numbers again.
     */
    public void setDisplayedValues(String[] values) {
        displayedValues = values;
        // Text input while strings are displayed, so letters can be typed; numeric input
        // otherwise.
        inputText.setRawInputType(values == null ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setValue(value);
    }

    public void setFormatter(TextFormatter formatter) {
        this.formatter = formatter;
        setValue(value);
    }

    public void setOnValueChangeListener(OnValueChangeListener l) {
        onValueChangeListener = l;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener l) {
        onRangeChangeListener = l;
    }

    void stepValue(boolean increment) {
        setValue(increment ? value + 1 : value - 1);
    }

    private String format(int v) {
        if (displayedValues != null) {
            // Indexed from minValue: with minValue 5 and {"a", "b", "c"}, 6 shows "b"; the array
            // has to cover the whole range.
            return displayedValues[v - minValue];
        }
        return formatter != null ? formatter.format(v) : String.valueOf(v);
    }

    /**
     * The value for a text: the first displayed value it begins, else the number it holds;
     * minValue - 1 (out of range) when it is neither.
     */
    int parseValue(String text) {
        // Empty text skips the prefix match, since every string begins with it, and goes on to
        // parseInt, which fails.
        if (displayedValues != null && text.length() > 0) {
            for (int i = 0; i < displayedValues.length; i++) {
                // Case-insensitive prefix match where the first hit wins: with {"May", "March"}
                // the text "ma" picks May.
                if (displayedValues[i].toLowerCase().startsWith(text.toLowerCase())) {
                    return minValue + i;
                }
            }
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // One below the range, so callers see the text as matching no value.
            return minValue - 1;
        }
    }

    void refresh() {
        inputText.setText(format(value));
        invalidate();
    }

    /**
     * Takes the typed value when it lies in the range; otherwise shows the current value again.
     */
    void onInputFocusLost(View v) {
        int typed = parseValue(inputText.getText().toString());
        if (typed < minValue || typed > maxValue) {
            refresh();
        } else {
            setValue(typed);
        }
    }

    /**
     * Any pending selection is removed first, so only the latest range is applied.
     */
    void postSetSelection(int start, int end) {
        if (selectionRunnable == null) {
            selectionRunnable = new PickerSelectionRunnable(this);
        } else {
            removeCallbacks(selectionRunnable);
        }
        selectionRunnable.selectionStart = start;
        selectionRunnable.selectionEnd = end;
        post(selectionRunnable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputed at each layout, since the field's bounds set where the two areas begin and
        // end.
        topAreaBottom = inputText.getTop();
        bottomAreaTop = inputText.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The bottom edge is inclusive and the top exclusive; a press between them returns
                // false and is not tracked.
                if (event.getY() >= bottomAreaTop) {
                    pressedButton = BUTTON_BOTTOM;
                } else if (event.getY() < topAreaBottom) {
                    pressedButton = BUTTON_TOP;
                } else {
                    return false;
                }
                // Clearing focus ends any typing in the field before the value steps.
                inputText.clearFocus();
                pressRepeater.startDelayed(pressedButton);
                repeatRunnable.setIncrement(pressedButton == BUTTON_BOTTOM);
                // Repeating waits for the long-press timeout; a release before then removes it and
                // steps once below.
                postDelayed(repeatRunnable, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(repeatRunnable);
                pressRepeater.cancel();
                // A tap steps once; a hold has already stepped through the repeat.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                    // The bottom area increments and the top one decrements.
                    stepValue(pressedButton == BUTTON_BOTTOM);
                    pressRepeater.startPost(pressedButton);
                }
                return true;
        }
        // Other actions, such as moves, are consumed so the press stays with this view.
        return true;
    }

    /**
     * Highlights a pressed area and shows the neighbouring values in the areas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // A translucent fill in ARGB, with partial alpha so the area stays visible under it.
        paint.setColor(0x5533b5e5);
        if (topAreaPressed) {
            canvas.drawRect(0, 0, width, topAreaBottom, paint);
        }
        if (bottomAreaPressed) {
            canvas.drawRect(0, bottomAreaTop, width, getHeight(), paint);
        }
        paint.setColor(inputText.getCurrentTextColor());
        paint.setTextSize(inputText.getTextSize());
        // A third of the text size lowers the baseline so the text sits near each area's middle;
        // 30 px text moves it 10 px.
        float offset = paint.getTextSize() / 3;
        // Neighbours are drawn only inside the range, so at minValue the top area stays blank.
        if (value > minValue) {
            canvas.drawText(format(value - 1), width / 2f, topAreaBottom / 2f + offset, paint);
        }
        if (value < maxValue) {
            canvas.drawText(format(value + 1), width / 2f, (bottomAreaTop + getHeight()) / 2f + offset,
                    paint);
        }
    }
}
