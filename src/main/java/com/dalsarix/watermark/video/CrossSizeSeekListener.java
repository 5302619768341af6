/*
 * Resizes the cross or plus watermark from a seek bar, keeping the size in cross_size_prog on the
 * activity and redrawing the preview on each drag step made by the user. The stored size is copied
 * to the current watermark entry only when the touch is released and a watermark is applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class CrossSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    CrossSizeSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setCross_size_prog(activity.cross_size_prog);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.cross_size_prog = progress;
            // The size never drops below 1, so a bar at 0 renders as size 1, and a later release
            // stores 1 rather than 0.
            if (activity.cross_size_prog <= 0) {
                activity.cross_size_prog = 1;
            }
            Bitmap out = null;
            if ("CROSS".equals(activity.crossModeName)) {
                out = activity.createcrossBitmaponCanvas(activity.imageBitmap, activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                        activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
                if (out != null) {
                    // Clearing txt_stkr_rel before the image is swapped removes every view held
                    // there, including a sticker view, whenever a cross preview is drawn.
                    activity.txt_stkr_rel.removeAllViews();

                    activity.wm_image.setImageBitmap(out);
                }
            } else {
                out = activity.createPlusBitmaponCanvas(activity.imageBitmap, activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                        activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
                if (out != null) {
                    activity.txt_stkr_rel.removeAllViews();

                    activity.wm_image.setImageBitmap(out);
                }
            }
        }
    }
}
