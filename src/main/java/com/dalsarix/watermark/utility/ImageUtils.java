package com.dalsarix.watermark.utility;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.video_service.GetResponseFFmpegInterface;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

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
