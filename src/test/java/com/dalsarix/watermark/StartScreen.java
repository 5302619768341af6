package com.dalsarix.watermark;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.dalsarix.watermark.main.PickColorImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts one screen of the app under Robolectric, as Android would, and saves a picture of it to
 * target/screens/NAME.png. Run it with
 * mvn test -Dtest=StartScreen -Dscreen=main.PickColorImageActivity
 * (surefire leaves it out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "video.MainActivity");
        Class<? extends Activity> type = Class.forName("com.dalsarix.watermark." + screen).asSubclass(Activity.class);
        Intent intent = new Intent();
        if (type == PickColorImageActivity.class) {
            // its callers hand it a picture to pick from
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            new Canvas(picture).drawColor(Color.rgb(255, 152, 0));
            PickColorImageActivity.bitmapImage = picture;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File out = new File("target/screens/" + screen + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
