/*
 * Applies each colour reported by the inline picker to the tiled watermark. It sets the hue to 1
 * and the colour type to "white", re-tiles the preview, and stores the colour fields in the
 * current entry when a watermark is applied. Finally the hue bar is moved to match.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;


import uz.shift.colorpicker.OnColorChangedListener;

class TileColorListener implements OnColorChangedListener {

    final AddWatermarkActivity activity;

    TileColorListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {

        activity.tile_hue = 1;
        activity.tile_color = color;
        activity.tile_colorType = "white";
        // The fields are assigned first because getTiledBitmap receives them as arguments read at
        // this call.
        Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);
        activity.wm_image.setImageBitmap(out);
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_color(activity.tile_color);
            activity.wmInfoList.get(activity.currentIndex).setTile_colorType(activity.tile_colorType);
            activity.wmInfoList.get(activity.currentIndex).setTile_hue(activity.tile_hue);
        }
        activity.tile_hue_seekbar.setProgress(1);
    }

}
