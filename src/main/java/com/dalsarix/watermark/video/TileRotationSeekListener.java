/*
 * Rotates the tiled watermark from a seek bar. Each drag step by the user stores the progress in
 * tile_rotation_prog and re-tiles the preview. The value is saved to the current wmInfoList entry
 * on release, once a watermark is applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class TileRotationSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    TileRotationSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setTile_rotation_prog(activity.tile_rotation_prog);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Unlike size and margin, rotation is not clamped, so progress 0 is passed to
            // getTiledBitmap as a rotation of 0.
            activity.tile_rotation_prog = progress;
            Bitmap out = activity.getTiledBitmap(activity.imageBitmap, activity.res_uri_bitmap, activity.tile_size_prog, activity.tile_margin_prog, activity.tile_rotation_prog,
                    activity.tile_transparency_prog, activity.tile_hue, activity.tile_color, activity.tile_colorType);

            activity.wm_image.setImageBitmap(out);
        }
    }
}
