package com.dalsarix.watermark.main;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache. Glide requires this to run off the main thread.
 */
class PosterActivity$65 implements Runnable {
    final PosterActivity this$0;

    PosterActivity$65(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            Glide.get(this.this$0).clearDiskCache();
            // Waits 100 ms after clearing. Only this sleep can throw InterruptedException.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }
}
