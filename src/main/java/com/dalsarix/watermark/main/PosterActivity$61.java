package com.dalsarix.watermark.main;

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
        // GONE (8) removes the container from layout, not just from view.
        this.activity.lay_container.setVisibility(8);
        // VISIBLE (0) shows the controls button again.
        this.activity.btn_layControls.setVisibility(0);
    }
}
