/*
 * Click listener that calls the activity's updatePositionSticker with "decY" on each press, the
 * counterpart of the incrY listener.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$8 implements View.OnClickListener {
    final PosterActivity activity;

    PosterActivity$8(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updatePositionSticker("decY");
    }
}
