/*
 * Loads a stored template record by id on a background thread and copies its fields into the
 * shared PosterActivity, then applies them to the activity's views on the UI thread. onPreExecute
 * opens a non-cancelable progress dialog and stores it on the activity. doInBackground reads the
 * record and fills the activity fields. onPostExecute pushes those values into the overlay picker,
 * the seek bars and the background alpha, and finally calls drawBackgroundImage with the "created"
 * tag. This task never dismisses the dialog; SaveStickersAsync closes that same dialog once its
 * sticker count is reached.
 */
package com.dalsarix.watermark.main;

import android.app.ProgressDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.DatabaseHandler;
import com.dalsarix.watermark.create.TemplateInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoadingTemplateAsync extends 	AsyncTask<String, Void, Boolean> {
    final PosterActivity posterActivity;
    int templateIdPassed = 0;
    
	LoadingTemplateAsync(PosterActivity posterActivity)
    {
        this.posterActivity = posterActivity;
    }

	@Override
    protected Boolean doInBackground(String... params) {
		// The first parameter must be a decimal integer string; anything else throws
		// NumberFormatException on the background thread, outside the try.
		templateIdPassed = Integer.parseInt(params[0]);
        DatabaseHandler db = DatabaseHandler.getDbHandler(posterActivity);
        TemplateInfo info = db.getTemplateByID(templateIdPassed);
        posterActivity.template_id = info.getTEMPLATE_ID();
        posterActivity.frame_Name = info.getFRAME_NAME();
        posterActivity.shap_Name = info.getSHAP_NAME();
        posterActivity.temp_path = info.getTEMP_PATH();
        posterActivity.ratio = info.getRATIO();
        posterActivity.profile = info.getPROFILE_TYPE();
        String seek_VALUE = info.getSEEK_VALUE();
        try {
	        // The profile decides how TEMPCOLOR is read. For "Gradient" it must be a JSON object
	        // with Type, Orient, Color1, Color2 and Prog_radius keys; for any other profile the
	        // raw string is kept as the hex color.
	        if (posterActivity.profile.equals("Gradient")) {
	        	 JSONObject json = new JSONObject(info.getTEMPCOLOR());
	        	 posterActivity.typeGradient = json.getString("Type");
	        	 String orientName = json.getString("Orient");
	        	 // Orient must exactly match a GradientDrawable.Orientation constant name such as
	        	 // TOP_BOTTOM; otherwise valueOf throws IllegalArgumentException, which the
	        	 // JSONException catch below does not handle.
	        	 posterActivity.orient = GradientDrawable.Orientation.valueOf(orientName);
	        	 int color1 = json.getInt("Color1");
	        	 int color2 = json.getInt("Color2");
	        	 posterActivity.colors = new int[]{color1,color2};
	        	 posterActivity.prog_radious = json.getInt("Prog_radius");
	        }else{
	        	posterActivity.hex = info.getTEMPCOLOR();
	        }
        } catch(JSONException e){
        	 CrashlyticsTracker.report(e, "Exception");
        	 e.printStackTrace();
        }
        posterActivity.overlay_Name = info.getOVERLAY_NAME();
        posterActivity.overlay_opacty = info.getOVERLAY_OPACITY();
        posterActivity.overlay_blur = info.getOVERLAY_BLUR();
        posterActivity.seekValue = Integer.parseInt(seek_VALUE);
		return true;
     }

    @Override
    protected void onPostExecute(Boolean result) {
    	super.onPostExecute(result);
         //displaying info
        if (!posterActivity.overlay_Name.equals("")) {
        	int resid = posterActivity.getResources().getIdentifier(posterActivity.overlay_Name, "drawable", posterActivity.getPackageName());
	       	posterActivity.setBitmapOverlay(resid);
	       	int pos = posterActivity.adaptor_filter.setSelected(posterActivity.overlay_Name);
	        posterActivity.recylr_filter.scrollToPosition(pos);
        }
        // seek shows overlay_opacty, while seek_opacity and the background alpha both take
        // overlay_blur. The float cast keeps the division fractional, so a blur of 128 gives an
        // alpha of about 0.5.
        posterActivity.seek.setProgress(posterActivity.overlay_opacty);
        posterActivity.seek_opacity.setProgress(posterActivity.overlay_blur);
        posterActivity.background_img.setAlpha((float)posterActivity.overlay_blur/255);
        posterActivity.seek_tailys.setProgress(posterActivity.seekValue);
        posterActivity.drawBackgroundImage(posterActivity.ratio, posterActivity.frame_Name, posterActivity.profile,"created");         
    }

	
    @Override
    protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is kept on the activity rather than in this task so that other tasks can
		// dismiss it.
		posterActivity.dialogIs = new ProgressDialog(posterActivity);
		posterActivity.dialogIs.setMessage(posterActivity.getResources().getString(R.string.loading_logos));
		posterActivity.dialogIs.setCancelable(false);
		posterActivity.dialogIs.show();
    };
}
