/*
 * Click listener that only dismisses the dialog it was built with and takes no other action.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.view.View;

class PosterActivity$62 implements View.OnClickListener {
    final PosterActivity activity;
    final Dialog dialog;

    PosterActivity$62(PosterActivity posterActivity, Dialog dialog) {
        this.activity = posterActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
