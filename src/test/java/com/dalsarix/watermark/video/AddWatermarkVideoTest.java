/*
 * Tests AddWatermarkVideo and VideoEncodeService on real small clips made by TestVideos. One test
 * places the red logo, presses done, runs the encode service the activity started, and checks the
 * encoded frame and the ShareActivity launch. The other test gives the service an empty source
 * file and checks its last broadcast. Both tests wait with TestVideos.idleWhile, which pumps the
 * main looper while the app's threads and ffmpeg work.
 */
package com.dalsarix.watermark.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.video_service.VideoEncodeService;
import com.dalsarix.watermark.video_service.VideoProperty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddWatermarkVideoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The logo is a 100 px solid red PNG in the temporary folder, so its pixels stand apart from
     * the blue clip.
     */
    private File redLogo() throws Exception {
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        File file = folder.newFile("logo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void doneEncodesTheWatermarkWhereItWasPlacedAndTheEndOpensShare() throws Exception {
        // This makes a two-second, 160 by 120 blue clip and publishes it to MediaStore, so the
        // activity gets a path it can read.
        File video = TestVideos.make(folder.getRoot(), "clip.mp4", "color=c=blue:s=160x120:d=2");
        Intent intent = new Intent().putExtra("videoPath", TestVideos.publish(app, video)).putExtra("templateId", 1)
                .setData(Uri.fromFile(redLogo()));
        final AddWatermarkVideo activity = Robolectric.buildActivity(AddWatermarkVideo.class, intent).setup().get();
        final ViewGroup stickers = (ViewGroup) activity.findViewById(R.id.txt_icon_rel);
        // The sticker appears only after the logo has loaded, and done is pressed only after that.
        TestVideos.idleWhile(() -> stickers.getChildCount() == 0);

        activity.findViewById(R.id.done_btn).performClick();
        // another app's "Failed" broadcast naming a video in the output folder is not taken
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Add Watermark/saved.mp4");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        // A second installed package sends a broadcast with the same action and a Failed extra,
        // naming a real file in the output folder. The file must survive, so the activity acts
        // only on its own app's broadcasts.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("myBroadcastWatermark")
                .putExtra("time", "Failed").putExtra("pathVideo", saved.getPath()));
        // Idling delivers the foreign broadcast before the existence check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(saved.exists());

        // done only records the service start, so the test runs VideoEncodeService itself from
        // that intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VideoEncodeService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(VideoEncodeService.class, start).create().startCommand(0, 1);
        // The test waits until the activity starts its next screen, which follows the end of
        // encoding.
        TestVideos.idleWhile(() -> shadowOf(activity).peekNextStartedActivity() == null);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalsarix.watermark.video.ShareActivity", share.getComponent().getClassName());
        File output = new File(share.getStringExtra("uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Add Watermark"), output.getParentFile());
        // frame decodes the first frame with ffmpeg. The point 80,60 is the centre of the 160 by
        // 120 clip.
        Bitmap frame = TestVideos.frame(output);
        // The sticker starts centred on the preview: the video's centre is red, its corner stays blue.
        int centre = frame.getPixel(80, 60);
        int corner = frame.getPixel(4, 4);
        // The thresholds allow for colour drift from encoding: strong red with little blue at the
        // centre, and the reverse at the corner.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 60);
    }

    @Test
    public void anUnreadableVideoEndsInFailedWithNoOutputLeft() throws Exception {
        // The source is an empty file named .mp4, which cannot be read as a video.
        File broken = folder.newFile("broken.mp4");
        VideoProperty property = new VideoProperty();
        property.setSource_Path(broken.getPath());
        property.setWatermark_path(redLogo().getPath());
        property.setDest_path(new File(folder.getRoot(), "out.mp4").getPath());
        property.setWidth(20);
        property.setHeight(20);
        property.setTransparency(1);
        property.setTotal_duration(2);
        final VideoEncodeService service = Robolectric.buildService(VideoEncodeService.class,
                new Intent().putExtra("videoProperty", property)).create().startCommand(0, 1).get();
        // The test waits until the service stops itself after the failure.
        TestVideos.idleWhile(() -> !shadowOf(service).isStoppedBySelf());

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked. It must report Failed and name a destination path
        // that no longer exists.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("myBroadcastWatermark", last.getAction());
        assertEquals("Failed", last.getStringExtra("time"));
        assertFalse(new File(last.getStringExtra("pathVideo")).exists());
    }
}
