/*
 * Tests SavedVideos on files placed in DCIM/Add Watermark before each test: an empty PNG, an empty
 * clip given a video track through the metadata shadow, and a broken mp4 without one. One test
 * checks that each tab lists a single file and opens the matching share screen. The other checks
 * that the long-press delete removes the file only when confirmed.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.ShareImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    private File photo, clip;

    @Before
    public void putCreations() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Add Watermark");
        dir.mkdirs();
        photo = new File(dir, "logo.png");
        clip = new File(dir, "clip.mp4");
        photo.createNewFile();
        clip.createNewFile();
        // a file named like a video but without a video track is left out
        new File(dir, "broken.mp4").createNewFile();
        // Only clip.mp4 gets the has-video key, so broken.mp4 is left out and the video tab holds
        // one item.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    }

    private SavedVideos start(Intent intent) {
        // Every start intent carries way set to home.
        return Robolectric.buildActivity(SavedVideos.class, intent.putExtra("way", "home")).setup().get();
    }

    private static Intent opened(SavedVideos activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_gallery);
        // Each tab must hold exactly one entry: the PNG on the image tab and the clip on the video
        // tab.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachTabListsItsKindAndOpensItsShareScreen() {
        // With unSavedCount set to 2, a notice showing low_heap_message opens with the screen.
        SavedVideos activity = start(new Intent().putExtra("unSavedCount", 2));
        TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals(activity.getString(R.string.low_heap_message), notice.getText().toString());

        Intent image = opened(activity, 0);
        assertEquals(ShareImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(photo.getPath(), image.getStringExtra("uri"));

        // txt_saved_video switches the grid to the video tab.
        activity.findViewById(R.id.txt_saved_video).performClick();
        Intent video = opened(activity, 0);
        assertEquals(ShareActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(clip.getPath(), video.getStringExtra("uri"));
        assertEquals("saved", video.getStringExtra("WhichActivity"));
    }

    private static void longPressAndAnswer(SavedVideos activity, int answer) {
        GridView grid = (GridView) activity.findViewById(R.id.grid_gallery);
        // A long press opens a menu, and txt_delete in it opens a confirmation. Whichever answer
        // is clicked, the confirmation must close.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(answer).performClick();
        assertFalse(confirm.isShowing());
    }

    @Test
    public void deleteRemovesTheFileAndCancelKeepsIt() {
        SavedVideos activity = start(new Intent());
        longPressAndAnswer(activity, R.id.btn_cancel);
        assertTrue(photo.exists());

        longPressAndAnswer(activity, R.id.btn_delete);
        // Once the only photo is deleted, the grid is empty and txt_no_pictures shows.
        assertFalse(photo.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_pictures).getVisibility());
    }
}
