/*
 * Exercises the logo editor end to end under Robolectric. The tests cover opening from home,
 * building a logo from a picked colour, a text and a sticker, and saving it as a PNG and a
 * template row. They also cover reopening saved templates, and the dialogs for leaving, sizes,
 * gallery photos and premium backgrounds. open() starts the editor as the home screen does,
 * makeLogo() fills it, and waitFor() pumps the main looper while AsyncTasks finish on worker
 * threads. Template data is read back through DatabaseHandler, which is closed after reading.
 */
package com.dalsarix.watermark.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.DatabaseHandler;
import com.dalsarix.watermark.video.MainActivity;
import com.fennotro.demo.LibContants;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.fennotro.textmodule.AutofitTextRel;
import com.fennotro.textmodule.TextInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterActivityTest {
    /**
     * Gives the gallery test a file that JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The editor as the home screen's "Create watermark" starts it.
     */
    private static PosterActivity open(Intent intent) {
        // These extras overwrite any the caller set under the same keys. Callers only add others,
        // such as templateId to reopen a saved logo.
        intent.putExtra("ratio", "CREATE YOUR WATERMARK LOGO").putExtra("profile", "no").putExtra("hex", "no")
                .putExtra("loadUserFrame", true).putExtra("fromMainActivity", true);
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        // Idling runs what the activity posted to the main looper during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Runs the main looper until the AsyncTasks on their worker threads have brought it about.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Each round idles the looper and then sleeps 20 ms, so 300 rounds give the worker threads
        // about six seconds to post their results. The final assert fails the test if the
        // condition is still false.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * A colour picked from the canvas picture, a typed text and the first built-in sticker.
     */
    private static void makeLogo(PosterActivity activity) {
        // The colour picker never runs: its intent is taken from the shadow and answered with red,
        // as if the user had picked it.
        activity.findViewById(R.id.btn_piclColor).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, PosterActivity.RESULT_OK, new Intent().putExtra("color", Color.RED));
        activity.findViewById(R.id.add_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.auto_fit_edit_text)).setText("Logo");
        // The positive button adds the typed text to the canvas.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((LinearLayout) activity.findViewById(R.id.sticker_strip)).getChildAt(0).performClick();
        // After the sticker click, idling lets the editor finish placing the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromHomeWithATransparentSquareCanvas() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.create_wm_lay).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class, intent).setup().get();
        // Home sends a square ratio, so the canvas is screenWidth on both sides. With no
        // background picture yet, the canvas is transparent.
        assertEquals("1:1", activity.ratio);
        assertEquals((int) activity.screenWidth, activity.main_rel.getWidth());
        assertEquals((int) activity.screenWidth, activity.main_rel.getHeight());
        assertNull(activity.background_img.getDrawable());
    }

    @Test
    public void aColourATextAndAStickerSaveAsAPngATemplateAndOpenTheShareScreen() throws Exception {
        final PosterActivity activity = open(new Intent());
        makeLogo(activity);
        // the text's colour and background strips keep their own ids once they show their items
        assertNotNull(activity.findViewById(R.id.color_listview1));
        assertNotNull(activity.findViewById(R.id.txtBg_recylr));
        // Saving runs on a worker thread, so the test waits until an activity has been started,
        // which means the save has ended.
        activity.findViewById(R.id.btn_save).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        // The save size is 512, and the PNG has that size on both sides. Its corner pixel is the
        // picked red background, and the centre pixel is checked against one fixed opaque colour
        // other than red.
        assertEquals(512f, share.getFloatExtra("saveImageSize", 0), 0);
        Bitmap png = BitmapFactory.decodeFile(share.getStringExtra("uri"));
        assertEquals(512, png.getWidth());
        assertEquals(512, png.getHeight());
        assertEquals(Color.RED, png.getPixel(5, 5));
        assertEquals(0xFF1565C0, png.getPixel(256, 256));
        // The share intent carries the id of the new template row, whose stored type, text and
        // single sticker are then read back.
        int templateId = share.getIntExtra("templateId", -1);
        DatabaseHandler db = DatabaseHandler.getDbHandler(activity);
        assertEquals("Color", db.getTemplateByID(templateId).getPROFILE_TYPE());
        assertEquals("Logo", db.getTextInfoList(templateId).get(0).getTEXT());
        assertEquals(1, db.getComponentInfoList(templateId, "STICKER").size());
        db.close();
        // The editor sets a changed flag in shared preferences once a logo is saved.
        assertTrue(activity.getSharedPreferences("MY_PREFS_NAME", 0).getBoolean("isChanged", false));
    }

    @Test
    public void aSavedTemplateReopensWithItsTextAndStickerInPlaceEvenWhenTheStickerFileIsGone() throws Exception {
        PosterActivity first = open(new Intent());
        makeLogo(first);
        // insertDataTemplate stores the logo directly, without the save dialog or the share
        // screen.
        final int id = (int) first.insertDataTemplate("SAVEPICTURE", first.imageType);
        DatabaseHandler db = DatabaseHandler.getDbHandler(first);
        TextInfo text = db.getTextInfoList(id).get(0);
        ComponentInfo sticker = db.getComponentInfoList(id, "STICKER").get(0);
        db.close();
        // The sticker's image file is deleted before reopening, to check that the editor writes it
        // again.
        assertTrue(new File(sticker.getSTKR_PATH()).delete());

        // The templateId extra makes the editor rebuild the saved logo in the background. The wait
        // ends once both the text and the sticker are on the canvas, with the text as child 0.
        final PosterActivity editor = open(new Intent().putExtra("templateId", id));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.txt_stkr_rel.getChildCount() == 2;
            }
        });
        TextInfo restoredText = ((AutofitTextRel) editor.txt_stkr_rel.getChildAt(0)).getTextInfo();
        assertEquals("Logo", restoredText.getTEXT());
        // Text positions are floats and may shift by rounding, so half a pixel is allowed. The
        // sticker's position and width must match exactly.
        assertEquals(text.getPOS_X(), restoredText.getPOS_X(), 0.5f);
        assertEquals(text.getPOS_Y(), restoredText.getPOS_Y(), 0.5f);
        ComponentInfo restored = ((ResizableStickerView) editor.txt_stkr_rel.getChildAt(1)).getComponentInfo();
        assertEquals(sticker.getPOS_X(), restored.getPOS_X());
        assertEquals(sticker.getPOS_Y(), restored.getPOS_Y());
        assertEquals(sticker.getWIDTH(), restored.getWIDTH());
        // The sticker file exists again and the hex colour brought back is the picked red. The
        // loading dialog has also closed.
        assertTrue(new File(sticker.getSTKR_PATH()).exists());
        assertEquals(Color.RED, Color.parseColor(editor.hex));
        assertTrue(!editor.dialogIs.isShowing());

        // a sticker folder that cannot be made leaves the sticker out, and the text is still built
        File stickers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Add Watermark Stickers");
        // Deleting in reverse path order removes children before their folder. A plain file is
        // then made at the folder's path, so the folder cannot be created again.
        Files.walk(stickers.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        assertTrue(stickers.createNewFile());
        final PosterActivity withoutFolder = open(new Intent().putExtra("templateId", id));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !withoutFolder.dialogIs.isShowing();
            }
        });
        // With no sticker folder, only the text comes back.
        assertEquals(1, withoutFolder.txt_stkr_rel.getChildCount());
        assertEquals("Logo", ((AutofitTextRel) withoutFolder.txt_stkr_rel.getChildAt(0)).getTextInfo().getTEXT());
    }

    @Test
    public void aDownloadedStickerIsAddedAndAReopenedLogoWithoutItsFileSaysSo() throws Exception {
        // A file is placed where downloaded stickers are saved, and the first sticker record is
        // pointed at it.
        File file = new File(LibContants.getSaveFileLocation(), "sticker_01.png");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        assertTrue(Constants.saveBitmapObject(null, picture, file.getPath()));
        com.fennotro.demo.DatabaseHandler stickers = com.fennotro.demo.DatabaseHandler.getDbHandler(RuntimeEnvironment.getApplication());
        stickers.updateStickerImagePath(stickers.getStickerInfoList().get(0).getSTICKER_ID(), file.getPath(), true);
        stickers.close();
        PosterActivity first = open(new Intent());
        LinearLayout strip = (LinearLayout) first.findViewById(R.id.sticker_strip);
        // The strip lists the built-in stickers first, so index STICKERS.length is the first
        // sticker after them, the one backed by that file.
        strip.getChildAt(PosterActivity.STICKERS.length).performClick();
        ComponentInfo added = ((ResizableStickerView) first.txt_stkr_rel.getChildAt(0)).getComponentInfo();
        assertEquals(file.getPath(), added.getSTKR_PATH());
        int id = (int) first.insertDataTemplate("SAVEPICTURE", first.imageType);
        // This file is not restored on reopen. The canvas therefore stays empty, and a dialog
        // shows the missing-template message.
        assertTrue(file.delete());

        final PosterActivity editor = open(new Intent().putExtra("templateId", id));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !editor.dialogIs.isShowing();
            }
        });
        assertEquals(0, editor.txt_stkr_rel.getChildCount());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.template_missing_msg),
                ((TextView) error.findViewById(R.id.txt_dialog)).getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        PosterActivity activity = open(new Intent());
        // Back does not leave at once: it shows a dialog with an ad area and a quit button, and
        // only quit finishes the screen.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dialog_ads));
        dialog.findViewById(R.id.btn_quit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCustomSizeUnderTenIsRefused() {
        PosterActivity activity = open(new Intent());
        activity.showDialogSaveImage("Option");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText size = (EditText) dialog.findViewById(R.id.edit_size);
        // Sizes under ten are refused: the field shows the error, the dialog stays open and
        // saveImageSize keeps its starting 0.
        size.setText("5");
        dialog.findViewById(R.id.btn_size).performClick();
        assertEquals(activity.getString(R.string.image_size_error2), size.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0f, activity.saveImageSize, 0);
    }

    @Test
    public void aGalleryPhotoBecomesTheBackground() throws Exception {
        PosterActivity activity = open(new Intent());
        activity.findViewById(R.id.txtUserImg).performClick();
        // The source dialog's gallery button starts an ACTION_PICK intent. Its result is faked
        // with a file URI to a 40x30 green PNG.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gal).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        File file = folder.newFile("photo.png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, PosterActivity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Bitmap shown = ((BitmapDrawable) activity.background_img.getDrawable()).getBitmap();
        // Pixel (20, 15) is the middle of the photo. The profile becomes "Image", and a decodable
        // copy is written to temp_path.
        assertEquals(Color.GREEN, shown.getPixel(20, 15));
        assertEquals("Image", activity.profile);
        assertNotNull(BitmapFactory.decodeFile(activity.temp_path));
    }

    @Test
    public void aBackgroundPastTheFreeTwelveOpensThePremiumDialogAndAFreeOneDrawsNothingHidden() {
        PosterActivity activity = open(new Intent());
        activity.findViewById(R.id.lay_frame).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.sticker_gridView);

        // Position 0 is a free background, so the profile stays "no" and no dialog appears.
        // Position 12 is the thirteenth, the first past the twelve free ones, and it opens the
        // premium dialog.
        grid.performItemClick(null, 0, 0);
        assertEquals("no", activity.profile);
        assertNull(ShadowDialog.getLatestDialog());
        grid.performItemClick(null, 12, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rl_pms));
    }
}
