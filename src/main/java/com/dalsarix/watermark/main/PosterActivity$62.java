package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and takes no other action.
 */
class PosterActivity$62 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$62(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
    }
}
