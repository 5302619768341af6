package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.utility.ImageUtils;

/**
 * Closes the dialog and, only when viewIs is "View", loads the bundled profile picture at a 1:1
 * ratio.
 */
class PosterActivity$67 implements View.OnClickListener {
    final PosterActivity this$0;
    final String val$crted;
    final Dialog val$dialog;
    final String val$profile;
    final String val$viewIs;

    PosterActivity$67(PosterActivity posterActivity, Dialog dialog, String str, String str2, String str3) {
        this.this$0 = posterActivity;
        this.val$dialog = dialog;
        this.val$viewIs = str;
        this.val$profile = str2;
        this.val$crted = str3;
    }

    @Override
    public void onClick(View v) {
        this.val$dialog.dismiss();
        if (this.val$viewIs.equals("View")) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // First reads only the image bounds, without allocating pixels.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.this$0.getResources(), R.drawable.user_profile_pics, bitmapOptions);
            BitmapFactory.Options originalBitmapOpt = new BitmapFactory.Options();
            // Uses the shorter screen side as the limit, for example 1080 on a 1080x1920 screen.
            int maxWidth = (int) (this.this$0.screenWidth < this.this$0.screenHeight ? this.this$0.screenWidth : this.this$0.screenHeight);
            originalBitmapOpt.inSampleSize = ImageUtils.getClosestResampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, maxWidth);
            bitmapOptions.inJustDecodeBounds = false;
            // Turns off density scaling so the sampled size is kept as decoded.
            originalBitmapOpt.inScaled = false;
            // This second decode allocates the bitmap, using the sample size computed above.
            Bitmap userPic = BitmapFactory.decodeResource(this.this$0.getResources(), R.drawable.user_profile_pics, originalBitmapOpt);
            this.this$0.bitmapRatio("1:1", this.val$profile, userPic, this.val$crted);
        }
    }
}
