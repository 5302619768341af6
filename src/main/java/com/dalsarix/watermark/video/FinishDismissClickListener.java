/*
 * Click handler that finishes the activity and then dismisses the dialog it was created with, the
 * same steps ErrorFinishClickListener takes.
 */
package com.dalsarix.watermark.video;

import android.app.Dialog;
import android.view.View;

class FinishDismissClickListener implements View.OnClickListener {

	final AddWatermarkActivity activity;
	final Dialog dialog;

	FinishDismissClickListener(AddWatermarkActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		dialog.dismiss();
	}
}
