package com.dalsarix.watermark.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * Real small videos made with Debian's ffmpeg, handed to Robolectric's MediaStore and media retriever as a device
 * would list and read them.
 */
public class TestVideos {

    public static File make(File dir, String name, String lavfiSource) throws Exception {
        File video = new File(dir, name);
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", lavfiSource, "-pix_fmt", "yuv420p", video.getPath());
        return video;
    }

    /**
     * Adds the video to MediaStore as an app saving it would, then gives the retriever its track, duration and frame
     * at a third. Returns its MediaStore path.
     */
    public static String publish(Context context, File video) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            Files.copy(video.toPath(), out);
        }
        String path;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null,
                null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        long ms = Math.round(Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", video.getPath()).trim()) * 1000);
        for (DataSource source : new DataSource[]{DataSource.toDataSource(path),
                DataSource.toDataSource(context, Uri.fromFile(new File(path)))}) {
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        }
        ShadowMediaMetadataRetriever.addFrame(path, ms / 1000 / 3 * 1000000, frame(video));
        return path;
    }

    /** The video's first frame, decoded by ffmpeg. */
    public static Bitmap frame(File video) throws Exception {
        File png = new File(video.getPath() + ".png");
        run("ffmpeg", "-v", "error", "-y", "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return BitmapFactory.decodeFile(png.getPath());
    }

    /** Runs the main looper, as the app's threads and ffmpeg post to it, while busy holds (at most a minute). */
    public static void idleWhile(Callable<Boolean> busy) throws Exception {
        for (int i = 0; i < 6000 && busy.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + out);
        }
        return out.toString();
    }
}
