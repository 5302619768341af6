/*
 * Click handler that closes the dialog, shrinks the current save size by a fifth, counts that
 * shrink in countSize and starts the save again at the smaller size.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$52 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$52(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.countSize++;
        // For example 2048 becomes 1638.4, and a second press gives 1310.72.
        this.activity.saveImageSize = (this.activity.saveImageSize * 80.0f) / 100.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
    }
}
