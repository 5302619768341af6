/*
 * Checks, under Robolectric with native graphics, that ImageUtils.getBitmapFromUri shrinks a large
 * saved picture so its width fits the requested side while keeping its aspect ratio.
 */
package com.dalsarix.watermark.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalsarix.watermark.main.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void getBitmapFromUriScalesALargePictureBelowTheSide() {
        Context context = RuntimeEnvironment.getApplication();
        String path = new File(context.getCacheDir(), "large.png").getPath();
        // A 1000 by 500 picture is written to the cache through Constants.saveBitmapObject, so the
        // loader reads a real file from a file Uri.
        Constants.saveBitmapObject(context, Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), path);
        Bitmap bitmap = ImageUtils.getBitmapFromUri(context, Uri.parse("file://" + path), 300);
        assertTrue(bitmap.getWidth() <= 300);
        // The source is twice as wide as tall, so the height must be half the width within one
        // pixel of rounding; for example, 300 wide gives 150 high.
        assertEquals(bitmap.getWidth() / 2, bitmap.getHeight(), 1);
    }
}
