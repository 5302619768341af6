package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Sets the export size to 256 and saves. Here the dialog is dismissed before anything else.
 */
class PosterActivity$50 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$50(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        // Must stay ahead of the save so the save sees 256.
        this.this$0.saveImageSize = 256.0f;
        this.this$0.saveUserLogoPicture(this.this$0.imageType, false);
    }
}
