/*
 * Tests ResizableStickerView inside a 400×400 RelativeLayout. Setup saves a 20×20 red PNG, gives
 * the view a ComponentInfo at (10, 20) sized 100×100 that points at it, and logs the name of each
 * TouchEventListener callback through a dynamic proxy. Touches go to the view or to its children
 * by index, and the tests check the ComponentInfo, the callback log and the centre pixel of a
 * drawing of the view.
 */
package com.fennotro.demo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives real pixels from compress and draw, which the centre-pixel checks
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResizableStickerViewTest {
    /**
     * Callback names in the order they were called.
     */
    private final List<String> calls = new ArrayList<>();
    private RelativeLayout parent;
    private ResizableStickerView sticker;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new RelativeLayout(activity);
        activity.setContentView(parent, new RelativeLayout.LayoutParams(400, 400));
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(activity.getCacheDir(), "mark.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentInfo info = new ComponentInfo();
        info.setPOS_X(10);
        info.setPOS_Y(20);
        info.setWIDTH(100);
        info.setHEIGHT(100);
        info.setRES_ID(file.getPath());
        info.setSTKR_PATH(file.getPath());
        sticker = new ResizableStickerView(activity);
        sticker.setMainLayoutWH(400, 400);
        sticker.setComponentInfo(info);
        parent.addView(sticker);
        // The proxy answers every interface method by logging its name and returning null; null
        // only works for void methods, since a primitive return type would throw
        // NullPointerException on unboxing.
        sticker.setOnTouchCallbackListener((ResizableStickerView.TouchEventListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ResizableStickerView.TouchEventListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // The event is not offset, so the same numbers are read as getX/getY and getRawX/getRawY.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    private int centrePixel() {
        shadowOf(Looper.getMainLooper()).idle();
        // Turns the border off before drawing, so the sample is taken with it hidden.
        sticker.setBorderVisibility(false);
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        return shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
    }

    @Test
    public void showsMovesNudgesResizesTurnsAndKeepsItsInfo() {
        assertEquals(Color.RED, centrePixel());

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 90);
        touch(sticker, MotionEvent.ACTION_UP, 80, 90);
        // The drag moves by (80 − 50, 90 − 50) = (30, 40), so (10, 20) becomes (40, 60).
        assertEquals(40, sticker.getComponentInfo().getPOS_X());
        assertEquals(60, sticker.getComponentInfo().getPOS_Y());
        assertTrue(sticker.getBorderVisbilty());
        assertEquals("[onTouchDown, onOtherXY, onTouchMove, onTouchUp]", calls.toString());

        sticker.incrX();
        sticker.incrY();
        sticker.decY();
        sticker.decY();
        // One step right, one down and two up from (40, 60) give (41, 59); decX below restores x
        // to 40.
        assertEquals(41, sticker.getComponentInfo().getPOS_X());
        assertEquals(59, sticker.getComponentInfo().getPOS_Y());
        sticker.decX();

        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // The sticker sits at (40, 59) and is 100 wide, so its centre is 40 + 50 = 90 and 59 + 50
        // = 109 inside the parent.
        float centreX = location[0] + 90;
        float centreY = location[1] + 109;
        View scale = sticker.getChildAt(4);
        // Child 4 is used as the scale handle. The drag goes from 50√2 to 75√2 away from the
        // centre, a factor of 1.5, which turns 100 into the expected 150.
        touch(scale, MotionEvent.ACTION_DOWN, centreX + 50, centreY + 50);
        touch(scale, MotionEvent.ACTION_MOVE, centreX + 75, centreY + 75);
        touch(scale, MotionEvent.ACTION_UP, centreX + 75, centreY + 75);
        shadowOf(Looper.getMainLooper()).idle();
        View rotate = sticker.getChildAt(3);
        // Child 3 is used as the rotate handle. Dragging from right of the centre to below it
        // turns 90 degrees, since screen y grows downward.
        touch(rotate, MotionEvent.ACTION_DOWN, centreX + 50, centreY);
        touch(rotate, MotionEvent.ACTION_MOVE, centreX, centreY + 50);
        touch(rotate, MotionEvent.ACTION_UP, centreX, centreY + 50);
        // Child 5 is expected to mirror the sticker, which shows up as a Y rotation of 180.
        sticker.getChildAt(5).performClick();
        sticker.setHueProgW(120);
        sticker.setAlphaProg(40);

        ComponentInfo info = sticker.getComponentInfo();
        // Growing to 150 about the centre (90, 109) puts the corner at 90 − 75 = 15 and 109 − 75 =
        // 34.
        assertEquals(15, info.getPOS_X());
        assertEquals(34, info.getPOS_Y());
        assertEquals(150, info.getWIDTH());
        assertEquals(150, info.getHEIGHT());
        assertEquals(90f, info.getROTATION(), 0.01f);
        assertEquals(180f, info.getY_ROTATION(), 0f);
        assertEquals(120, info.getSTC_HUE());
        assertEquals(40, info.getSTC_OPACITY());
        assertTrue(calls.containsAll(java.util.Arrays.asList("onScaleUp", "onRotateMove", "onRotateUp")));
    }

    @Test
    public void tintsWhiteStickersAndPaintsHueEnds() {
        sticker.setColorType("white");
        sticker.setColor(Color.BLUE);
        assertEquals(Color.BLUE, centrePixel());
        sticker.setColorType("colored");
        // The test expects hue 0 to paint white and 360 to paint black, while 3 leaves the image
        // red.
        sticker.setHueProg(0);
        assertEquals(Color.WHITE, centrePixel());
        sticker.setHueProg(360);
        assertEquals(Color.BLACK, centrePixel());
        sticker.setHueProg(3);
        assertEquals(Color.RED, centrePixel());
    }

    @Test
    public void centreSnapsAndDeleteRemovesTheSticker() {
        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        // This drag alone would give (10 + 143, 20 + 128) = (153, 148); the test expects both to
        // snap to the centred 150 = (400 − 100) / 2.
        touch(sticker, MotionEvent.ACTION_MOVE, 193, 178);
        assertEquals(150, sticker.getComponentInfo().getPOS_X());
        assertEquals(150, sticker.getComponentInfo().getPOS_Y());
        assertTrue(calls.contains("onCenterXY"));

        // Child 2 is used as the delete button, which is expected to remove the view from its
        // parent.
        sticker.getChildAt(2).performClick();
        assertEquals(0, parent.getChildCount());
        assertTrue(calls.contains("onDelete"));
    }
}
