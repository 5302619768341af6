/*
 * Tracks progress broadcasts from the watermark export, updating activity.progressBar and a
 * "done/total" label. On the final step it closes the progress dialog, cancels the export
 * notification and opens SavedVideos in image mode.
 */
package com.dalsarix.watermark.video;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalsarix.watermark.R;

/**
 * Receives watermarking progress broadcasts and updates the progress dialog.
 */
class ExportProgressReceiver extends BroadcastReceiver {
	final AddWatermarkActivity activity;

	ExportProgressReceiver(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle extra = intent.getExtras();

		// Broadcasts without extras are ignored.
		if (extra != null) {

			String pathVideo;
			// Missing keys read as 0, so an intent carrying neither progress nor max counts as
			// finished at once.
			int progress = extra.getInt("progress");
			int max = extra.getInt("max");
			pathVideo = extra.getString("pathVideo");

			activity.progressBar.setProgress(progress);

			// For progress 3 and max 10 the label ends in " 3/10".
			String progress_text = activity.getResources().getString(R.string.text_progress_watermark_generated)+" "+progress+"/"+max;
			activity.process_txt.setText(progress_text);

			// Completion is detected only by exact equality, so the final broadcast must carry
			// progress equal to max.
			if (progress == max) {

				activity.process_txt.setText(activity.getResources().getString(R.string.congratulations_watermark_added_text));
				activity.videoProcessdialog.dismiss();

				NotificationManager manager = (NotificationManager) activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(activity.notification_id);

				Intent savedIntent = new Intent(activity,SavedVideos.class);
				savedIntent.putExtra("way", "notification");
				savedIntent.putExtra("forImages", true);
				// The size-reduced flag defaults to false and the unsaved count to 0 when the
				// broadcast lacks them.
				savedIntent.putExtra("isActualSizeReduced", extra.getBoolean("isActualSizeReduced",false));
				savedIntent.putExtra("unSavedCount", extra.getInt("unSavedCount"));
				activity.startActivity(savedIntent);
			}

		}
	}
}
