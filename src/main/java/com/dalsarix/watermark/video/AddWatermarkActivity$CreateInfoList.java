/*
 * Builds, in the background, the list of per-image watermark settings in activity.wmInfoList, one
 * entry for each selected image URI, all seeded from what is on screen now. onPreExecute shows a
 * blocking progress dialog and takes the first sticker view on the UI thread. doInBackground
 * checks the preconditions, works out the sticker's grid cell and fills the list. onPostExecute
 * switches the screen to the saved-image layout and sets activity.isWmApplied, which the seek bar
 * and color listeners check before they edit entries.
 */
package com.dalsarix.watermark.video;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.dalsarix.watermark.R;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.utility.WatermarkInfo;

import java.util.ArrayList;

class AddWatermarkActivity$CreateInfoList extends AsyncTask<String, String, Boolean> {
    final AddWatermarkActivity activity;
    private ProgressDialog dialogIs;

    AddWatermarkActivity$CreateInfoList(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    /**
     * Set in onPreExecute, which runs before doInBackground, so the background step sees the
     * sticker that was on screen when the task started; it stays null when txt_stkr_rel has no
     * children.
     */
    ResizableStickerView riv = null;

    @Override
    protected Boolean doInBackground(String... paths) {
        // Without a loaded image, without the first image's sticker in freestyle, or without the
        // watermark in tile and cross, no list is made and the user stays on this screen.
        if (activity.imageBitmap == null)
            return false;
        // In FREESTYLE mode only the sticker view is required; in any other mode the loaded
        // watermark bitmap is required instead.
        if ("FREESTYLE".equals(activity.wmModeName) ? riv == null : activity.res_uri_bitmap == null)
            return false;

        int image_width = activity.imageBitmap.getWidth();
        int image_height = activity.imageBitmap.getHeight();
        // Default grid cell when no sticker is on screen. componentInfo then stays null.
        int grid_position = 1;

        ComponentInfo componentInfo = null;
        if(riv != null) {
            componentInfo  = riv.getComponentInfo();
            int stickerWidth = componentInfo.getWIDTH();
            int stickerHeight = componentInfo.getHEIGHT();
            // The centre adds half the sticker size, using integer division, to its position:
            // POS_X 100 and width 51 give center_X 125.
            int center_X = (int) (componentInfo.getPOS_X() + stickerWidth / 2);
            int center_Y = (int) (componentInfo.getPOS_Y() + stickerHeight / 2);

            grid_position = JniUtils.getCurrentGridJni(center_X, center_Y, image_width, image_height);
        }

        // Stays null when there is no template URI, and every entry then gets a null watermark
        // path.
        String watermarkPath = null;
        if(activity.templatePath!=null)
            watermarkPath = ImageUtils.getRealPathFromURI(activity.templatePath,activity);

        // A fresh list replaces any earlier one, so running the task again drops edits made to the
        // old entries.
        activity.wmInfoList = new ArrayList<>();
        for( int i=0; i<activity.uriArrayList.size(); i++ ){
            // Every entry gets the same image size, grid cell and ComponentInfo, taken from the
            // currently loaded image, plus the current tile and cross settings.
            WatermarkInfo  watermarkInfo  = new WatermarkInfo( activity.templateId, image_width, image_height, grid_position,
                    activity.uriArrayList.get(i) , watermarkPath, componentInfo, activity.wmModeName, activity.crossModeName
                    , activity.tile_size_prog, activity.tile_rotation_prog, activity.tile_margin_prog, activity.tile_transparency_prog, activity.tile_hue
                    , activity.cross_size_prog, activity.cross_rotation_prog, activity.cross_transparency_prog, activity.cross_hue
                    , activity.tile_color, activity.cross_color, activity.tile_colorType, activity.cross_colorType);
           activity.wmInfoList.add(watermarkInfo);
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        dialogIs.dismiss();
        Constants.freeMemory();
        // Only the freestyle-without-sticker failure shows the error dialog; the other failures
        // just close the progress dialog.
        if (!success) {
            if (activity.imageBitmap != null && riv == null && "FREESTYLE".equals(activity.wmModeName))
                activity.showErrorDialog();
            return;
        }


        activity.findViewById(R.id.action_layout).setVisibility(View.GONE);
        activity.findViewById(R.id.image_saved_rel).setVisibility(View.VISIBLE);

        // With more than one image the user starts on the first, so previous is hidden and next is
        // shown with a shake animation.
        if( activity.wmInfoList.size() > 1 ) {
            activity.btn_prev.setVisibility(View.GONE);
            activity.btn_next.setVisibility(View.VISIBLE);
            activity.btn_next.startAnimation(activity.shake);
        }

        activity.isWmApplied = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialogIs = new ProgressDialog(activity, R.style.MyTheme);
        dialogIs.setMessage(activity.getResources().getString(R.string.text_please_wait));
        dialogIs.setCancelable(false);
        dialogIs.show();

        // Read here because Android views may only be touched on the UI thread; only child 0 is
        // taken, and it must be a ResizableStickerView.
        if(activity.txt_stkr_rel.getChildCount() != 0)
            riv = (ResizableStickerView) activity.txt_stkr_rel.getChildAt(0);

    }

}
