package com.dalsarix.watermark.main;

import android.graphics.drawable.GradientDrawable;

public interface OnGetImageOnTouch {
    /**
     * Delivers the touched item's name and type, its colour, gradient settings, text settings,
     * video flag and whether it comes after a purchase in one call.
     */
    void ongetPosition(String name,String type,
                       String drawableColor,
                       GradientDrawable.Orientation orientation,
                       int[] colorShaderStart, String transformationType,
                       int textSize,
                       String textStyle,
                       String videoFlag,
                       boolean afterBilling);
}
