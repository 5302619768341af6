/*
 * Applies a colour chosen in an AmbilWarna dialog to the sticker held as the first child of
 * txt_stkr_rel. The sticker gets colour type "white" with the chosen colour, and its hue is set to
 * 1 together with the seek_hue bar. When a watermark is applied, the same values go into the
 * current entry's ComponentInfo.
 */
package com.dalsarix.watermark.video;

import android.view.View;

import com.fennotro.demo.view.ComponentInfo;
import com.fennotro.demo.view.ResizableStickerView;

import yuku.ambilwarna.AmbilWarnaDialog;

class StickerColorDialogListener implements AmbilWarnaDialog.OnAmbilWarnaListener {

    final AddWatermarkActivity activity;

    StickerColorDialogListener(AddWatermarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {

        // getChildAt returns null when the layout is empty, and the instanceof checks then fail,
        // so a cancelled or empty state changes nothing.
        View view = activity.txt_stkr_rel.getChildAt(0);
        if (view instanceof ResizableStickerView) {
            ResizableStickerView tv = (ResizableStickerView) view;

            // only recolour the sticker while it is selected
            if (tv.getBorderVisbilty()) {

                tv.setHueProg(1);
                activity.seek_hue.setProgress(1);

                tv.setColorType("white");
                activity.stkrColorSet = color;
                tv.setColor(activity.stkrColorSet);

            }
        }
        // The stored entry follows the sticker, so it changes only when the sticker was recoloured.
        if (activity.isWmApplied && view instanceof ResizableStickerView
                && ((ResizableStickerView) view).getBorderVisbilty()) {
            // A new ComponentInfo is built from the stored one, edited, and set back in its place,
            // rather than edited through the getter.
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
