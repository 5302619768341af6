package com.dalsarix.watermark.utility;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.video_service.GetResponseFFmpegInterface;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The largest sample size that still leaves the longer side at least maxSide, and 1 at least.
     */
    public static int getClosestResampleSize(int width, int height, int maxSide) {
        return Math.max(1, Math.max(width, height) / Math.max(1, maxSide));
    }

    /**
     * Opens a content or file Uri; a Uri without a scheme is a plain path.
     */
    private static InputStream openStream(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null) return new FileInputStream(uri.getPath());
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Decodes the picture sampled down by sampleSize, mutable so that callers can draw on it; null
     * if it is no picture.
     */
    private static Bitmap decode(Context context, Uri uri, int sampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        InputStream in = openStream(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int[] getBounds(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = openStream(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Decodes the picture so that its longer side is near maxSide (a sampled decode, at least maxSide).
     */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context, int maxSide) throws IOException {
        int[] size = getBounds(context, uri);
        return decode(context, uri, getClosestResampleSize(size[0], size[1], maxSide));
    }

    /**
     * Decodes the picture at scale times its own size (1.0 is the full size).
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float scale) throws IOException {
        int[] size = getBounds(context, uri);
        int width = Math.max(1, Math.round(size[0] * scale));
        int height = Math.max(1, Math.round(size[1] * scale));
        Bitmap bitmap = decode(context, uri, getClosestResampleSize(size[0], size[1], Math.max(width, height)));
        if (bitmap == null || bitmap.getWidth() == width) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the picture to fit in maxSide x maxSide; null if it can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int maxSide) {
        return getBitmapFromUri(context, uri, (float) maxSide, (float) maxSide);
    }

    /**
     * Decodes the picture to fit in maxWidth x maxHeight, keeping its aspect ratio; null if it can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float maxWidth, float maxHeight) {
        try {
            Bitmap bitmap = getResampleImageBitmap(uri, context, (int) Math.max(maxWidth, maxHeight));
            if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) return bitmap;
            return resizeBitmap(bitmap, (int) maxWidth, (int) maxHeight);
        } catch (IOException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path behind a file or media Uri, or null when it has none.
     */
    public static String getRealPathFromURI(Uri uri, Context context) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Decodes the picture within maxSide and turns it upright as its EXIF orientation says; null if
     * it can't be read.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSide) {
        Bitmap bitmap = getBitmapFromUri(context, uri, maxSide);
        String path = getRealPathFromURI(uri, context);
        if (bitmap == null || path == null) return bitmap;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) return bitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            CrashlyticsTracker.report(e, "Exception");
            return bitmap;
        }
    }

    /**
     * The largest {width, height} of the source's aspect ratio that fits the box.
     */
    public static float[] getOptimizedDimen(float width, float height, float maxWidth, float maxHeight) {
        float scale = Math.min(maxWidth / width, maxHeight / height);
        return new float[]{width * scale, height * scale};
    }

    /**
     * Cuts away the fully transparent rows and columns around the picture.
     */
    public static Bitmap cropBitmapTransparency(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) return bitmap;
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * The text in the given typeface, for views and dialogs that take a CharSequence.
     */
    public static CharSequence getSpannableString(Context context, final Typeface typeface, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Gets the ffmpeg instance (the given one, or the library's) and loads its binary. The context, a
     * GetResponseFFmpegInterface, is told whether ffmpeg can run.
     */
    public static FFmpeg loadFFMpegBinary(final Context context, FFmpeg ffmpeg) {
        if (ffmpeg == null) {
            ffmpeg = FFmpeg.getInstance(context);
        }
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    ((GetResponseFFmpegInterface) context).ongetResponse(false);
                }

                @Override
                public void onSuccess() {
                    ((GetResponseFFmpegInterface) context).ongetResponse(true);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            CrashlyticsTracker.report(e, "Exception");
            ((GetResponseFFmpegInterface) context).ongetResponse(false);
        }
        return ffmpeg;
    }
}
