/*
 * Click listener that calls finish on the activity and then dismisses the dialog it was built
 * with, so both close together.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$63 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$63(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.dialog.dismiss();
    }
}
