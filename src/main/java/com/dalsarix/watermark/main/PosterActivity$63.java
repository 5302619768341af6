package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the activity, then the dialog it is showing.
 */
class PosterActivity$63 implements View.OnClickListener {
    final PosterActivity this$0;
    final Dialog val$dialog;

    PosterActivity$63(PosterActivity posterActivity, Dialog dialog) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // finish() is called before dismiss(), and both run on the same click.
        this.this$0.finish();
        this.val$dialog.dismiss();
    }
}
