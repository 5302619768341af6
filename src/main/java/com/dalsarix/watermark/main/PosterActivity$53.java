/*
 * Click handler that closes the dialog after resetting saveImageSize and countSize to zero,
 * without starting a save.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$53 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$53(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveImageSize = 0.0f;
        this.activity.countSize = 0;
        this.dialog.dismiss();
    }
}
