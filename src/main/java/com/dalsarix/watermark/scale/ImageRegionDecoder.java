/*
 * Contract for decoding parts of an image: init prepares the decoder for a Uri and returns a
 * Point, decodeRegion decodes a source rectangle at a sample size, isReady reports whether it can
 * be used, and recycle ends its use.
 */
package com.dalsarix.watermark.scale;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws PackageManager.NameNotFoundException, IOException;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
