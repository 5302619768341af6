package com.dalsarix.watermark.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

public class Constants {

    /** The action VideoEncodeService starts its foreground work on. */
    public static final int STARTFOREGROUND_ACTION = 111;

    /**
     * The signature permission a sender of the services' progress broadcasts must hold, so that
     * only this app's own services reach the receivers registered with it.
     */
    public static final String PROGRESS_PERMISSION = "com.dalsarix.watermark.permission.PROGRESS";

    /**
     * Names of the bundled backgrounds and textures. The app hides these resources from a reader
     * (JniUtils.decryptResourceJni gives null for them). The first 12 of each are free.
     */
    public static String[] Imageid0 = names("bg", 24);
    public static String[] Imageid1 = names("texture", 24);

    private static String[] names(String prefix, int count) {
        String[] names = new String[count];
        for (int i = 0; i < count; i++) names[i] = prefix + (i + 1);
        return names;
    }

    private static Typeface textTypeface;
    private static Typeface headerTypeface;

    /**
     * The body font of the screens, loaded once from assets (the font the textstyling views use).
     */
    public static Typeface getTextTypeface(Context context) {
        if (textTypeface == null) {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
        }
        return textTypeface;
    }

    /**
     * The header font of the screens, loaded once from assets.
     */
    public static Typeface getHeaderTypeface(Context context) {
        if (headerTypeface == null) {
            headerTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSansBold.ttf");
        }
        return headerTypeface;
    }

    public static void freeMemory() {
        try {
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }

    /**
     * Writes the bitmap as a PNG at path, making its folders; true when written.
     */
    public static boolean saveBitmapObject(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return saved;
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Frees a media retriever's native decoder and file; a failure to do so is only reported.
     */
    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        }
    }
}
