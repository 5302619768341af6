package com.fennotro.demo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsarix.watermark.video.CustomSquareFrameLayout;

/**
 * The sticker grid's square cell: the app's CustomSquareFrameLayout under the name the grid layout uses.
 */
public class SquareFrameLayoutGrid extends CustomSquareFrameLayout {
    public SquareFrameLayoutGrid(Context context) {
        super(context);
    }

    public SquareFrameLayoutGrid(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
