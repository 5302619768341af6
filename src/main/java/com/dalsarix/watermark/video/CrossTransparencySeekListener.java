/*
 * Sets the cross or plus watermark's transparency from a seek bar. The progress is scaled to a
 * float fraction, stored in cross_transparency_prog, and passed to the renderer for the current
 * mode. The fraction reaches the current wmInfoList entry only when the drag ends and a watermark
 * has been applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class CrossTransparencySeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    CrossTransparencySeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the final value of a drag is stored here, because the intermediate steps change
        // only the activity field.
        if (activity.isWmApplied) {

            activity.wmInfoList.get(activity.currentIndex).setCross_transparency_prog(activity.cross_transparency_prog);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Bitmap out = null;
            // Float division maps progress to a fraction: 45 becomes 0.45f and 100 becomes 1.0f.
            // Integer division by 100 would give 0 for every value below 100.
            activity.cross_transparency_prog = progress / 100.0f;
            if ("CROSS".equals(activity.crossModeName)) {
                out = activity.createcrossBitmaponCanvas(activity.imageBitmap, activity.res_uri_bitmap, activity.cross_size_prog, activity.cross_rotation_prog,
                        activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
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
