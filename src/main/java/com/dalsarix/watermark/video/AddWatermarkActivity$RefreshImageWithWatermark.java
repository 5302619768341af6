package com.dalsarix.watermark.video;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;
import com.dalsarix.watermark.main.Constants;
import com.dalsarix.watermark.main.CrashlyticsTracker;
import com.dalsarix.watermark.main.JniUtils;
import com.dalsarix.watermark.utility.ImageUtils;
import com.dalsarix.watermark.utility.WatermarkInfo;

/**
 * Loads the image at currentIndex off the UI thread, copies that image's saved watermark settings
 * into the activity, then rebuilds the watermark views on the UI thread.
 */
class AddWatermarkActivity$RefreshImageWithWatermark extends AsyncTask<String, Integer, Boolean> {
    private ProgressDialog dialogIs;
    private WatermarkInfo watermarkInfo;
    final AddWatermarkActivity this$0;

    AddWatermarkActivity$RefreshImageWithWatermark(AddWatermarkActivity addWatermarkActivity) {
        this.this$0 = addWatermarkActivity;
    }

    /**
     * Returns false if the bitmap cannot be decoded or any error occurs, including
     * OutOfMemoryError. onPostExecute then shows the error dialog and leaves the views untouched.
     */
    protected Boolean doInBackground(String... strArr) {
        try {
            this.this$0.imageBitmap = ImageUtils.getBitmapFromUri(this.this$0, (Uri) this.this$0.uriArrayList.get(this.this$0.currentIndex), this.this$0.screenWidth, this.this$0.screenHeight);
            if (this.this$0.imageBitmap == null) {
                return Boolean.valueOf(false);
            }
            // The resized bitmap's width and height become the layout size and the target size for
            // the watermark rescaling in onPostExecute.
            this.this$0.imageBitmap = ImageUtils.resizeBitmap(this.this$0.imageBitmap, (int) this.this$0.screenWidth, (int) this.this$0.screenHeight);
            // watermarkInfo was taken on the UI thread in onPreExecute, so these values come from
            // that object.
            this.this$0.wmModeName = this.watermarkInfo.getWmModeName();
            this.this$0.crossModeName = this.watermarkInfo.getCrossModeName();
            this.this$0.tile_size_prog = this.watermarkInfo.getTile_size_prog();
            this.this$0.tile_rotation_prog = this.watermarkInfo.getTile_rotation_prog();
            this.this$0.tile_margin_prog = this.watermarkInfo.getTile_margin_prog();
            this.this$0.tile_transparency_prog = this.watermarkInfo.getTile_transparency_prog();
            this.this$0.tile_hue = this.watermarkInfo.getTile_hue();
            this.this$0.tile_color = this.watermarkInfo.getTile_color();
            this.this$0.tile_colorType = this.watermarkInfo.getTile_colorType();
            this.this$0.cross_size_prog = this.watermarkInfo.getCross_size_prog();
            this.this$0.cross_rotation_prog = this.watermarkInfo.getCross_rotation_prog();
            this.this$0.cross_transparency_prog = this.watermarkInfo.getCross_transparency_prog();
            this.this$0.cross_hue = this.watermarkInfo.getCross_hue();
            this.this$0.cross_color = this.watermarkInfo.getCross_color();
            this.this$0.cross_colorType = this.watermarkInfo.getCross_colorType();
            return Boolean.valueOf(true);
        } catch (OutOfMemoryError e) {
            CrashlyticsTracker.report(e, "Exception");
            e.printStackTrace();
            return Boolean.valueOf(false);
        } catch (Exception e2) {
            CrashlyticsTracker.report(e2, "Exception");
            e2.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
        // The dialog cannot be cancelled by the user, so it is dismissed here on both outcomes.
        this.dialogIs.dismiss();
        Constants.freeMemory();
        int refWidth;
        int refHeight;
        int[] resizeDimensJni;
        float f;
        float f2;
        int currentGrid;
        int i;
        int i2;
        int[] newXYJni;
        if (bool.booleanValue()) {
            this.this$0.image.setImageBitmap(this.this$0.imageBitmap);
            this.this$0.main_rel.getLayoutParams().width = this.this$0.imageBitmap.getWidth();
            this.this$0.main_rel.getLayoutParams().height = this.this$0.imageBitmap.getHeight();
            this.this$0.main_rel.postInvalidate();
            this.this$0.main_rel.requestLayout();
            // Clears the previous watermark and hides every mode panel. Only the panel matching
            // wmModeName is shown again, so an unknown mode leaves all of them hidden.
            this.this$0.wm_image.setImageBitmap(null);
            this.this$0.txt_stkr_rel.removeAllViews();
            this.this$0.free_layout.setVisibility(View.GONE);
            this.this$0.tile_layout.setVisibility(View.GONE);
            this.this$0.cross_layout.setVisibility(View.GONE);
            this.this$0.showControlLayout(false);
            this.this$0.lay_freestyle.setBackgroundColor(Color.TRANSPARENT);
            this.this$0.lay_tile.setBackgroundColor(Color.TRANSPARENT);
            this.this$0.lay_cross.setBackgroundColor(Color.TRANSPARENT);
            if ("FREESTYLE".equals(this.this$0.wmModeName)) {
                float width = (float) this.this$0.imageBitmap.getWidth();
                float height = (float) this.this$0.imageBitmap.getHeight();
                refWidth = ((WatermarkInfo) this.this$0.wmInfoList.get(this.this$0.currentIndex)).getRefWidth();
                refHeight = ((WatermarkInfo) this.this$0.wmInfoList.get(this.this$0.currentIndex)).getRefHeight();
                // Only componentInfo2 is changed below. The stored info is passed to the
                // constructor, not edited directly.
                ComponentInfo componentInfo2 = new ComponentInfo(this.watermarkInfo.getComponentInfo());
                resizeDimensJni = JniUtils.getResizeDimensJni(refWidth, refHeight, (int) width, (int) height);
                // These are the scale factors from the reference size to the resized size. If a
                // 1000x500 reference gives 500x250, then f = f2 = 0.5 and a 200x100 sticker
                // becomes 100x50.
                f = ((float) resizeDimensJni[0]) / ((float) refWidth);
                f2 = ((float) resizeDimensJni[1]) / ((float) refHeight);
                // refWidth and refHeight now hold the sticker's scaled size, not the reference
                // size.
                refWidth = (int) (((float) componentInfo2.getWIDTH()) * f);
                refHeight = (int) (((float) componentInfo2.getHEIGHT()) * f2);
                this.this$0.txt_stkr_rel.removeAllViews();
                currentGrid = this.watermarkInfo.getCurrentGrid();
                i = componentInfo2.getPOS_X();
                i2 = componentInfo2.getPOS_Y();
                // The saved position is scaled by the same factors, then adjusted by getNewXYJni
                // using the saved grid.
                newXYJni = JniUtils.getNewXYJni(currentGrid, new int[]{(int) (((float) i) * f), (int) (((float) i2) * f2)}, new int[]{(int) width, (int) height}, resizeDimensJni);
                componentInfo2.setPOS_X(newXYJni[0]);
                componentInfo2.setPOS_Y(newXYJni[1]);
                componentInfo2.setWIDTH(refWidth);
                componentInfo2.setHEIGHT(refHeight);
                ResizableStickerView resizableStickerView = new ResizableStickerView(this.this$0);
                resizableStickerView.setMainLayoutWH((int) width, (int) height);
                resizableStickerView.setOnTouchCallbackListener(this.this$0);
                resizableStickerView.setId(View.generateViewId());
                this.this$0.txt_stkr_rel.addView(resizableStickerView);
                resizableStickerView.setComponentInfo(componentInfo2);
                resizableStickerView.setBorderVisibility(false);
                // Runs after a one-second delay and receives the new sticker view.
                this.this$0.main_rel.postDelayed(new AddWatermarkActivity$RefreshImageWithWatermark$StickerRefreshRunnable(this, resizableStickerView), 1000);
                this.this$0.seek_hue.setProgress(componentInfo2.getSTC_HUE());
                this.this$0.seek_opacity.setProgress(componentInfo2.getSTC_OPACITY());
                this.this$0.free_layout.setVisibility(View.VISIBLE);
                this.this$0.lay_freestyle.setBackgroundColor(ContextCompat.getColor(this.this$0, 2131099710));
            }
            if ("TILE".equals(this.this$0.wmModeName)) {
                this.this$0.switchToTileMode();
                this.this$0.tile_layout.setVisibility(View.VISIBLE);
                this.this$0.lay_tile.setBackgroundColor(ContextCompat.getColor(this.this$0, 2131099710));
            }
            if ("CROSS".equals(this.this$0.wmModeName)) {
                this.this$0.switchToCrossMode();
                this.this$0.cross_layout.setVisibility(View.VISIBLE);
                this.this$0.lay_cross.setBackgroundColor(ContextCompat.getColor(this.this$0, 2131099710));
                return;
            }
            return;
        }
        this.this$0.showErrorDialog();
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.dialogIs = new ProgressDialog(this.this$0, 2131689643);
        this.dialogIs.setMessage(this.this$0.getResources().getString(2131624125));
        this.dialogIs.setCancelable(false);
        this.dialogIs.show();
        this.watermarkInfo = (WatermarkInfo) this.this$0.wmInfoList.get(this.this$0.currentIndex);
    }
}
