/*
 * Click listener that calls the activity's updatePositionSticker with "decX" on each press; the
 * matching listeners pass incrX, decY and incrY.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$6 implements View.OnClickListener {
    final PosterActivity activity;

    PosterActivity$6(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updatePositionSticker("decX");
    }
}
