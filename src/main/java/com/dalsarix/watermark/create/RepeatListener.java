/*
 * Turns a held button into repeated clicks. ACTION_DOWN fires one click at once and schedules
 * handlerRunnable, which schedules its next run before each further click until ACTION_UP or
 * ACTION_CANCEL removes it. The handler and downView are shared between touch events and the
 * runnable, so all calls must come on the thread that created the listener, whose looper the
 * Handler uses.
 */
package com.dalsarix.watermark.create;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that clicks once on press, then again after the initial interval and every
 * normal interval while the button is held. The guideline shows while it is held.
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler handler = new Handler();
    private final int initialInterval;
    private final int normalInterval;
    private final View guideline;
    private final View.OnClickListener clickListener;
    /**
     * The view being held, or null when nothing is pressed; the runnable clicks with it.
     */
    private View downView;

    private final Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // With intervals of 400 and 100, a hold gives clicks at 0, 400, 500 and 600 ms and so
            // on until release.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(downView);
        }
    };

    public RepeatListener(int initialInterval, int normalInterval, View guideline, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.guideline = guideline;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing any pending run first keeps a second ACTION_DOWN from starting two
                // repeat chains.
                handler.removeCallbacks(handlerRunnable);
                handler.postDelayed(handlerRunnable, initialInterval);
                downView = view;
                downView.setPressed(true);
                guideline.setVisibility(View.VISIBLE);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(handlerRunnable);
                downView.setPressed(false);
                downView = null;
                guideline.setVisibility(View.GONE);
                return true;
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }
}
