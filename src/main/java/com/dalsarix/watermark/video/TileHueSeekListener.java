/*
 * Drives the tiled watermark's hue from a seek bar. Each drag step by the user sets the colour
 * type to "colored", sets tile_color to 0, stores the progress as tile_hue, and re-tiles the
 * preview. When the drag ends with a watermark applied, the current entry receives the hue
 * together with the same type and zero colour.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class TileHueSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    TileHueSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_hue(activity.tile_hue);
            activity.wmInfoList.get(activity.currentIndex).setTile_colorType("colored");
            activity.wmInfoList.get(activity.currentIndex).setTile_color(0);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made in code report fromUser as false, so they do not clear a picked
        // colour here.
        if (fromUser) {
            activity.tile_colorType = "colored";
            activity.tile_color = 0;
            activity.tile_hue = progress;
            Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                    activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);
            activity.wm_image.setImageBitmap(out);
        }
    }
}
