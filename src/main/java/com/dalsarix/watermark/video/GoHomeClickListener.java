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

		// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instead of stacking a new
		// one.
		Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(i);
		activity.finish();
	}
}
