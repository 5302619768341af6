/*
 * When the watched dialog is dismissed, it replaces activity.nativeFrameLayout with a new
 * FrameLayout and starts loading a native ad into it through NativeAdsHelper.
 */
package com.dalsarix.watermark.video;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.dalsarix.watermark.main.NativeAdsHelper;

class NativeAdDismissListener implements DialogInterface.OnDismissListener {

	final AddWatermarkActivity activity;

	NativeAdDismissListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		activity.nativeFrameLayout = new FrameLayout(activity);
		NativeAdsHelper nativeAdsHelper = new NativeAdsHelper();
		nativeAdsHelper.loadNativeAd(activity,activity.nativeFrameLayout,true);
	}
}
