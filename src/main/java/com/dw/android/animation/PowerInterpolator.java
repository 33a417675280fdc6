/*
 * Maps animation progress through a power curve on the first half and its point mirror on the
 * second, so both halves meet at 0.5.
 */
package com.dw.android.animation;

import android.view.animation.Interpolator;

public class PowerInterpolator implements Interpolator {

    private float power;

    public PowerInterpolator() {
        this(1.3f);
    }

    public PowerInterpolator(float p) {
        power = p;
    }

    /*
     * 直接平方的输出图形是S型
     */

    @Override
    public float getInterpolation(float t) {
        if (t < 0.5f) {
            // The exponent is doubled, so the default 1.3 gives 2.6: t=0.25 yields 0.5^2.6/2 ≈
            // 0.08.
            return (float) (Math.pow(t * 2, power * 2) / 2);
        } else {
            return (float) (1 - Math.pow(2.0f - 2.0f * t, power * 2) / 2f);
        }
    }
}
