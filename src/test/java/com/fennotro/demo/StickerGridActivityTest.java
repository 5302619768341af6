/*
 * Runs StickerGridActivity under Robolectric against a StickerServer that serves a temporary
 * folder. Setup writes PNGs for six thumbnails but only five sticker images, stores the server's
 * URL in the "sticker_server_url" preference, starts the activity and idles the main looper so the
 * grid is filled before a test reads it. clickCell taps a cell's download button and waits until
 * its item stops downloading, and tableRow reads the matching database row. The tests expect the
 * grid to show the catalogue, a first tap to download and a second to delete, and a missing or
 * unwritable sticker to stay unmarked.
 */
package com.fennotro.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import stickerserver.StickerServer;

/**
 * Native graphics mode gives real PNG encoding and decoding, which writePng and the width check on
 * the downloaded file need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGridActivityTest {
    /**
     * The folder is the server's root, and JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StickerServer server;
    private GridView grid;

    @Before
    public void startServerAndGrid() throws Exception {
        // The server has every file of the catalogue but the sixth sticker.
        for (int i = 1; i <= 6; i++) {
            // The "0" before i keeps names like sticker_01 only while i stays a single digit, as
            // it does for 1 to 6.
            writePng("thumbs/sticker_0" + i + ".png");
            // sticker_06 gets a thumbnail but no image, so its download at position 5 gets a 404.
            if (i < 6) {
                writePng("stickers/sticker_0" + i + ".png");
            }
        }
        server = new StickerServer(folder.getRoot());
        // commit writes synchronously, so the URL is stored before setupActivity creates the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("sticker_server_url", server.getUrl()).commit();
        StickerGridActivity activity = Robolectric.setupActivity(StickerGridActivity.class);
        // The test takes the first child of the content frame to be the grid.
        grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Runs what is queued on the main looper, including work posted back from other threads,
        // before the tests look at the grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Writes an 8×6 blank PNG, creating thumbs/ or stickers/ as needed; the width 8 is what the
     * download test decodes back.
     */
    private void writePng(String path) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * The item is fetched before the click so the same object can be polled. The loop waits at
     * most 300 × 50 ms = 15 s; sleeping lets other threads progress, and idling runs what they
     * post to the main looper.
     */
    private StickerInfo clickCell(int position) throws InterruptedException {
        StickerInfo sticker = (StickerInfo) grid.getAdapter().getItem(position);
        grid.getChildAt(position).findViewById(R.id.download).performClick();
        for (int i = 0; i < 300 && sticker.isIS_DOWNLOADING(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the download has not finished within the wait.
        assertFalse(sticker.isIS_DOWNLOADING());
        return sticker;
    }

    /**
     * Assumes the table lists stickers in the grid's order, so position n is the row for cell n.
     */
    private StickerInfo tableRow(int position) {
        DatabaseHandler dbHandler = DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        StickerInfo row = dbHandler.getStickerInfoList().get(position);
        dbHandler.close();
        return row;
    }

    @Test
    public void theGridShowsTheCatalogueFromTheServer() {
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(6, grid.getChildCount());
        StickerInfo first = (StickerInfo) grid.getAdapter().getItem(0);
        assertEquals("sticker_01", first.getSTICKER_NAME());
        // getUrl ends in "/", so the catalogue's paths join it directly.
        assertEquals(server.getUrl() + "thumbs/sticker_01.png", first.getTHUMB_SERVER_PATH());
        assertEquals(server.getUrl() + "stickers/sticker_01.png", first.getIMAGE_SERVER_PATH());
        assertEquals("false", first.IS_DOWNLOADED());
    }

    @Test
    public void aDownloadWritesTheStickerAndMarksItAndDeleteRemovesIt() throws Exception {
        StickerInfo sticker = clickCell(1);
        File file = new File(LibContants.getSaveFileLocation(), "sticker_02.png");
        assertEquals("true", sticker.IS_DOWNLOADED());
        // The decoded width of 8 shows the file holds the PNG the server served.
        assertEquals(8, BitmapFactory.decodeStream(new FileInputStream(file)).getWidth());
        assertEquals("true", tableRow(1).IS_DOWNLOADED());
        assertEquals(file.getPath(), tableRow(1).getIMAGE_PATH());

        // A second tap on a downloaded cell is expected to delete the file and clear the row's
        // image path.
        clickCell(1);
        assertFalse(file.exists());
        assertEquals("false", sticker.IS_DOWNLOADED());
        assertEquals("false", tableRow(1).IS_DOWNLOADED());
        assertEquals("", tableRow(1).getIMAGE_PATH());
    }

    @Test
    public void aStickerMissingOnTheServerShowsTheErrorAndStaysNotDownloaded() throws Exception {
        // Position 5 is sticker_06, which the server answers with 404.
        StickerInfo sticker = clickCell(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The sticker could not be downloaded. Please try again.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("false", sticker.IS_DOWNLOADED());
        assertEquals("false", tableRow(5).IS_DOWNLOADED());

        // a sticker that cannot be written, its folder's place taken by a file, is not marked either
        File stickers = LibContants.getSaveFileLocation();
        stickers.getParentFile().mkdirs();
        // createNewFile returns true only if nothing was at that path, so this also asserts the
        // save folder did not exist yet.
        assertTrue(stickers.createNewFile());
        // Without the reset, getLatestAlertDialog could return the dialog from the missing sticker
        // above.
        ShadowAlertDialog.reset();
        // sticker_01 exists on the server, so here only writing it can fail.
        sticker = clickCell(0);
        assertEquals("false", sticker.IS_DOWNLOADED());
        assertEquals("false", tableRow(0).IS_DOWNLOADED());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
