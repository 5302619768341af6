/*
 * Copies the drawable resource named by the first parameter into the activity's temp_path file in
 * the background. On success it reloads that file resampled to the shorter screen side and passes
 * it to bitmapRatio with the ratio, profile and creation tag from the other three parameters. It
 * then clears the sticker layer.
 */
package com.dalsarix.watermark.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalsarix.watermark.utility.ImageUtils;

import java.io.IOException;

class SavebackgrundAsync extends AsyncTask<String, Void, Boolean> {
    final PosterActivity posterActivity;
    SavebackgrundAsync(PosterActivity posterActivity)
    {
        this.posterActivity = posterActivity;
    }
	private String ratio;
	private String profile;
	private String crted;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Exactly four parameters are expected: drawable name, ratio, profile and creation tag.
		// Fewer throws ArrayIndexOutOfBoundsException outside the try.
		String path = params[0];
		ratio = params[1];
		profile = params[2];
		crted = params[3];
		try {
			int resId = posterActivity.getResources().getIdentifier(path, "drawable", posterActivity.getPackageName());
			Bitmap bitmap = BitmapFactory.decodeResource(posterActivity.getResources(), resId);
			if(null != bitmap) {
				return Constants.saveBitmapObject(posterActivity, bitmap, posterActivity.temp_path);
			} 
		}catch (Exception e1) {
			 CrashlyticsTracker.report(e1, "Exception");
			e1.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result) {
			Uri imageUri = Uri.parse(posterActivity.temp_path);
			try {
	            int sampleSize =0;
	            // The shorter screen side bounds the resample; a 1080×1920 screen gives 1080.
	            if (posterActivity.screenWidth < posterActivity.screenHeight) {
	                sampleSize = (int) posterActivity.screenWidth;
	            }else{
	                sampleSize = (int) posterActivity.screenHeight;
	            }
				Bitmap big_bitmap = ImageUtils.getResampleImageBitmap(imageUri, posterActivity, sampleSize);
		        posterActivity.bitmapRatio(ratio, profile,  big_bitmap, crted);
			} catch (IOException e1) {
				 CrashlyticsTracker.report(e1, "Exception");
				e1.printStackTrace();
			}
			// The sticker views are cleared whenever the save succeeded, even if the reload threw
			// IOException.
			posterActivity.txt_stkr_rel.removeAllViews();
		}
	}
}
