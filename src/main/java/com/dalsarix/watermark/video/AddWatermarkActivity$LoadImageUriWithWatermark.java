/*
 * Loads the watermark bitmap and the image at activity.currentIndex off the UI thread, then shows
 * them with a freestyle sticker. The watermark comes from activity.templatePath or, when that is
 * null, from a template rendered by templateId and saved through activity.saveImage.
 * res_uri_bitmap is kept once loaded, so a retry only reloads the image. An OutOfMemoryError
 * shrinks saveImageSize and retries, up to a count kept in activity.countSize; any other exception
 * ends the run as a failure. onPostExecute shows the result or the error dialog, and onCancelled
 * draws the current mode instead.
 */
package com.dalsarix.watermark.video;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.utility.ImageUtils;

class AddWatermarkActivity$LoadImageUriWithWatermark extends AsyncTask<String, String, Boolean> {

    final AddWatermarkActivity activity;
    private ProgressDialog dialogIs;

    AddWatermarkActivity$LoadImageUriWithWatermark(AddWatermarkActivity activity) {
        this.activity = activity;
    }
    @Override
    protected Boolean doInBackground(String... paths) {

        // Stays true only if the loop leaves through the success branch; every other exit sets it
        // false first.
        boolean status = true;

        // The loop repeats only after an OutOfMemoryError that still has retries left; every other
        // path breaks out.
        while (true) {
            try {

                // Skipped on a retry once the watermark bitmap exists, so only the image load is
                // repeated.
                if( activity.res_uri_bitmap == null ){
                    if(activity.templatePath!=null){
                        activity.res_uri_bitmap = ImageUtils.getBitmapFromUri(activity,  activity.templatePath, activity.screenWidth, activity.screenHeight);
                        activity.watermarkPath = ImageUtils.getRealPathFromURI(activity.templatePath,activity);
                    }else{

                        // The template is drawn at saveImageSize, which the OutOfMemoryError
                        // branch lowers between attempts.
                        ViewTemplateCanvasFinal util = new ViewTemplateCanvasFinal(activity, activity.screenWidth, activity.screenWidth,activity.saveImageSize, activity.saveImageSize,null,false, 160);
                        activity.res_uri_bitmap = util.getTemplateBitmap(activity.templateId);

                        // A failed save ends the run as a failure before the image is loaded.
                        status = activity.saveImage(activity, activity.res_uri_bitmap);

                        if( !status )
                            break;
                    }
                }

                // Decoded against the screen size, then resized to it below.
                activity.imageBitmap = ImageUtils.getBitmapFromUri(activity, activity.uriArrayList.get(activity.currentIndex), activity.screenWidth, activity.screenHeight);

                // Success needs both the decoded image and a watermark path, since onPostExecute
                // adds the sticker from that path.
                if(activity.imageBitmap != null && activity.watermarkPath!=null) {
                    activity.imageBitmap = ImageUtils.resizeBitmap(activity.imageBitmap, (int) activity.screenWidth, (int) activity.screenHeight);
                    break;
                }else{
                    status = false;
                    break;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // countSize lives on the activity and is not reset here, so at most four shrinks
                // happen across all runs that share it; the next OutOfMemoryError fails the run.
                if (activity.countSize < 4) {
                    activity.countSize++;

                    // Each retry keeps 80 percent of the size: for example 1000 becomes 800, then
                    // 640, then 512.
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
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        dialogIs.dismiss();
        Constants.freeMemory();
        if (success) {
            // The tile or cross overlay is cleared, because the image is shown with a freestyle
            // sticker instead.
            activity.wm_image.setImageBitmap(null);
            activity.image.setImageBitmap(activity.imageBitmap);
            // The container takes the bitmap's exact pixel size so the sticker area matches the
            // displayed image.
            activity.main_rel.getLayoutParams().width = activity.imageBitmap.getWidth();
            activity.main_rel.getLayoutParams().height = activity.imageBitmap.getHeight();
            activity.main_rel.postInvalidate();
            activity.main_rel.requestLayout();

            activity.addSticker(activity.watermarkPath);
            // The mode is forced to FREESTYLE after the sticker is added, whatever mode was
            // selected before.
            activity.wmModeName = "FREESTYLE";

        }else{
            activity.showErrorDialog();
        }

    }

    /**
     * When the task is cancelled, the mode of the loaded image is rendered here instead of the
     * freestyle sticker that onPostExecute adds.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (activity.imageBitmap != null) {
            // Each branch draws the overlay from the already loaded image and watermark bitmaps
            // with that mode's stored settings.
            if ("TILE".equals(activity.wmModeName)) {
                Bitmap map = activity.getTiledBitmap(activity.imageBitmap,
                        activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog,
                        activity.tile_rotation_prog, activity.tile_transparency_prog, activity.tile_hue,
                        activity.tile_color, activity.tile_colorType);
                activity.wm_image.setImageBitmap(map);
                activity.wm_image.setAlpha(activity.tile_transparency_prog);
            } else if ("CROSS".equals(activity.wmModeName)) {
                if ("PLUS".equals(activity.crossModeName)) {
                    Bitmap stickerMap = activity.createPlusBitmaponCanvas(activity.imageBitmap,
                            activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                            activity.cross_transparency_prog, activity.cross_hue, activity.cross_color,
                            activity.cross_colorType);
                    // Only when drawing produced a bitmap is the freestyle sticker removed and the
                    // style buttons switched to show PLUS as selected.
                    if (stickerMap != null) {
                        activity.txt_stkr_rel.removeAllViews();
                        activity.wm_image.setImageBitmap(stickerMap);
                        activity.wm_image.setAlpha(1f);
                        activity.cross_style
                                .setBackgroundResource(R.drawable.cross_style_not_selected_btn);
                        activity.plus_style
                                .setBackgroundResource(R.drawable.plus_style_selected_btn);
                    }
                } else {
                    // Any crossModeName other than PLUS draws with createcrossBitmaponCanvas and
                    // marks the cross style button as selected.
                    Bitmap stickerMap = activity.createcrossBitmaponCanvas(activity.imageBitmap,
                            activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                            activity.cross_transparency_prog, activity.cross_hue, activity.cross_color,
                            activity.cross_colorType);
                    if (stickerMap != null) {
                        activity.txt_stkr_rel.removeAllViews();
                        activity.wm_image.setImageBitmap(stickerMap);
                        activity.wm_image.setAlpha(1f);
                        activity.cross_style
                                .setBackgroundResource(R.drawable.cross_style_selected_btn);
                        activity.plus_style
                                .setBackgroundResource(R.drawable.plus_style_not_selected_btn);
                    }
                }
            } else {
                // Any other mode falls back to freestyle, adding a sticker only if none is on
                // screen so a second one is not stacked.
                activity.wmModeName = "FREESTYLE";
                if (activity.txt_stkr_rel.getChildCount() <= 0)
                    activity.addSticker(activity.watermarkPath);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialogIs = new ProgressDialog(activity, R.style.MyTheme);
        dialogIs.setMessage(activity.getResources().getString(R.string.text_please_wait));
        // The user cannot dismiss the dialog; onPostExecute closes it.
        dialogIs.setCancelable(false);
        dialogIs.show();
    }

}
