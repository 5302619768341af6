package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Sets the export size to 1024 and saves. The save uses the current imageType, and the dialog is
 * closed afterwards.
 */
class PosterActivity$48 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$48(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Runs before the save, so the save is made with the 1024 value.
        this.this$0.saveImageSize = 1024.0f;
        this.this$0.saveUserLogoPicture(this.this$0.imageType, false);
        this.val$dialog.dismiss();
    }
}
