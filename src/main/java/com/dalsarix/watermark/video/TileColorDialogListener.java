/*
 * Applies a colour picked in an AmbilWarna dialog to the tiled watermark. It sets the hue to 1 and
 * the colour type to "white", then re-tiles the preview from the activity's tile settings. The
 * three colour fields reach the current wmInfoList entry only when a watermark is applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;


import yuku.ambilwarna.AmbilWarnaDialog;

class TileColorDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final AddWatermarkActivity activity;

    TileColorDialogListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        activity.tile_hue = 1;
        activity.tile_color = color;
        activity.tile_colorType = "white";
        Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);
        activity.wm_image.setImageBitmap(out);
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_color(activity.tile_color);
            activity.wmInfoList.get(activity.currentIndex).setTile_colorType(activity.tile_colorType);
            activity.wmInfoList.get(activity.currentIndex).setTile_hue(activity.tile_hue);
        }
        // The bar moves after the fields are set. A setProgress call made in code reports fromUser
        // as false, so a hue listener guarded as TileHueSeekListener is leaves tile_color and
        // tile_colorType as set here.
        activity.tile_hue_seekbar.setProgress(1);
    }
}
