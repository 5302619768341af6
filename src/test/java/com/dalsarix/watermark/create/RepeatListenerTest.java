/*
 * Checks that RepeatListener clicks once on press and shows the guideline, repeats while held, and
 * on release stops and hides it, with time driven by Robolectric's main looper.
 */
package com.dalsarix.watermark.create;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RepeatListenerTest {
    private int clicks;

    @Test
    public void heldButtonRepeatsUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View button = new View(activity);
        View guideline = new View(activity);
        guideline.setVisibility(View.GONE);
        // The counts below fit a first repeat 200 ms after the press, then one every 100 ms: ticks
        // at 200, 300, 400 and 500 add four clicks.
        button.setOnTouchListener(new RepeatListener(200, 100, guideline, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks++;
            }
        }));
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(1, clicks);
        assertEquals(View.VISIBLE, guideline.getVisibility());
        // One millisecond short of the first repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(1, clicks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(301));
        assertEquals(5, clicks);
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // A further second after release adds no click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(5, clicks);
        assertEquals(View.GONE, guideline.getVisibility());
    }
}
