package com.dalsarix.watermark.main;

import android.content.Context;
import android.graphics.Typeface;

public class Constants {

    private static Typeface textTypeface;
    private static Typeface headerTypeface;

    /**
     * The body font of the screens, loaded once from assets (the font the textstyling views use).
     */
    public static Typeface getTextTypeface(Context context) {
        if (textTypeface == null) {
            textTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
        }
        return textTypeface;
    }

    /**
     * The header font of the screens, loaded once from assets.
     */
    public static Typeface getHeaderTypeface(Context context) {
        if (headerTypeface == null) {
            headerTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSansBold.ttf");
        }
        return headerTypeface;
    }
}
