/*
 * Handles the instruction dialog's button: it closes the dialog, remembers the "don't show again"
 * choice, and then starts building the per-image watermark list.
 */
package com.dalsarix.watermark.video;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class InstructionClickListener implements View.OnClickListener {

	final AddWatermarkActivity activity;
	final Dialog errorDialog;
	final CheckBox checkBox;

	InstructionClickListener(AddWatermarkActivity activity, Dialog errorDialog, CheckBox checkBox) {
		this.activity = activity;
		this.errorDialog = errorDialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		errorDialog.dismiss();
		if(checkBox.isChecked()){
			// commit writes the preference synchronously, before the task starts.
			activity.preferences.edit().putBoolean("showIntructionDialog",false).commit();
		}

		// A new task instance is made each time because an AsyncTask can be executed only once.
		new AddWatermarkActivity$CreateInfoList(activity).execute();
	}
}
