/*
 * Drives the sticker's hue from a seek bar. While the user drags, it recolours the on-screen
 * sticker live; when the drag ends, it stores the hue in the current image's entry once the
 * watermark has been applied.
 */
package com.dalsarix.watermark.video;

import android.widget.SeekBar;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;

class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final AddWatermarkActivity activity;

	HueSeekBarListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags act, so setProgress calls made elsewhere do not change the sticker;
		// child 0 of txt_stkr_rel must be a ResizableStickerView here.
		if (fromUser) {

			((ResizableStickerView) activity.txt_stkr_rel.getChildAt(0)).setColor(0);
			((ResizableStickerView) activity.txt_stkr_rel.getChildAt(0)).setColorType("colored");
			((ResizableStickerView) activity.txt_stkr_rel.getChildAt(0)).setHueProg(progress);
			// Choosing a hue clears the solid colour, so the colour picker selection is reset to
			// match.
			activity.horizontalPickerColor.setSelectedColor(0);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		if(activity.isWmApplied){
			// A new ComponentInfo is built from the entry's, edited and set back, so only the
			// entry at currentIndex receives it.
			ComponentInfo info =  new ComponentInfo(activity.wmInfoList.get(activity.currentIndex).getComponentInfo());
			info.setCOLORTYPE("colored");
			activity.stkrColorSet = 0;
			info.setSTC_COLOR(0);
			activity.horizontalPickerColor.setSelectedColor(0);
			info.setSTC_HUE(seekBar.getProgress());
			activity.wmInfoList.get(activity.currentIndex).setComponentInfo(info);
		}
	}
}
