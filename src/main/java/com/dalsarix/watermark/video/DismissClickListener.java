/*
 * Closes the given dialog when the bound view is clicked, with no other effect on the activity.
 */
package com.dalsarix.watermark.video;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final AddWatermarkActivity activity;
	final Dialog dialog;

	DismissClickListener(AddWatermarkActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
