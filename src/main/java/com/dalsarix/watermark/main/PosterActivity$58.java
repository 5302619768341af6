/*
 * Dialog button listener that only cancels the dialog, so the activity takes no other action for
 * that button.
 */
package com.dalsarix.watermark.main;

import android.content.DialogInterface;

class PosterActivity$58 implements DialogInterface.OnClickListener {
    final PosterActivity activity;

    PosterActivity$58(PosterActivity posterActivity) {
        this.activity = posterActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
