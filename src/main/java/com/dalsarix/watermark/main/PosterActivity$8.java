package com.dalsarix.watermark.main;

import android.view.View;

/**
 * Moves the selected sticker one step on the Y axis, decreasing it.
 */
class PosterActivity$8 implements View.OnClickListener {
    final PosterActivity this$0;

    PosterActivity$8(PosterActivity posterActivity) {
        this.this$0 = posterActivity;
    }

    @Override
    public void onClick(View v) {
        this.this$0.updatePositionSticker("decY");
    }
}
