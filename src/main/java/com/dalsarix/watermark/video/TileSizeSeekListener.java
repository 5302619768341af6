/*
 * Resizes the tiled watermark from a seek bar. Each drag step by the user stores the size in
 * tile_size_prog and re-tiles the preview with the current tile settings. The size reaches the
 * current wmInfoList entry only on release, once a watermark is applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class TileSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    TileSizeSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_size_prog(activity.tile_size_prog);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.tile_size_prog = progress;
            // Progress 0 renders, and on release stores, size 1, while progress 5 stays 5.
            if (activity.tile_size_prog <= 0) {
                activity.tile_size_prog = 1;
            }
            Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                    activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);
            activity.wm_image.setImageBitmap(out);
        }
    }
}
