package com.dw.widget;

import android.view.ViewConfiguration;

/**
 * 按下状态的高亮处理
 */
class PressRepeater implements Runnable {
    /**
     * Pressed-state highlighting for the picker's top and bottom areas. Mode 1 sets the highlight
     * after the tap timeout; mode 2 flashes it for the pressed-state duration. Button 1 is the
     * bottom area and 2 the top.
     */
    private final int topBound;
    private final int bottomBound;
    private int repeatCount;
    private int repeatMode;
    final NumberPicker picker;

    PressRepeater(NumberPicker numberPicker) {
        this.picker = numberPicker;
        this.topBound = 1;
        this.bottomBound = 2;
    }

    /**
     * Clears any highlight and removes pending runs, so a new start never overlaps an old one.
     */
    public void cancel() {
        this.repeatMode = 0;
        this.repeatCount = 0;
        this.picker.removeCallbacks(this);
        if (this.picker.bottomAreaPressed) {
            this.picker.bottomAreaPressed = false;
            this.picker.invalidate(0, this.picker.bottomAreaTop, this.picker.getRight(), this.picker.getBottom());
        }
        if (this.picker.topAreaPressed) {
            this.picker.topAreaPressed = false;
            this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.topAreaBottom);
        }
    }

    public void startDelayed(int buttonBeingHeld) {
        cancel();
        this.repeatMode = 1;
        this.repeatCount = buttonBeingHeld;
        this.picker.postDelayed(this, (long) ViewConfiguration.getTapTimeout());
    }

    public void startPost(int buttonBeingHeld) {
        cancel();
        this.repeatMode = 2;
        this.repeatCount = buttonBeingHeld;
        this.picker.post(this);
    }

    public void run() {
        switch (this.repeatMode) {
            case 1:
                switch (this.repeatCount) {
                    case 1:
                        this.picker.bottomAreaPressed = true;
                        this.picker.invalidate(0, this.picker.bottomAreaTop, this.picker.getRight(), this.picker.getBottom());
                        return;
                    case 2:
                        this.picker.topAreaPressed = true;
                        this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.topAreaBottom);
                        return;
                    default:
                        return;
                }
            case 2:
                switch (this.repeatCount) {
                    case 1:
                        // The first run turns the highlight on and schedules a second run that
                        // turns it off, so the area flashes once.
                        if (!this.picker.bottomAreaPressed) {
                            this.picker.postDelayed(this, (long) ViewConfiguration.getPressedStateDuration());
                        }
                        this.picker.bottomAreaPressed = !this.picker.bottomAreaPressed;
                        this.picker.invalidate(0, this.picker.bottomAreaTop, this.picker.getRight(), this.picker.getBottom());
                        return;
                    case 2:
                        if (!this.picker.topAreaPressed) {
                            this.picker.postDelayed(this, (long) ViewConfiguration.getPressedStateDuration());
                        }
                        this.picker.topAreaPressed = !this.picker.topAreaPressed;
                        this.picker.invalidate(0, 0, this.picker.getRight(), this.picker.topAreaBottom);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }
}
