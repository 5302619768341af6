/*
 * Touch listener that consumes every touch by returning true, so events on its view reach no other
 * handler.
 */
package com.dalsarix.watermark.main;

import android.view.MotionEvent;
import android.view.View;

class PosterActivity$5 implements View.OnTouchListener {
    final PosterActivity activity;

    PosterActivity$5(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
