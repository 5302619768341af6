package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Moves the selected sticker one step on the X axis, increasing it.
 */
class PosterActivity$7 implements View.OnClickListener {
    final PosterActivity this$0;

    PosterActivity$7(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.updatePositionSticker("incrX");
    }
}
