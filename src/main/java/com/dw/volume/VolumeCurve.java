/*
 * Turns a volume level into a linear gain by first mapping it to decibels along two straight
 * segments, clamping levels to 0–100.
 */
package com.dw.volume;

public class VolumeCurve {
    /*
     * VOlume dB | Level | 100 0.0 -- 50 -20.0 0 -60.0
     */
    private static float levelToDb(int level) {
        if (level < 0)
            level = 0;
        else if (level > 100)
            level = 100;

        int midLevel = 50;
        float result;
        // For example, level 25 gives −60 + 25·0.8 = −40 dB.
        if (level < midLevel)
            result = -60f + level * ((-20f - (-60f)) / midLevel);
        else
            result = -20f + ((level - midLevel) * ((0f - (-20f)) / (100 - midLevel)));
        return result;
    }

    public static float levelToAmplitude(int level) {
        if (level < 0)
            level = 0;
        else if (level > 100)
            level = 100;
        float dB = levelToDb(level);
        // Computes 10^(dB/20), so −20 dB gives 0.1, 0 dB gives 1 and −60 dB gives 0.001.
        return (float) Math.exp(dB / 20f * Math.log(10));
    }
}
