package com.dalsarix.watermark.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomSquareFrameLayout extends FrameLayout {
    public CustomSquareFrameLayout(Context context) {
        super(context);
    }

    public CustomSquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Uses the width spec value for both sides, so the frame is square and the height spec is
     * ignored.
     */
    protected void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        setMeasuredDimension(i, i);
    }

    /**
     * Passes the new width as the height as well.
     */
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        int i5 = i;
        super.onSizeChanged(i5, i5, i3, i4);
    }
}
