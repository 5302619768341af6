/*
 * Drives the cross or plus watermark's hue from a seek bar, keeping the value in the activity's
 * shared cross fields and redrawing the preview on each drag step made by the user. Dragging
 * switches to hue-based colouring by setting the colour type to "colored" and the picked colour to
 * 0. The three colour fields are written to the current watermark entry only when the drag ends,
 * and only once a watermark has been applied.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;
import android.widget.SeekBar;


class CrossHueSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AddWatermarkActivity activity;

    CrossHueSeekListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Edits made before a watermark is applied change only the activity fields and leave
        // wmInfoList untouched.
        if (activity.isWmApplied) {
            activity.wmInfoList.get(activity.currentIndex).setCross_hue(activity.cross_hue);
            activity.wmInfoList.get(activity.currentIndex).setCross_colorType(activity.cross_colorType);
            activity.wmInfoList.get(activity.currentIndex).setCross_color(activity.cross_color);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Android reports fromUser as false for setProgress calls made in code, so moving the bar
        // programmatically neither resets the colour nor redraws.
        if (fromUser) {
            Bitmap out = null;
            activity.cross_hue = progress;
            activity.cross_colorType = "colored";
            activity.cross_color = 0;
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
