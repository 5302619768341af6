package com.dalsarix.watermark.main;

import android.content.DialogInterface;
import android.widget.FrameLayout;

    /**
     * After the dialog closes, prepares a new native ad container.
     */
    class PosterActivity$64 implements DialogInterface.OnDismissListener {
        final PosterActivity this$0;

        PosterActivity$64(PosterActivity posterActivity) {
            this.this$0 = posterActivity;
        }

        @Override
        public void onDismiss(DialogInterface arg0) {
            // A new FrameLayout replaces the old one on every dismissal.
            this.this$0.nativeFrameLayout = new FrameLayout(this.this$0);
            new NativeAdsHelper().loadNativeAd(this.this$0, this.this$0.nativeFrameLayout, true);
        }
    }
