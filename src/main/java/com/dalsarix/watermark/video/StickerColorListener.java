/*
 * Recolours the first child of txt_stkr_rel each time the inline picker reports a colour, provided
 * that child is a ResizableStickerView. Unlike the dialog listener, it does so whether or not the
 * sticker is selected. Hue goes to 1 on both the sticker and seek_hue, and the colour type becomes
 * "white".
 */
package com.dalsarix.watermark.video;

import android.view.View;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;

import uz.shift.colorpicker.OnColorChangedListener;

class StickerColorListener implements OnColorChangedListener {

    final AddWatermarkActivity activity;

    StickerColorListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {
        View view = activity.txt_stkr_rel.getChildAt(0);
        if (view instanceof ResizableStickerView) {
            ResizableStickerView tv = (ResizableStickerView) view;
            tv.setHueProg(1);
            activity.seek_hue.setProgress(1);
            tv.setColorType("white");
            activity.stkrColorSet = color;
            tv.setColor(activity.stkrColorSet);
        }
        // This is checked apart from the view test, so the stored entry is updated even when no
        // sticker view is present.
        if (activity.isWmApplied) {
            ComponentInfo componentInfo = new ComponentInfo(activity.wmInfoList
                    .get(activity.currentIndex).getComponentInfo());
            componentInfo.setSTC_HUE(1);
            componentInfo.setCOLORTYPE("white");
            activity.stkrColorSet = color;
            componentInfo.setSTC_COLOR(activity.stkrColorSet);
            activity.wmInfoList.get(activity.currentIndex).setComponentInfo(componentInfo);
        }
    }
}
