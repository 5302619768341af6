package com.dalsarix.watermark;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dalsarix.watermark.main.PickColorImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stickerserver.StickerServer;

/**
 * Not a test: starts the app (its launcher activity) or one screen of it under Robolectric, as Android would, and
 * saves a picture of it to target/screens/NAME.png. Run it with
 * mvn test -Dtest=StartScreen [-Dscreen=main.PickColorImageActivity] [-Dstickers=DIR]
 * (surefire leaves it out of the plain test run). -Dscreen also takes a full class name; -Dstickers serves DIR with
 * the sticker server stand-in, to which the preference sticker_server_url then points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent();
        String screen = System.getProperty("screen");
        if (screen == null) {
            // the app as Android starts it: the launcher activity of the manifest
            Context context = RuntimeEnvironment.getApplication();
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            screen = intent.getComponent().getClassName().substring("com.dalsarix.watermark.".length());
        }
        String className = screen.startsWith("com.") ? screen : "com.dalsarix.watermark." + screen;
        Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
        String stickers = System.getProperty("stickers");
        StickerServer server = stickers == null ? null : new StickerServer(new File(stickers));
        if (server != null) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("sticker_server_url", server.getUrl()).commit();
        }
        // -Dextra.NAME=VALUE gives the screen the extras its caller would: a number as an int, true/false as a boolean
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                String value = System.getProperty(name);
                String key = name.substring("extra.".length());
                if (value.matches("-?\\d+")) {
                    intent.putExtra(key, Integer.parseInt(value));
                } else if (value.equals("true") || value.equals("false")) {
                    intent.putExtra(key, Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        if (type == PickColorImageActivity.class) {
            // its callers hand it a picture to pick from
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            new Canvas(picture).drawColor(Color.rgb(255, 152, 0));
            PickColorImageActivity.bitmapImage = picture;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        if (server != null) {
            // the thumbnails load from the server in the background, then fade in as the screen is drawn
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                root.draw(new Canvas(shot));
            }
            server.stop();
        }
        root.draw(new Canvas(shot));
        File out = new File("target/screens/" + screen + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
