/*
 * Dialog option that calls the activity's onCameraButtonClick and then dismisses the dialog, so
 * camera handling starts before the dialog closes.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$59 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$59(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.onCameraButtonClick();
        this.dialog.dismiss();
    }
}
