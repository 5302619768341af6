/*
 * Click listener that calls the activity's updatePositionSticker with "incrY" on each press, the
 * counterpart of the decY listener.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$9 implements View.OnClickListener {
    final PosterActivity activity;

    PosterActivity$9(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updatePositionSticker("incrY");
    }
}
