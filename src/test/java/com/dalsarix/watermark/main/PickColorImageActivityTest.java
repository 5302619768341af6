/*
 * Checks the colour picker screen, which takes its picture from the static
 * PickColorImageActivity.bitmapImage and its starting colour, "way" and "visiPosition" from the
 * intent. Touching the image previews the touched pixel's colour in a frame. Save returns the last
 * colour with the two extras echoed back. Close cancels and clears the static picture.
 */
package com.dalsarix.watermark.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsarix.watermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickColorImageActivityTest {

    /**
     * A new picture is set before every setup() because the close path clears the static to null,
     * as the second test checks.
     */
    private ActivityController<PickColorImageActivity> start() {
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 50; y++) {
                // The left half is red and the right half blue, so x=2 lands on red and x=98 on
                // blue.
                picture.setPixel(x, y, x < 50 ? Color.RED : Color.BLUE);
            }
        }
        PickColorImageActivity.bitmapImage = picture;
        Intent intent = new Intent().putExtra("way", "background").putExtra("visiPosition", 3)
                .putExtra("color", Color.GREEN);
        return Robolectric.buildActivity(PickColorImageActivity.class, intent).setup();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the view-local x and y go straight to
        // dispatchTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static int frameColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.colored_frame).getBackground()).getColor();
    }

    @Test
    public void touchedColoursArePreviewedAndTheLastIsReturnedOnSave() {
        PickColorImageActivity activity = start().get();
        View image = activity.findViewById(R.id.base_image);
        // Before any touch, the frame shows the colour passed in, green.
        assertEquals(Color.GREEN, frameColor(activity));
        int width = PickColorImageActivity.bitmapImage.getWidth();

        touch(image, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals(Color.RED, frameColor(activity));
        // width - 2 is 98, in the blue half.
        touch(image, MotionEvent.ACTION_MOVE, width - 2, 2);
        assertEquals(Color.BLUE, frameColor(activity));
        // past the picture's edge the preview and the colour stay the last one inside
        touch(image, MotionEvent.ACTION_MOVE, width + 5, 2);
        assertEquals(Color.BLUE, frameColor(activity));
        touch(image, MotionEvent.ACTION_UP, width + 5, 2);

        // Save returns the last colour taken inside the picture, blue, rather than anything from
        // the later out-of-bounds touches, and then finishes the screen.
        activity.findViewById(R.id.ivSave).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(Color.BLUE, result.getIntExtra("color", 0));
        assertEquals("background", result.getStringExtra("way"));
        assertEquals(3, result.getIntExtra("visiPosition", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTouchOutsideThePictureGivesNoColourAndCloseReturnsNothing() {
        PickColorImageActivity activity = start().get();
        View image = activity.findViewById(R.id.base_image);
        // At x = width + 5 there is no pixel, so no colour is picked and the result stays
        // cancelled.
        touch(image, MotionEvent.ACTION_DOWN, PickColorImageActivity.bitmapImage.getWidth() + 5, 2);
        activity.findViewById(R.id.ivClose).performClick();

        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Closing clears the shared static picture, so it does not outlive the screen.
        assertEquals(null, PickColorImageActivity.bitmapImage);
    }
}
