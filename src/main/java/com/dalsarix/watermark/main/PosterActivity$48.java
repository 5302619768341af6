/*
 * Click handler for one save-size dialog option: it sets the activity's save size to 1024, starts
 * saveUserLogoPicture with the current imageType and false, then closes the dialog.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$48 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$48(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveImageSize = 1024.0f;
        this.activity.saveUserLogoPicture(this.activity.imageType, false);
        this.dialog.dismiss();
    }
}
