/*
 * Click handler for one save-size dialog option: it closes the dialog first, then sets the save
 * size to 512 and starts saveUserLogoPicture with the current imageType and false.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$51 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$51(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.saveImageSize = 512.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
    }
}
