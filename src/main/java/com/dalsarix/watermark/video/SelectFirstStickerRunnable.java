/*
 * Selects the first sticker on screen by passing it to activity.onTouchUp, as if the user had just
 * touched it.
 */
package com.dalsarix.watermark.video;

import com.fennotro.demo.view.ResizableStickerView;

class SelectFirstStickerRunnable implements Runnable {
	final AddWatermarkActivity activity;

	SelectFirstStickerRunnable(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		ResizableStickerView firstChild = (ResizableStickerView) activity.txt_stkr_rel.getChildAt(0);
		// getChildAt returns null when the container is empty, so nothing happens without a
		// sticker.
		if(firstChild!=null)
			activity.onTouchUp(firstChild);
	}
}
