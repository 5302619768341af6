/*
 * Click handler for one save-size dialog option: it closes the dialog first, then sets the save
 * size to 128 and starts saveUserLogoPicture with the current imageType and false.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$49 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$49(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.saveImageSize = 128.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
    }
}
