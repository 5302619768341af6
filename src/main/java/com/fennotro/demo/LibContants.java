package com.fennotro.demo;

import android.os.Environment;

import java.io.File;

public class LibContants {

    /**
     * The folder of downloaded stickers; the logo editor restores them from the same folder.
     */
    public static File getSaveFileLocation() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                ".Add Watermark Stickers/category1");
    }
}
