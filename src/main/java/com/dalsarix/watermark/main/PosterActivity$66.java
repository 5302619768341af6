package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Closes the activity when clicked.
 */
class PosterActivity$66 implements View.OnClickListener {
    final PosterActivity this$0;

    PosterActivity$66(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.finish();
    }
}
