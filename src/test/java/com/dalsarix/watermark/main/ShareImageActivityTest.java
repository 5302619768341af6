/*
 * Checks the buttons the share screen offers after a save. With way "logo" and a templateId, it
 * passes that id on to video selection and to the photo picker; without them, it hides both.
 * start() adds the saved image path as the "uri" extra in both cases.
 */
package com.dalsarix.watermark.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.gallery.ImagePickerActivity;
import com.dalsarix.watermark.video.SelectVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    private static ShareImageActivity start(Intent intent) {
        return Robolectric.buildActivity(ShareImageActivity.class, intent.putExtra("uri", "/sdcard/logo.png")).setup().get();
    }

    @Test
    public void aSavedLogoIsOfferedForAVideoAndForPhotos() {
        ShareImageActivity activity = start(new Intent().putExtra("templateId", 3).putExtra("way", "logo"));

        // Both buttons forward the templateId, and the photo picker is also given a limit of 10
        // photos.
        activity.findViewById(R.id.lay_logo_video).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideo.class.getName(), video.getComponent().getClassName());
        assertEquals(3, video.getIntExtra("templateId", -1));

        activity.findViewById(R.id.lay_logo_photos).performClick();
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(3, photos.getIntExtra("templateId", -1));
        assertEquals(10, photos.getIntExtra("max", 0));
    }

    @Test
    public void aPictureWithoutLogoOffersNeither() {
        ShareImageActivity activity = start(new Intent());
        // Neither "way" nor templateId is given here, so both logo options are GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_logo_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lay_logo_photos).getVisibility());
    }
}
