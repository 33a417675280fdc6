/*
 * Checks VolumeCurve.levelToAmplitude at sample levels from 0 to 100 and outside that range.
 */
package com.dw.volume;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VolumeCurveTest {
    @Test
    public void levelMapsToGainClampedAtBothEnds() {
        assertEquals(1f, VolumeCurve.levelToAmplitude(100), 1e-5f);
        assertEquals(0.1f, VolumeCurve.levelToAmplitude(50), 1e-5f);
        assertEquals(0.001f, VolumeCurve.levelToAmplitude(0), 1e-6f);
        assertEquals(0.01f, VolumeCurve.levelToAmplitude(25), 1e-5f);
        // Levels above 100 give the same gain as 100, and negative levels give the same gain as 0.
        assertEquals(1f, VolumeCurve.levelToAmplitude(150), 1e-5f);
        assertEquals(0.001f, VolumeCurve.levelToAmplitude(-5), 1e-6f);
    }
}
