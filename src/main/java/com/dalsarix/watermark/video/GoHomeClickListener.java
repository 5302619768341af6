/*
 * Leaves the export dialog for the home screen: it dismisses the progress dialog, brings
 * MainActivity forward, and finishes this activity.
 */
package com.dalsarix.watermark.video;

import android.content.Intent;
import android.view.View;

class GoHomeClickListener implements View.OnClickListener {

	final AddWatermarkActivity activity;

	GoHomeClickListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.videoProcessdialog.dismiss();

		Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and closes the activities above
		// it, instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
