/*
 * Runnable that performs a click on the activity's btn_bck1, which runs that button's click
 * listener.
 */
package com.dalsarix.watermark.main;

class PosterActivity$57 implements Runnable {
    final PosterActivity activity;

    PosterActivity$57(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void run() {
        this.activity.btn_bck1.performClick();
    }
}
