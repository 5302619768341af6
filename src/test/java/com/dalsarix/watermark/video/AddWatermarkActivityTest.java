/*
 * Drives AddWatermarkActivity end to end under Robolectric. open builds the activity from an
 * intent that carries a mark image and a list of photos, and the header button or proceed applies
 * a watermark mode. saveAll then clicks ok, runs the WatermarkProcessingService that the click
 * started, and reads back the PNGs written to DCIM/Add Watermark. Every picture is a solid colour,
 * so one pixel shows whether the photo or the mark landed there. Background loading is awaited
 * through waitFor, which pumps the main looper between short sleeps.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.gallery.ParcelableUri;
import com.dalsarix.watermark.video_service.WatermarkProcessingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWatermarkActivityTest {

    /**
     * These are the solid colours of the photos and the mark, which isMark tells apart by
     * comparing green with blue, so pixels where the two mix are judged by whichever channel is
     * larger.
     */
    private static final int PHOTO = 0xFF3366CC;
    private static final int MARK = 0xFF00FF00;

    /** Writes a solid picture as a PNG file and returns its Uri. */
    public static Uri photo(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The pictures go in the app's external files dir so that the activity can read them
        // through a file Uri.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // The loop runs at most 300 rounds of 20 ms, about six seconds. Idling the main looper
        // after each sleep lets results that background threads posted run. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private AddWatermarkActivity open(Uri... photos) throws Exception {
        // The photos travel as a ParcelableUri extra and the mark as the intent's data, under the
        // extra keys the activity reads.
        ParcelableUri uris = new ParcelableUri(new ArrayList<>(Arrays.asList(photos)));
        Intent intent = new Intent().setData(photo("mark.png", 100, 100, MARK))
                .putExtra("templateId", 1).putExtra("ParcelableUri", uris);
        final AddWatermarkActivity activity = Robolectric.buildActivity(AddWatermarkActivity.class, intent).setup().get();
        // A single child in txt_stkr_rel means the mark has loaded and been placed as a sticker,
        // so later clicks act on a ready screen.
        waitFor(() -> activity.txt_stkr_rel.getChildCount() == 1);
        return activity;
    }

    /**
     * Sends down, move and up events to the sticker's own onTouchEvent. The down is at 0,0 and the
     * move at dx,dy, so the sticker is expected to shift by exactly that offset.
     */
    private static void drag(View sticker, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        sticker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        sticker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, dx, dy, 0));
        sticker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    /** Saves, runs the service that ok started, and returns every photo saved so far, oldest first. */
    private Bitmap[] saveAll(final AddWatermarkActivity activity) throws Exception {
        activity.findViewById(R.id.ok_btn).performClick();
        // The ok click only records a service start, because Robolectric does not run it. The test
        // builds the service from that recorded intent and starts it itself.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WatermarkProcessingService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WatermarkProcessingService.class, started).create().startCommand(0, 1);
        // The activity's dialog closes once the service's progress reaches it, so this waits for
        // the saving to finish.
        waitFor(() -> !activity.videoProcessdialog.isShowing());
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Add Watermark");
        // Files from earlier saves in the same test stay in this folder. After sorting, a later
        // call finds its own photo past index 0.
        String[] names = folder.list((dir, name) -> name.startsWith("Photo_"));
        Arrays.sort(names);
        Bitmap[] saved = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++)
            saved[i] = BitmapFactory.decodeFile(new File(folder, names[i]).getPath());
        return saved;
    }

    /** True where the mark's green shows more than the photo's blue. */
    private static boolean isMark(int pixel) {
        return Color.green(pixel) > Color.blue(pixel);
    }

    private static void proceed(AddWatermarkActivity activity) throws Exception {
        activity.findViewById(R.id.header_proceed_btn).performClick();
        // isWmApplied turning true means the chosen mode has been applied, so saving can follow.
        waitFor(() -> activity.isWmApplied);
    }

    @Test
    public void freestyleKeepsEachPhotosPlaceAndTheServiceSavesThemAll() throws Exception {
        final AddWatermarkActivity activity = open(photo("a.png", 400, 300, PHOTO), photo("b.png", 400, 300, PHOTO));
        // In freestyle mode, proceeding first shows a dialog. Only its okdialog button leads to
        // the watermark being applied and btn_next showing.
        activity.findViewById(R.id.header_proceed_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okdialog).performClick();
        waitFor(() -> activity.isWmApplied);
        assertEquals(View.VISIBLE, activity.btn_next.getVisibility());

        // The sticker starts in the middle; the first photo gets it at the top left.
        View sticker = activity.txt_stkr_rel.getChildAt(0);
        // Moving the sticker by minus its own position puts its top left at 0,0 of the layout.
        drag(sticker, -sticker.getX(), -sticker.getY());
        // Then made smaller with its corner handle, 140 to 96 px about its centre: releasing the
        // handle stores the new size too.
        int[] at = new int[2];
        // The handle gets screen coordinates, so each touch is offset by where the layout sits on
        // screen.
        activity.txt_stkr_rel.getLocationOnScreen(at);
        // Child 4 of the sticker is used as its corner scale handle.
        View scale = ((android.view.ViewGroup) sticker).getChildAt(4);
        long now = SystemClock.uptimeMillis();
        // Pressing at 140,140 and moving to 118,118 pulls the corner 22 px inward on each axis.
        // Shrinking about the centre takes 22 px off each side, so 140 - 2 × 22 = 96.
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 140, at[1] + 140, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0] + 118, at[1] + 118, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at[0] + 118, at[1] + 118, 0));
        activity.btn_next.performClick();
        // This waits until the activity has moved to the second photo and put a fresh sticker in
        // place, so the next drag reaches the new view.
        waitFor(() -> activity.currentIndex == 1 && activity.txt_stkr_rel.getChildAt(0) != sticker);
        // The second photo gets it at the bottom right.
        View second = activity.txt_stkr_rel.getChildAt(0);
        // The offsets bring the sticker's right and bottom edges to the picture's edges. For
        // example, a 96 px wide sticker at x 152 on a 400 px picture moves 400 - 152 - 96 = 152
        // px.
        drag(second, activity.imageBitmap.getWidth() - second.getX() - second.getWidth(),
                activity.imageBitmap.getHeight() - second.getY() - second.getHeight());

        Bitmap[] saved = saveAll(activity);
        assertEquals(2, saved.length);
        // The output keeps the photo's 400 px width. Near the top left the mark shows, while the
        // far corner still shows the photo.
        assertEquals(400, saved[0].getWidth());
        assertEquals(PHOTO, saved[0].getPixel(10, 10));
        assertEquals(MARK, saved[0].getPixel(40, 40));
        assertEquals(PHOTO, saved[0].getPixel(390, 290));
        // The second photo's mark went to the bottom right instead, which shows that each photo
        // kept its own placement.
        assertEquals(PHOTO, saved[1].getPixel(10, 10));
        assertEquals(MARK, saved[1].getPixel(390, 290));

        // The progress reached the editor's receiver: its dialog closed and the creations opened.
        assertFalse(activity.videoProcessdialog.isShowing());
        // The next screen must be SavedVideos with forImages set, which is the photo tab of the
        // creations.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsarix.watermark.video.SavedVideos", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forImages", false));
    }

    @Test
    public void tileAndCrossEachLeaveTheWatermarkAcrossThePhoto() throws Exception {
        AddWatermarkActivity activity = open(photo("c.png", 400, 300, PHOTO));
        // Choosing tile_lay before proceeding repeats the mark over the whole photo.
        activity.findViewById(R.id.tile_lay).performClick();
        proceed(activity);
        Bitmap tiled = saveAll(activity)[0];
        // Each 200 by 150 quarter of the 400 by 300 photo is searched on a 4 px grid. quarter % 2
        // picks left or right and quarter / 2 picks top or bottom, so quarter 3 starts at 200,150.
        for (int quarter = 0; quarter < 4; quarter++) {
            boolean found = false;
            for (int x = 0; x < 200 && !found; x += 4)
                for (int y = 0; y < 150 && !found; y += 4)
                    found = isMark(tiled.getPixel(x + quarter % 2 * 200, y + quarter / 2 * 150));
            assertTrue("mark in quarter " + quarter, found);
        }
        // Back to freestyle once the list exists: the sticker is stored for the photo, and the
        // photo is loaded once, not again and again.
        final AddWatermarkActivity tiledActivity = activity;
        activity.findViewById(R.id.freestyle_lay).performClick();
        // Switching back on an existing list rewrites the first entry's mode name to FREESTYLE.
        waitFor(() -> "FREESTYLE".equals(tiledActivity.wmInfoList.get(0).getWmModeName()));
        // The count of shown dialogs is taken as the count of photo loads. Ten more idle rounds
        // must add none, so the photo is not reloaded over and over.
        int loads = ShadowDialog.getShownDialogs().size();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(loads, ShadowDialog.getShownDialogs().size());

        // A new activity is opened for the cross mode. Its save lands in the same folder after the
        // tiled one, hence index 1 below.
        activity = open(photo("d.png", 400, 300, PHOTO));
        activity.findViewById(R.id.cross_lay).performClick();
        proceed(activity);
        Bitmap crossed = saveAll(activity)[1];
        // In cross mode the mark sits at the centre, 200,150, and not near the corner.
        assertTrue(isMark(crossed.getPixel(200, 150)));
        assertFalse(isMark(crossed.getPixel(20, 20)));
        // The lines run from the corners to the mark.
        int line = RuntimeEnvironment.getApplication().getResources().getColor(R.color.overlay_bg);
        assertEquals(line, crossed.getPixel(20, 12));
        assertEquals(line, crossed.getPixel(380, 288));
    }
}
