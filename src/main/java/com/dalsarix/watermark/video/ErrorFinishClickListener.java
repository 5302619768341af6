/*
 * Error dialog button handler that finishes the watermark activity and then dismisses the error
 * dialog it was created with.
 */
package com.dalsarix.watermark.video;

import android.app.Dialog;
import android.view.View;

class ErrorFinishClickListener implements View.OnClickListener {

	final AddWatermarkActivity activity;
	final Dialog errorDialog;

	ErrorFinishClickListener(AddWatermarkActivity activity, Dialog errorDialog) {
		this.activity = activity;
		this.errorDialog = errorDialog;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		errorDialog.dismiss();
	}
}
