package com.dalsarix.watermark.video;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.utility.ImageUtils;

/**
 * Loads the watermark bitmap and the current image. A false result shows the error dialog.
 */
class AddWatermarkActivity$LoadImageUriWithWatermark extends AsyncTask<String, String, Boolean> {

    final AddWatermarkActivity activity;
    private ProgressDialog dialogIs;

    AddWatermarkActivity$LoadImageUriWithWatermark(AddWatermarkActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Boolean doInBackground(String... paths) {

        boolean status = true;

        // Every path breaks out except OutOfMemoryError while countSize is below 4, which retries.
        while (true) {
            try {

                // The watermark is loaded only once. Later runs reuse res_uri_bitmap.
                if( activity.res_uri_bitmap == null ){
                    if(activity.templatePath!=null){
                        activity.res_uri_bitmap = ImageUtils.getBitmapFromUri(activity,  activity.templatePath, activity.screenWidth, activity.screenHeight);
                        activity.watermarkPath = ImageUtils.getRealPathFromURI(activity.templatePath,activity);
                    }else{

                        // Without a template URI, the template is rendered at saveImageSize and
                        // saved. A failed save ends the load with false.
                        ViewTemplateCanvasFinal util = new ViewTemplateCanvasFinal(activity, activity.screenWidth, activity.screenWidth,activity.saveImageSize, activity.saveImageSize,null,false, 160);
                        activity.res_uri_bitmap = util.getTemplateBitmap(activity.templateId);

                        status = activity.saveImage(activity, activity.res_uri_bitmap);

                        if( !status )
                            break;
                    }
                }

                activity.imageBitmap = ImageUtils.getBitmapFromUri(activity, activity.uriArrayList.get(activity.currentIndex), activity.screenWidth, activity.screenHeight);

                // A watermark path is required. Without one, the load fails even if the image
                // itself decoded.
                if(activity.imageBitmap != null && activity.watermarkPath!=null) {
                    activity.imageBitmap = ImageUtils.resizeBitmap(activity.imageBitmap, (int) activity.screenWidth, (int) activity.screenHeight);
                    break;
                }else{
                    status = false;
                    break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (activity.countSize < 4) {
                    activity.countSize++;

                    // Each retry shrinks the render size to 80%, for example 1000 → 800 → 640,
                    // until countSize reaches 4.
                    activity.saveImageSize = (activity.saveImageSize * 80) / 100;

                } else {
                    status = false;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsTracker.report(e, "Exception");

                status = false;
                break;
            }
        }
        return status;
    }

    @Override
    protected void onPostExecute(Boolean imageBitmap) {
        super.onPostExecute(imageBitmap);
        dialogIs.dismiss();
        Constants.freeMemory();
        // The container is sized to the loaded bitmap before the sticker is added.
        if (imageBitmap) {
            activity.wm_image.setImageBitmap(null);
            activity.image.setImageBitmap(activity.imageBitmap);
            activity.main_rel.getLayoutParams().width = activity.imageBitmap.getWidth();
            activity.main_rel.getLayoutParams().height = activity.imageBitmap.getHeight();
            activity.main_rel.postInvalidate();
            activity.main_rel.requestLayout();

            activity.addSticker(activity.watermarkPath);
            // Every successful load resets the mode to freestyle.
            activity.wmModeName = "FREESTYLE";

        }else{
            activity.showErrorDialog();
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialogIs = new ProgressDialog(activity, R.style.MyTheme);
        dialogIs.setMessage(activity.getResources().getString(R.string.text_please_wait));
        dialogIs.setCancelable(false);
        dialogIs.show();
    }

}
