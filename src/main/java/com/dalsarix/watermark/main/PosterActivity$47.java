/*
 * Click handler for one save-size dialog option: it sets the activity's save size to 2048, starts
 * saveUserLogoPicture with the current imageType and false, then closes the dialog.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$47 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$47(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveImageSize = 2048.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
        this.dialog.dismiss();
    }
}
