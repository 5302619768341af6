/*
 * Rotates the cross or plus watermark from a seek bar. Each drag step by the user stores the raw
 * progress in cross_rotation_prog and redraws the preview with all the current cross settings. The
 * rotation reaches the current wmInfoList entry only when the touch ends and a watermark has been
 * applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class CrossRotationSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    CrossRotationSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setCross_rotation_prog(activity.cross_rotation_prog);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.cross_rotation_prog = progress;
            Bitmap out = null;
            // Calling equals on the literal is null-safe, so a null or any other mode name takes
            // the plus renderer.
            if ("CROSS".equals(activity.crossModeName)) {
                out = activity.createcrossBitmaponCanvas(activity.imageBitmap, activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                        activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
                // A null bitmap leaves the old preview and the overlay views as they were;
                // otherwise txt_stkr_rel is emptied before the new image is shown.
                if (out != null) {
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
