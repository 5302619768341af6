/*
 * Contract for decoding the whole image at a Uri into one Bitmap, with a missing package or an I/O
 * failure reported as exceptions.
 */
package com.dalsarix.watermark.scale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

public interface ImageDecoder {

    Bitmap decode(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

}
