/*
 * Tests MainActivity's home screen under Robolectric. start grants or withholds the storage and
 * camera permissions and can report a service as running before the activity is built. The tests
 * then click its tiles and check which screen, dialog or toast follows. Service progress arrives
 * as broadcasts sent from the activity and is delivered by idling the main looper.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.PosterActivity;
import com.dalsarix.watermark.video_service.VideoEncodeService;
import com.dalsarix.watermark.video_service.WatermarkProcessingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity is expected to request exactly these three permissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private MainActivity start(boolean granted, Class<?> runningService) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        if (runningService != null) {
            // This reports the given service as running through ActivityManager, so the activity
            // starts as if a run were under way.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, runningService);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String clickAndNext(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns the class the click launched. getNextStartedActivity also removes that entry, so
        // each call sees only the newest launch.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = start(true, null);
        // With the permissions granted, no dialog appears at start.
        assertEquals(null, ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.create_wm_lay).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with profile set to no and fromMainActivity set to true.
        assertEquals("no", editor.getStringExtra("profile"));
        assertTrue(editor.getBooleanExtra("fromMainActivity", false));

        assertEquals(SelectVideo.class.getName(), clickAndNext(activity, R.id.select_video_lay));
        assertEquals(SavedVideos.class.getName(), clickAndNext(activity, R.id.your_creation_lay));

        activity.findViewById(R.id.select_photos_lay).performClick();
        // The select photos tile shows only a Coming Soon toast and opens nothing.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksAndOnlyTheExitButtonLeaves() {
        MainActivity activity = start(true, null);
        // Back shows an exit dialog, and no_exit closes it without finishing the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_exit).performClick();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Button yes = ShadowDialog.getLatestDialog().findViewById(R.id.yes_exit);
        // yes_exit carries the exit string, and the activity finishes only after it is clicked.
        assertEquals(activity.getString(R.string.exit), yes.getText().toString());
        yes.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionsTheGateShowsTheDialogAndAsksForThem() {
        MainActivity activity = start(false, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The request made at start covers all three permissions.
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // The recorded request is taken off the launch queue here, so the final null check counts
        // only what the tile click starts.
        shadowOf(activity).getNextStartedActivity(); // the system's permission screen

        // a refusal brings the dialog back with the way to the settings
        activity.onRequestPermissionsResult(922, PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.open_permission).getVisibility());

        // Resetting the dialog record makes the next dialog seen come from the click.
        ShadowDialog.reset();
        activity.findViewById(R.id.create_wm_lay).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without the permissions, a tile click reopens the dialog and starts no screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoProgressUpdatesThePanelAndCancelStopsTheService() {
        MainActivity activity = start(true, VideoEncodeService.class);
        // The running encode service makes the progress panel visible on start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.process_video_lay).getVisibility());

        // myBroadcastWatermark carries the progress value and the remaining time text, which land
        // in the progress bar and in progress_txt.
        activity.sendBroadcast(new Intent("myBroadcastWatermark").putExtra("progress", 40).putExtra("time", "Remaining time - 00:00:05"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Remaining time - 00:00:05", ((TextView) activity.findViewById(R.id.progress_txt)).getText().toString());

        activity.findViewById(R.id.cancelService).performClick();
        // cancelService stops VideoEncodeService.
        assertEquals(VideoEncodeService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void theEndOfAPhotoRunOpensThePhotoTabOfYourCreations() {
        MainActivity activity = start(true, WatermarkProcessingService.class);

        // This is the end of a photo run: progress equals max, and unSavedCount is 1.
        activity.sendBroadcast(new Intent("watermarkImageProgress").putExtra("fromImageService", true)
                .putExtra("progress", 2).putExtra("max", 2).putExtra("unSavedCount", 1));
        shadowOf(Looper.getMainLooper()).idle();
        TextView cancel = activity.findViewById(R.id.cancelService);
        // At the end, the cancelService label turns to save_images_frames and the button opens the
        // creations instead of stopping anything.
        assertEquals(activity.getString(R.string.save_images_frames), cancel.getText().toString());

        cancel.performClick();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedVideos.class.getName(), saved.getComponent().getClassName());
        assertTrue(saved.getBooleanExtra("forImages", false));
        // unSavedCount is passed on to SavedVideos unchanged.
        assertEquals(1, saved.getIntExtra("unSavedCount", 0));
    }
}
