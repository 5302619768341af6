/*
 * Checks that ShareActivity shares a saved video through the app's FileProvider. A share button
 * click must start a chooser whose ACTION_SEND intent carries a content Uri with the provider's
 * authority.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dalsarix.watermark.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // on a device DCIM sits in the external storage that the provider's paths start from
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        File video = new File(dcim, "Add Watermark/clip.mp4");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", video.getPath()).putExtra("WhichActivity", "saved")).setup().get();

        activity.findViewById(R.id.imgFacebookShare).performClick();
        Intent chooser = null;
        // The chooser shows up without any looper idling, so the test polls for up to five
        // seconds, 100 rounds of 50 ms.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            chooser = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme rather than file shows that the path was turned into a provider Uri.
        assertEquals("content", stream.getScheme());
        assertEquals("com.dalsarix.watermark.provider", stream.getAuthority());
    }
}
