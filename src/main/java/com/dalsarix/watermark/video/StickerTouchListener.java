/*
 * Deselects the sticker when the user touches the view this listener is attached to: on a press it
 * hides the first sticker's border and the control layout.
 */
package com.dalsarix.watermark.video;

import android.view.MotionEvent;
import android.view.View;

import com.fennotro.demo.view.ResizableStickerView;

class StickerTouchListener implements View.OnTouchListener {
	final AddWatermarkActivity activity;

	StickerTouchListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if (activity.txt_stkr_rel.getChildCount() > 0){
				((ResizableStickerView) activity.txt_stkr_rel.getChildAt(0)).setBorderVisibility(false);
				activity.showControlLayout(false);
			}
		}
		// Returning true consumes every event, which Android requires on ACTION_DOWN for the rest
		// of the gesture to reach this listener.
		return true;
	}
}
