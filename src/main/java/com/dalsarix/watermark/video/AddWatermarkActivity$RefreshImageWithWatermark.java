/*
 * Reloads the current picture in the watermark editor and rebuilds its watermark controls.
 * onPreExecute shows a non-cancelable progress dialog and captures the watermark entry at the
 * activity's current index. doInBackground decodes and resizes the bitmap to the screen bounds,
 * then copies that entry's mode and tile/cross settings into activity fields. onPostExecute shows
 * the bitmap, clears earlier watermark views and panels, and then restores freestyle, tile or
 * cross mode by the stored mode name. If loading fails, an error dialog appears instead.
 */
package com.dalsarix.watermark.video;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dalsarix.watermark.R;
import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.utility.WatermarkInfo;

class AddWatermarkActivity$RefreshImageWithWatermark extends AsyncTask<String, Integer, Boolean> {
    /**
     * Created and shown in onPreExecute, dismissed first thing in onPostExecute, so it covers the
     * whole background load.
     */
    private ProgressDialog dialogIs;
    /**
     * Set in onPreExecute on the UI thread before doInBackground runs, so both later steps work
     * from the same entry.
     */
    private WatermarkInfo watermarkInfo;
    final AddWatermarkActivity activity;

    AddWatermarkActivity$RefreshImageWithWatermark(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    protected Boolean doInBackground(String... paths) {
        try {
            // The decoded bitmap is bounded by the screen size; a null result ends the task with
            // false, which leads to the error dialog.
            this.activity.imageBitmap = ImageUtils.getBitmapFromUri(this.activity, this.activity.uriArrayList.get(this.activity.currentIndex), this.activity.screenWidth, this.activity.screenHeight);
            if (this.activity.imageBitmap == null) {
                return false;
            }
            this.activity.imageBitmap = ImageUtils.resizeBitmap(this.activity.imageBitmap, (int) this.activity.screenWidth, (int) this.activity.screenHeight);
            // The settings are copied only after the bitmap loaded, so on failure the activity
            // keeps its previous mode and slider values.
            this.activity.wmModeName = this.watermarkInfo.getWmModeName();
            this.activity.crossModeName = this.watermarkInfo.getCrossModeName();
            this.activity.tile_size_prog = this.watermarkInfo.getTile_size_prog();
            this.activity.tile_rotation_prog = this.watermarkInfo.getTile_rotation_prog();
            this.activity.tile_margin_prog = this.watermarkInfo.getTile_margin_prog();
            this.activity.tile_transparency_prog = this.watermarkInfo.getTile_transparency_prog();
            this.activity.tile_hue = this.watermarkInfo.getTile_hue();
            this.activity.tile_color = this.watermarkInfo.getTile_color();
            this.activity.tile_colorType = this.watermarkInfo.getTile_colorType();
            this.activity.cross_size_prog = this.watermarkInfo.getCross_size_prog();
            this.activity.cross_rotation_prog = this.watermarkInfo.getCross_rotation_prog();
            this.activity.cross_transparency_prog = this.watermarkInfo.getCross_transparency_prog();
            this.activity.cross_hue = this.watermarkInfo.getCross_hue();
            this.activity.cross_color = this.watermarkInfo.getCross_color();
            this.activity.cross_colorType = this.watermarkInfo.getCross_colorType();
            return true;
        } catch (OutOfMemoryError e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return false;
        }
    }

    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        this.dialogIs.dismiss();
        Constants.freeMemory();
        int refWidth;
        int refHeight;
        int[] resizeDimensJni;
        float scaleX;
        float scaleY;
        int currentGrid;
        int posX;
        int posY;
        int[] newXYJni;
        if (success) {
            // The container is sized to the bitmap in pixels, so sticker coordinates computed
            // below share the bitmap's coordinate space.
            this.activity.image.setImageBitmap(this.activity.imageBitmap);
            this.activity.main_rel.getLayoutParams().width = this.activity.imageBitmap.getWidth();
            this.activity.main_rel.getLayoutParams().height = this.activity.imageBitmap.getHeight();
            this.activity.main_rel.postInvalidate();
            this.activity.main_rel.requestLayout();
            // Old watermark output, stickers, panels and tab highlights are all cleared first, so
            // only the mode matched below ends up visible.
            this.activity.wm_image.setImageBitmap(null);
            this.activity.txt_stkr_rel.removeAllViews();
            this.activity.free_layout.setVisibility(View.GONE);
            this.activity.tile_layout.setVisibility(View.GONE);
            this.activity.cross_layout.setVisibility(View.GONE);
            this.activity.showControlLayout(false);
            this.activity.lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
            this.activity.lay_tile.setBackgroundColor(Color.TRANSPARENT);
            this.activity.lay_cross.setBackgroundColor(Color.TRANSPARENT);
            // Comparing with the literal first means a null mode name matches none of the three
            // branches and leaves every panel hidden.
            if ("FREESTYLE".equals(this.activity.wmModeName)) {
                float width = (float) this.activity.imageBitmap.getWidth();
                float height = (float) this.activity.imageBitmap.getHeight();
                // The reference size stored with this entry; the same two variables are reused at
                // the sticker size step to hold the scaled sticker size.
                refWidth = this.activity.wmInfoList.get(this.activity.currentIndex).getRefWidth();
                refHeight = this.activity.wmInfoList.get(this.activity.currentIndex).getRefHeight();
                // Only componentInfo is changed below. The stored info is passed to the
                // constructor, not edited directly.
                ComponentInfo componentInfo = new ComponentInfo(this.watermarkInfo.getComponentInfo());
                resizeDimensJni = JniUtils.getResizeDimensJni(refWidth, refHeight, (int) width, (int) height);
                // These are the scale factors from the reference size to the resized size. If a
                // 1000x500 reference gives 500x250, then scaleX = scaleY = 0.5 and a 200x100
                // sticker becomes 100x50.
                scaleX = ((float) resizeDimensJni[0]) / ((float) refWidth);
                scaleY = ((float) resizeDimensJni[1]) / ((float) refHeight);
                // From here refWidth and refHeight hold the sticker's own scaled size, not the
                // reference image size.
                refWidth = (int) (((float) componentInfo.getWIDTH()) * scaleX);
                refHeight = (int) (((float) componentInfo.getHEIGHT()) * scaleY);
                this.activity.txt_stkr_rel.removeAllViews();
                currentGrid = this.watermarkInfo.getCurrentGrid();
                posX = componentInfo.getPOS_X();
                posY = componentInfo.getPOS_Y();
                // The stored position is scaled by the same factors, then passed with the grid
                // index, the bitmap size and the resize result to the native helper for the final
                // coordinates.
                newXYJni = JniUtils.getNewXYJni(currentGrid, new int[]{(int) (((float) posX) * scaleX), (int) (((float) posY) * scaleY)}, new int[]{(int) width, (int) height}, resizeDimensJni);
                componentInfo.setPOS_X(newXYJni[0]);
                componentInfo.setPOS_Y(newXYJni[1]);
                componentInfo.setWIDTH(refWidth);
                componentInfo.setHEIGHT(refHeight);
                // The sticker is bounded by the bitmap size and reports touches to the activity; a
                // generated id keeps it distinct from other children.
                ResizableStickerView resizableStickerView = new ResizableStickerView(this.activity);
                resizableStickerView.setMainLayoutWH((int) width, (int) height);
                resizableStickerView.setOnTouchCallbackListener(this.activity);
                resizableStickerView.setId(View.generateViewId());
                this.activity.txt_stkr_rel.addView(resizableStickerView);
                resizableStickerView.setComponentInfo(componentInfo);
                resizableStickerView.setBorderVisibility(false);
                // A second layout and redraw of the sticker is scheduled one second later on the
                // container's handler.
                this.activity.main_rel.postDelayed(new StickerRefreshRunnable(this, resizableStickerView), 1000);
                // The sliders are loaded from the sticker's stored hue and opacity so they match
                // what is drawn.
                this.activity.seek_hue.setProgress(componentInfo.getSTC_HUE());
                this.activity.seek_opacity.setProgress(componentInfo.getSTC_OPACITY());
                this.activity.free_layout.setVisibility(View.VISIBLE);
                this.activity.lay_freestyle.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.footer_select_tab_color));
            }
            // These are separate ifs, but the three literals differ, so at most one branch
            // applies.
            if ("TILE".equals(this.activity.wmModeName)) {
                this.activity.switchToTileMode();
                this.activity.tile_layout.setVisibility(View.VISIBLE);
                this.activity.lay_tile.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.footer_select_tab_color));
            }
            if ("CROSS".equals(this.activity.wmModeName)) {
                this.activity.switchToCrossMode();
                this.activity.cross_layout.setVisibility(View.VISIBLE);
                this.activity.lay_cross.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.footer_select_tab_color));
                return;
            }
            return;
        }
        // Reached only when doInBackground returned false.
        this.activity.showErrorDialog();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dialogIs = new ProgressDialog(this.activity, R.style.MyTheme);
        this.dialogIs.setMessage(this.activity.getResources().getString(R.string.text_please_wait));
        this.dialogIs.setCancelable(false);
        this.dialogIs.show();
        this.watermarkInfo = this.activity.wmInfoList.get(this.activity.currentIndex);
    }

    /**
     * Posted from onPostExecute; when run it makes the sticker lay out and redraw again.
     */
    static class StickerRefreshRunnable implements Runnable {

        private final ResizableStickerView riv;
        final AddWatermarkActivity$RefreshImageWithWatermark task;

        StickerRefreshRunnable(AddWatermarkActivity$RefreshImageWithWatermark task, ResizableStickerView riv) {
            this.task = task;
            this.riv = riv;
        }

        @Override
        public void run() {

                riv.requestLayout();
                riv.postInvalidate();

        }
    }
}
