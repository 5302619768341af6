package com.fennotro.demo;

import android.content.Context;

public class ImageUtils {

    /**
     * Density-independent pixels to screen pixels, truncated: 5 dp at density 3 gives 15 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
