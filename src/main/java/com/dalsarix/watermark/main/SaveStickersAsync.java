/*
 * Copies one sticker's drawable resource to that sticker's file path off the UI thread, then adds
 * a ResizableStickerView for it to the activity's sticker layer. Every instance increments the
 * activity's shared sizeFull counter. Once that counter equals txtShapeList's size, dialogShow is
 * set and the activity's progress dialog is dismissed.
 */
package com.dalsarix.watermark.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;

class SaveStickersAsync extends 	AsyncTask<String, Void, Boolean> {
    final PosterActivity posterActivity;
	Object stickerInfo;
    String stkr_path;
	public SaveStickersAsync(PosterActivity posterActivity, Object stickerInfo) {
        this.posterActivity = posterActivity;
        this.stickerInfo = stickerInfo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String path = params[0];
        // stickerInfo must be a ComponentInfo. This cast sits outside the try, so any other type
        // throws ClassCastException.
        stkr_path = ((ComponentInfo) stickerInfo).getSTKR_PATH();
        try {
            int resId = posterActivity.getResources().getIdentifier(path, "drawable", posterActivity.getPackageName());
            Bitmap bitmap = BitmapFactory.decodeResource(posterActivity.getResources(), resId);
            // When the name resolves to no drawable, decodeResource yields null, nothing is saved
            // and the result stays false.
            if(null != bitmap) {
                return Constants.saveBitmapObject(posterActivity, bitmap, stkr_path);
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
        // The counter advances even when saving failed, so the dialog still closes after the last
        // sticker.
        posterActivity.sizeFull ++;
        if (posterActivity.txtShapeList.size() == posterActivity.sizeFull)
            posterActivity.dialogShow = true;

        // A view is created only when the file was written, and its border starts hidden.
        if (result) {
            //add sticker view on screen
            ResizableStickerView view = new ResizableStickerView(posterActivity);
            posterActivity.txt_stkr_rel.addView(view);
            view.setOnTouchCallbackListener(posterActivity);
            view.optimizeScreen(posterActivity.screenWidth, posterActivity.screenHeight);
            view.setComponentInfo((ComponentInfo) stickerInfo);
            view.setMainLayoutWH(posterActivity.main_rel.getWidth(), posterActivity.main_rel.getHeight());
            view.setBorderVisibility(false);
        }
        if (posterActivity.dialogShow) posterActivity.dialogIs.dismiss();
	}
}
