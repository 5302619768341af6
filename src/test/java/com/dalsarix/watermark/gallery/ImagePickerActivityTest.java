package com.dalsarix.watermark.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.video.AddWatermarkActivity;
import com.dalsarix.watermark.video.AddWatermarkActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerActivityTest {

    private final ArrayList<Uri> photos = new ArrayList<>();

    /** The media store of the device: it keeps the rows inserted and lists them, newest first. */
    public static class Media extends ContentProvider {
        private final ArrayList<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(0, values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    values[i] = row.get(projection[i]);
                cursor.addRow(values);
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Writes six photos into one album of MediaStore and opens the picker on that album. */
    private ImagePickerActivity open() throws Exception {
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        for (int i = 5; i >= 0; i--) {
            Uri photo = AddWatermarkActivityTest.photo("p" + i + ".png", 8, 8, 0xFF3366CC);
            photos.add(0, photo);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, photo.getPath());
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        Intent intent = new Intent().putExtra("max", 10).putExtra("templateId", 2);
        ImagePickerActivity activity = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.gallery_fragment)).getChildAt(0);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(6, grid.getAdapter().getCount());
        return activity;
    }

    private static void tap(ImagePickerActivity activity, int position) {
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(R.id.gallery_fragment)).getChildAt(0);
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String count(ImagePickerActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_count)).getText().toString();
    }

    @Test
    public void chosenPhotosCanBeRemovedAndDoneOpensTheEditorWithThem() throws Exception {
        ImagePickerActivity activity = open();
        tap(activity, 0);
        tap(activity, 1);
        tap(activity, 1);
        tap(activity, 2);
        assertEquals("3/10", count(activity));

        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rc_selected_photos);
        strip.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 320, 96);
        strip.getChildAt(1).findViewById(R.id.btn_remove).performClick();
        assertEquals("2/10", count(activity));

        activity.findViewById(R.id.done_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddWatermarkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("templateId", -1));
        ArrayList<Uri> chosen = ((ParcelableUri) next.getParcelableExtra("ParcelableUri")).getUris();
        assertEquals(photos.get(0), chosen.get(0));
        assertEquals(photos.get(2), chosen.get(1));
        assertEquals(2, chosen.size());
    }

    @Test
    public void theSixthPhotoWithoutPremiumOpensThePremiumDialog() throws Exception {
        ImagePickerActivity activity = open();
        for (int i = 0; i < 6; i++)
            tap(activity, i);
        assertEquals("5/10", count(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ll_monthly).isShown());
    }
}
