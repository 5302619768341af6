/*
 * Click listener that calls the activity's updatePositionSticker with "incrX" on each press, the
 * counterpart of the decX listener.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$7 implements View.OnClickListener {
    final PosterActivity activity;

    PosterActivity$7(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.updatePositionSticker("incrX");
    }
}
