package com.dalsarix.watermark.video;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Clears what the app caches: Glide's image caches, the temporary watermark images the editors leave under
 * DCIM/Add Watermark/.temp, and fonts kept in the app's files.
 */
public class EverythingUtils {

    /**
     * Clears Glide's memory cache (on the calling, main thread) and its disk cache (on a worker thread, as Glide
     * requires), and deletes the given cached image files; an empty path names none.
     */
    public void clearImageCache(final Context context, String... imagePaths) {
        for (String path : imagePaths) {
            if (!path.isEmpty()) {
                new File(path).delete();
            }
        }
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Deletes the temporary watermark images under DCIM/Add Watermark/.temp.
     */
    public void clearIconsOnStorage(Context context) {
        deleteFiles(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Add Watermark/.temp"));
    }

    /**
     * Deletes the font files kept in the app's files folder "fonts".
     */
    public void clearFontsOnStorage(Context context) {
        deleteFiles(new File(context.getFilesDir(), "fonts"));
    }

    private void deleteFiles(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                child.delete();
            }
        }
    }
}
