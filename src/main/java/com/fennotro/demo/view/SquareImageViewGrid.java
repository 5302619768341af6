package com.fennotro.demo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsarix.watermark.video.CustomSquareImageView;

/**
 * The sticker grid's square cell: the app's CustomSquareImageView under the name the grid layout uses.
 */
public class SquareImageViewGrid extends CustomSquareImageView {
    public SquareImageViewGrid(Context context) {
        super(context);
    }

    public SquareImageViewGrid(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
