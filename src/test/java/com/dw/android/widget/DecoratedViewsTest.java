/*
 * Draws custom views into bitmaps and checks single pixels. The tests cover CornerImageView
 * rounding only its top corners, TintImageView applying tint and mode from XML attributes, and
 * TowLineTextView taking title and summary from attributes. NATIVE graphics mode lets Robolectric
 * render real pixels.
 */
package com.dw.android.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;

import com.dw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecoratedViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int w, int h) {
        // Measures and lays out at exactly w x h before drawing; without this the view would have
        // zero size.
        view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void cornerAttributesRoundOnlyTheTopCorners() {
        CornerImageView view = new CornerImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cornerRadius, "20px").addAttribute(R.attr.cornerGravity, "top").build());
        view.setBackgroundColor(Color.BLUE);
        Bitmap b = draw(view, 100, 60);
        // Pixel (1,1) lies outside the 20px top-left arc, so it stays transparent (0); the bottom
        // corners at y=58 stay square and blue.
        assertEquals(0, b.getPixel(1, 1));
        assertEquals(0, b.getPixel(98, 1));
        assertEquals(Color.BLUE, b.getPixel(1, 58));
        assertEquals(Color.BLUE, b.getPixel(98, 58));
        assertEquals(Color.BLUE, b.getPixel(50, 30));
    }

    @Test
    public void tintAndModeFromXmlColourTheDrawable() {
        TintImageView view = new TintImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "#FFFF0000").addAttribute(R.attr.tintMode, "multiply").build());
        view.setImageDrawable(new ColorDrawable(0xFF808080));
        // Multiply scales each channel by the tint: grey 0x80 times red 0xFF/0xFF keeps red at
        // 0x80, while green and blue times 0 become 0, giving 0xFF800000.
        assertEquals(0xFF800000, draw(view, 10, 10).getPixel(5, 5));
        view.setImageResource(android.R.color.white);
        // The tint carries over to a new image: white multiplied by red is pure red.
        assertEquals(0xFFFF0000, draw(view, 10, 10).getPixel(5, 5));
    }

    @Test
    public void towLineTextViewShowsTitleAndSummaryFromXml() {
        TowLineTextView view = new TowLineTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Network").addAttribute(R.attr.summary, "Connected").build());
        assertEquals("Network", view.getTitleView().getText().toString());
        assertEquals("Connected", view.getSummaryView().getText().toString());
        assertEquals(View.VISIBLE, view.getSummaryView().getVisibility());

        view = new TowLineTextView(context, Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Name").build());
        // With no summary attribute, the summary view is hidden with GONE.
        assertEquals(View.GONE, view.getSummaryView().getVisibility());
    }
}
