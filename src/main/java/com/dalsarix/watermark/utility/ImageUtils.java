package com.dalsarix.watermark.utility;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * Scales the bitmap, keeping its aspect ratio, to the largest size that fits maxWidth x maxHeight.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
