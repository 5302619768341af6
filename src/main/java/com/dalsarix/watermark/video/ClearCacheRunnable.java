/*
 * Clears Glide's disk cache and then pauses 100 ms; Glide requires clearDiskCache to run off the
 * main thread, so this runnable belongs on a worker thread.
 */
package com.dalsarix.watermark.video;

import com.bumptech.glide.Glide;
import com.dalsarix.watermark.main.CrashlyticsTracker;

class ClearCacheRunnable implements Runnable {

    final AddWatermarkActivity activity;
    ClearCacheRunnable(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            Glide.get(activity).clearDiskCache();
            Thread.sleep(100);
        } catch (InterruptedException e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
        }

    }
}
