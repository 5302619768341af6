package com.dalsarix.watermark.utility;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A page transformer of the support ViewPager that hands each page and its position to onTransform.
 */
public abstract class BaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onTransform(view, position);
    }
}
