/*
 * Checks that the default PowerInterpolator maps 0, 0.5 and 1 to themselves within 1e-6, stays
 * below the line at 0.25, and gives f(0.75) = 1 - f(0.25).
 */
package com.dw.android.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PowerInterpolatorTest {
    @Test
    public void sCurveThroughEndsAndMiddle() {
        PowerInterpolator p = new PowerInterpolator();
        assertEquals(0f, p.getInterpolation(0f), 1e-6f);
        assertEquals(0.5f, p.getInterpolation(0.5f), 1e-6f);
        assertEquals(1f, p.getInterpolation(1f), 1e-6f);
        // slow at both ends, symmetric about the middle
        assertTrue(p.getInterpolation(0.25f) < 0.25f);
        assertEquals(1f - p.getInterpolation(0.25f), p.getInterpolation(0.75f), 1e-6f);
    }
}
