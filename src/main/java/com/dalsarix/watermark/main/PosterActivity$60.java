/*
 * Dialog option that calls the activity's onGalleryButtonClick and then dismisses the dialog, so
 * gallery handling starts before the dialog closes.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$60 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$60(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.onGalleryButtonClick();
        this.dialog.dismiss();
    }
}
