package com.dalsarix.watermark.main;

/**
 * Hides the container and shows the controls button.
 */
class PosterActivity$61 implements Runnable {
    final PosterActivity this$0;

    PosterActivity$61(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // GONE (8) removes the container from layout, not just from view.
        this.this$0.lay_container.setVisibility(8);
        // VISIBLE (0) shows the controls button again.
        this.this$0.btn_layControls.setVisibility(0);
    }
}
