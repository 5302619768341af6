package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Sets the export size to 128 and saves. Here the dialog closes first, before the size changes.
 */
class PosterActivity$49 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$49(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        // Must stay ahead of the save so the save sees 128.
        this.this$0.saveImageSize = 128.0f;
        this.this$0.saveUserLogoPicture(this.this$0.imageType, false);
    }
}
