/*
 * Sets the sticker's opacity from a seek bar: live on the first sticker view while the user drags
 * and, when the drag ends, in the current image's entry once the watermark has been applied.
 */
package com.dalsarix.watermark.video;

import android.widget.SeekBar;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AddWatermarkActivity activity;

	OpacitySeekBarListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
		// Programmatic progress changes are ignored; while the user drags, child 0 of txt_stkr_rel
		// must exist.
		if (fromUser) {
			((ResizableStickerView) activity.txt_stkr_rel.getChildAt(0)).setAlphaProg(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		if(activity.isWmApplied){
			// The edited copy is set back only on the entry at currentIndex.
			ComponentInfo info =  new ComponentInfo(activity.wmInfoList.get(activity.currentIndex).getComponentInfo());
			info.setSTC_OPACITY(seekBar.getProgress());
			activity.wmInfoList.get(activity.currentIndex).setComponentInfo(info);
		}
	}
}
