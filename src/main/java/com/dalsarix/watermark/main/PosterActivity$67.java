/*
 * Dialog option that closes the dialog. When it was opened in "View" mode, it loads the bundled
 * user_profile_pics drawable at a reduced size and passes it to bitmapRatio with a 1:1 ratio and
 * the profile and crted strings captured at construction. Any other viewIs value only closes the
 * dialog.
 */
package com.dalsarix.watermark.main;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.utility.ImageUtils;

class PosterActivity$67 implements View.OnClickListener {
    final PosterActivity activity;
    final String crted;
    final Dialog dialog;
    final String profile;
    final String viewIs;

    PosterActivity$67(PosterActivity posterActivity, Dialog dialog, String viewIs, String profile, String crted) {
        this.activity = posterActivity;
        this.dialog = dialog;
        this.viewIs = viewIs;
        this.profile = profile;
        this.crted = crted;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.viewIs.equals("View")) {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // The first decode reads only the image's width and height, and those values feed the
            // sample size below.
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.user_profile_pics, bitmapOptions);
            BitmapFactory.Options originalBitmapOpt = new BitmapFactory.Options();
            // The smaller screen side sets the limit; on a 1080 by 1920 screen it is 1080.
            int maxWidth = (int) (this.activity.screenWidth < this.activity.screenHeight ? this.activity.screenWidth : this.activity.screenHeight);
            originalBitmapOpt.inSampleSize = ImageUtils.getClosestResampleSize(bitmapOptions.outWidth, bitmapOptions.outHeight, maxWidth);
            bitmapOptions.inJustDecodeBounds = false;
            // With inScaled set to false, the decoded bitmap is not scaled for screen density.
            originalBitmapOpt.inScaled = false;
            Bitmap userPic = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.user_profile_pics, originalBitmapOpt);
            this.activity.bitmapRatio("1:1", this.profile, userPic, this.crted);
        }
    }
}
