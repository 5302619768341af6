/*
 * Tests SelectVideo's gallery on clips that TestVideos published to MediaStore. A short clip leads
 * to TemplatesActivity with its path, while a long one keeps the user on the screen with a premium
 * dialog. Leaving the screen before the background scan ends must not throw.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.TemplatesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aShortVideoOpensTheWatermarkChoiceAndALongOneThePremiumDialog() throws Exception {
        // The short clip lasts two seconds. The long one is 32 frames at one frame a second, so 32
        // seconds, and the length limit falls between the two.
        File shortVideo = TestVideos.make(folder.getRoot(), "short.mp4", "color=c=blue:s=64x48:d=2");
        File longVideo = TestVideos.make(folder.getRoot(), "long.mp4", "color=c=red:s=64x48:r=1:d=32");
        String shortPath = TestVideos.publish(RuntimeEnvironment.getApplication(), shortVideo);
        String longPath = TestVideos.publish(RuntimeEnvironment.getApplication(), longVideo);
        SelectVideo activity = Robolectric.setupActivity(SelectVideo.class);
        final GridView grid = (GridView) activity.findViewById(R.id.galleryGridView);
        // The adapter is set only once the scan finishes.
        TestVideos.idleWhile(() -> grid.getAdapter() == null);
        assertEquals(2, grid.getAdapter().getCount());

        // Items are found by their position in activity.images, as file Uris of the published
        // paths, rather than by assumed order.
        grid.performItemClick(null, activity.images.indexOf(Uri.fromFile(new File(shortPath))), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplatesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(shortPath, next.getStringExtra("videoPath"));

        grid.performItemClick(null, activity.images.indexOf(Uri.fromFile(new File(longPath))), 0);
        // No screen starts for the long clip.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertTrue(premium.findViewById(R.id.option_one).isShown());
    }

    @Test
    public void leavingBeforeTheScanEndsIsQuiet() throws Exception {
        // the scan waits behind a gate until the screen is gone
        Semaphore gate = new Semaphore(0);
        // A task queued first on AsyncTask's serial executor blocks it, so the scan queued behind
        // it cannot run until the gate is released after destroy.
        AsyncTask.SERIAL_EXECUTOR.execute(gate::acquireUninterruptibly);
        Robolectric.buildActivity(SelectVideo.class).setup().pause().stop().destroy();
        gate.release();
        // A latch task queued behind the scan shows that the scan has finished. Idling then runs
        // what the scan posted to the destroyed activity, and the test passes if nothing throws.
        CountDownLatch scanned = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        scanned.await();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
