/*
 * Runnable that clears Glide's disk cache for the activity and then sleeps 100 ms; an interrupt
 * during the sleep is reported to CrashlyticsTracker and printed.
 */
package com.dalsarix.watermark.main;

import com.bumptech.glide.Glide;

class PosterActivity$65 implements Runnable {
    final PosterActivity activity;

    PosterActivity$65(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void run() {
        try {
            Glide.get(this.activity).clearDiskCache();
            Thread.sleep(100);
        } catch (InterruptedException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }
    }
}
