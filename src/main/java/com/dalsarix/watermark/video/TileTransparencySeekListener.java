/*
 * Sets the tiled watermark's transparency from a seek bar. Each drag step by the user changes only
 * the alpha of the wm_image view and does not re-tile. The fraction is stored in the current entry
 * on release when a watermark is applied.
 */
package com.dalsarix.watermark.video;

import android.widget.SeekBar;


class TileTransparencySeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    TileTransparencySeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {

            activity.wmInfoList.get(activity.currentIndex).setTile_transparency_prog(activity.tile_transparency_prog);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // View alpha runs from 0 to 1, so progress 100 gives a fully opaque 1.0f and progress
            // 0 gives an invisible 0.0f.
            activity.tile_transparency_prog = progress / 100.0f;
            activity.wm_image.setAlpha(activity.tile_transparency_prog);

        }
    }
}
