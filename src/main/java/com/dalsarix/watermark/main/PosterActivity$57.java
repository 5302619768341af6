package com.dalsarix.watermark.main;

/**
 * Deferred action that acts like a tap on btn_bck1.
 */
class PosterActivity$57 implements Runnable {
    final PosterActivity this$0;

    PosterActivity$57(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Runs that button's click listener in code, as a real tap would.
        this.this$0.btn_bck1.performClick();
    }
}
