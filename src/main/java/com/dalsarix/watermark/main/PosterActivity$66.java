/*
 * Click listener that finishes the activity, closing the screen with no dialog or check first.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$66 implements View.OnClickListener {
    final PosterActivity activity;

    PosterActivity$66(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
