/*
 * Runnable that, when run, calls the activity's stickerScrollView with the view captured at
 * construction.
 */
package com.dalsarix.watermark.main;

import android.view.View;

class PosterActivity$56 implements Runnable {
    final PosterActivity activity;
    final View view;

    PosterActivity$56(PosterActivity posterActivity, View view) {
        this.activity = posterActivity;
        this.view = view;
    }

    @Override
    public void run() {
        this.activity.stickerScrollView(this.view);
    }
}
