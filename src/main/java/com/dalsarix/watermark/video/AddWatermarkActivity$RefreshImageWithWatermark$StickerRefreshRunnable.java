package com.dalsarix.watermark.video;

import com.fennotro.demo.view.ResizableStickerView;

/**
 * Forces the given sticker to lay out again and redraw. postInvalidate may be called from any
 * thread.
 */
class AddWatermarkActivity$RefreshImageWithWatermark$StickerRefreshRunnable implements Runnable {

    private final ResizableStickerView riv;
    final AddWatermarkActivity$RefreshImageWithWatermark outer;

    AddWatermarkActivity$RefreshImageWithWatermark$StickerRefreshRunnable(AddWatermarkActivity$RefreshImageWithWatermark outer, ResizableStickerView riv) {
        this.outer = outer;
        this.riv = riv;
    }

    @Override
    public void run() {

            riv.requestLayout();
            riv.postInvalidate();

    }
}
