/*
 * When the dialog is dismissed, this listener creates a new FrameLayout for the activity and has
 * NativeAdsHelper load a native ad into it with the flag true. The new layout replaces the
 * activity's previous nativeFrameLayout.
 */
package com.dalsarix.watermark.main;

import android.content.DialogInterface;
import android.widget.FrameLayout;

    class PosterActivity$64 implements DialogInterface.OnDismissListener {
        final PosterActivity activity;

        PosterActivity$64(PosterActivity posterActivity) {
            this.activity = posterActivity;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            this.activity.nativeFrameLayout = new FrameLayout(this.activity);
            new NativeAdsHelper().loadNativeAd(this.activity, this.activity.nativeFrameLayout, true);
        }
    }
