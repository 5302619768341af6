package com.dalsarix.watermark.main;

import android.graphics.drawable.GradientDrawable;

public interface OnGetImageOnTouch {
    /**
     * Delivers the touched item's position, drawable and color, gradient settings, text settings
     * and pattern flag in one call.
     */
    void ongetPosition(String str_position,String str_drawable,
                       String str_drawable_color,
                       GradientDrawable.Orientation orientation,
                       int[] colorShaderStart, String transformationType,
                       int textSize,
                       String textStyle,
                       String colorShaderType,
                       boolean checkPattern);
}
