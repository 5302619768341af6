/*
 * Click handler for one save-size dialog option: it closes the dialog first, then sets the save
 * size to 256 and starts saveUserLogoPicture with the current imageType and false.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$50 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$50(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.saveImageSize = 256.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
    }
}
