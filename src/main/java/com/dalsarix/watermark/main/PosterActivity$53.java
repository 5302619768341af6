package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Declines the save and resets the size state without saving.
 */
class PosterActivity$53 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$53(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both the size and the retry count go back to zero.
        this.this$0.saveImageSize = 0.0f;
        this.this$0.countSize = 0;
        this.val$dialog.dismiss();
    }
}
