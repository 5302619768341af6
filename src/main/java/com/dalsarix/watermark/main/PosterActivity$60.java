package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Picks the gallery as the image source, then closes the chooser.
 */
class PosterActivity$60 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$60(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The gallery flow is started before the dialog is dismissed.
        this.this$0.onGalleryButtonClick();
        this.val$dialog.dismiss();
    }
}
