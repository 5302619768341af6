package com.dalsarix.watermark.video;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's child views so recycled rows skip findViewById.
 */
public class ImageVideoAdapter$ViewHolder {
    ImageView ic_video;
    ImageView mThumbnail;
    CustomSquareFrameLayout root;
    TextView txt_duration;
    final ImageVideoAdapter adapter;

    public ImageVideoAdapter$ViewHolder(ImageVideoAdapter adapter) {
        this.adapter = adapter;
    }
}
