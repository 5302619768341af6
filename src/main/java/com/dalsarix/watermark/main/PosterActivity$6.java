package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Moves the selected sticker one step on the X axis, decreasing it.
 */
class PosterActivity$6 implements View.OnClickListener {
    final PosterActivity this$0;

    PosterActivity$6(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.updatePositionSticker("decX");
    }
}
