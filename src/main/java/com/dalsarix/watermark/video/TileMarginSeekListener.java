/*
 * Adjusts the spacing of the tiled watermark from a seek bar. It stores the value in
 * tile_margin_prog and re-tiles the preview on each drag step made by the user. On release, once a
 * watermark is applied, it saves the value to the current wmInfoList entry.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class TileMarginSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    TileMarginSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_margin_prog(activity.tile_margin_prog);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.tile_margin_prog = progress;
            // A bar at 0 becomes 0.5f, so the smallest margin used or stored is 0.5. Progress 1
            // stays 1.
            if (activity.tile_margin_prog <= 0) {
                activity.tile_margin_prog = 0.5f;
            }
            Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                    activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);
            activity.wm_image.setImageBitmap(out);
        }
    }
}
