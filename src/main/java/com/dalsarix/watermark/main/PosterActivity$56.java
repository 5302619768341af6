package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Deferred call that passes the captured view to stickerScrollView.
 */
class PosterActivity$56 implements Runnable {
    final PosterActivity this$0;
    final View val$view;

    PosterActivity$56(PosterActivity posterActivity, View view) {
        this.this$0 = posterActivity;
        this.val$view = view;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The view is the one given when this Runnable was built.
        this.this$0.stickerScrollView(this.val$view);
    }
}
