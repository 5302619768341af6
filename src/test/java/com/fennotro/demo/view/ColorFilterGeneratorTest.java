/*
 * Draws an all-red 4×4 bitmap through a paint carrying ColorFilterGenerator.adjustHue(120,
 * "watermark") and reads one pixel back. A hue turn of 120 degrees should carry pure red to green,
 * so the test expects green above 100 with red and blue below 30, and reports the pixel in hex on
 * failure.
 */
package com.fennotro.demo.view;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorFilterGeneratorTest {

    @Test
    public void hueFilterTurnsRedTowardGreen() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(ColorFilterGenerator.adjustHue(120, "watermark"));
        new Canvas(out).drawBitmap(red, 0, 0, paint);
        int pixel = out.getPixel(1, 1);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 100 && Color.red(pixel) < 30 && Color.blue(pixel) < 30);
    }
}
