package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Hides the container and shows the controls button.
 */
class PosterActivity$61 implements Runnable {
    final PosterActivity activity;

    PosterActivity$61(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void run() {
        // GONE removes the container from layout, not just from view.
        this.activity.lay_container.setVisibility(View.GONE);
        // VISIBLE shows the controls button again.
        this.activity.btn_layControls.setVisibility(View.VISIBLE);
    }
}
