package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Retries the save at a smaller size. Each click shrinks the size by 20 percent.
 */
class PosterActivity$52 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$52(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        // Counts how many times the size has been reduced.
        this.this$0.countSize++;
        // For example, 2048 becomes 1638.4, and then 1310.72 on the next click.
        this.this$0.saveImageSize = (this.this$0.saveImageSize * 80.0f) / 100.0f;
        this.this$0.saveUserLogoPicture(this.this$0.imageType, false);
    }
}
