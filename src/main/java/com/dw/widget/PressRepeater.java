/*
 * Drives the pressed highlight of the picker's bottom area (button 1) and top area (button 2).
 * startDelayed marks the area pressed only if the press lasts past the tap timeout. startPost
 * flashes it on and then off after the pressed-state duration, as for a quick tap. cancel clears
 * the state and redraws only a lit area. Each change redraws just that area's strip.
 */
package com.dw.widget;

import android.view.ViewConfiguration;

/**
 * 按下状态的高亮处理
 */
class PressRepeater implements Runnable {
    private static final int MODE_PRESS = 1;
    private static final int MODE_TAPPED = 2;
    private int managedButton;
    /**
     * 0 means idle, the state cancel leaves behind.
     */
    private int mode;
    final NumberPicker picker;

    PressRepeater(NumberPicker numberPicker) {
        this.picker = numberPicker;
    }

    /**
     * Removes pending runs first, so a stale flash or delayed press cannot fire after cancel.
     */
    public void cancel() {
        this.mode = 0;
        this.managedButton = 0;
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
        // Each start cancels any earlier one, so only one button is handled at a time.
        cancel();
        this.mode = MODE_PRESS;
        this.managedButton = buttonBeingHeld;
        this.picker.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    public void startPost(int buttonBeingHeld) {
        cancel();
        this.mode = MODE_TAPPED;
        this.managedButton = buttonBeingHeld;
        this.picker.post(this);
    }

    public void run() {
        switch (this.mode) {
            case MODE_PRESS:
                switch (this.managedButton) {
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
            case MODE_TAPPED:
                switch (this.managedButton) {
                    // Runs twice: first the area is off, so it reposts and turns on; then it is
                    // on, so it turns off without reposting, which ends the flash.
                    case 1:
                        if (!this.picker.bottomAreaPressed) {
                            this.picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
                        }
                        this.picker.bottomAreaPressed = !this.picker.bottomAreaPressed;
                        this.picker.invalidate(0, this.picker.bottomAreaTop, this.picker.getRight(), this.picker.getBottom());
                        return;
                    case 2:
                        if (!this.picker.topAreaPressed) {
                            this.picker.postDelayed(this, ViewConfiguration.getPressedStateDuration());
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
