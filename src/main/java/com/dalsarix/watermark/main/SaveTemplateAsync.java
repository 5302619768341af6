/*
 * Runs in one of two modes chosen by dbWork. With dbWork true, it inserts the current design as a
 * template and stores the id in templateId_Save. It then shows the size options dialog on wide
 * screens, or calls saveUserLogoPicture at size 512. With dbWork false, it renders that template
 * at saveImageSize, adds the logo watermark unless removeWatermark is set, saves the image and
 * opens ShareImageActivity. On failure it shrinks the size and calls saveUserLogoPicture again. In
 * render mode the constructor reads views, so it must run on the UI thread.
 */
package com.dalsarix.watermark.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.create.ViewTemplateCanvasFinal;

class SaveTemplateAsync extends AsyncTask<String, Void, Boolean> {
    final PosterActivity posterActivity;
    ProgressDialog dialogIs;
    Bitmap logo  = null;
    String transparent;
    boolean dbWork;
    boolean isIdsTemplate = false;
    
    public SaveTemplateAsync(PosterActivity posterActivity,String transparent, boolean dbWork) {
        this.posterActivity = posterActivity;
        this.transparent = transparent;
        this.dbWork = dbWork;
		// The logo layout is made visible just long enough to copy its drawing cache into logo.
		// The copy is made before the cache is disabled, and the layout is hidden again
		// afterwards.
		if(!dbWork)
		{
			if (!posterActivity.remove_ad_pref.getBoolean("removeWatermark", false)) {
				posterActivity.logo_ll.setVisibility(View.VISIBLE);
				posterActivity.logo_ll.setDrawingCacheEnabled(true);
				logo = Bitmap.createBitmap(posterActivity.logo_ll.getDrawingCache());
				posterActivity.logo_ll.setDrawingCacheEnabled(false);
				posterActivity.logo_ll.setVisibility(View.INVISIBLE);			
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		dialogIs = new ProgressDialog(posterActivity);
		dialogIs.setMessage(posterActivity.getResources().getString(R.string.loading_logos));
		dialogIs.setCancelable(false);
		dialogIs.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		boolean save = false;
		if (dbWork) {
			// The id returned by the insert is narrowed to int.
			posterActivity.templateId_Save = (int) posterActivity.insertDataTemplate("SAVEPICTURE", transparent);
		}
		else {
			try{
					// An id of -1 skips rendering entirely, so save stays false and onPostExecute
					// takes the retry or error branch.
					if(posterActivity.templateId_Save != -1)
					{
							Log.e("Count", ""+posterActivity.countSize);
							// countSize picks the render density, dropping one step per retry: 1
							// is XXHIGH, 2 XHIGH, 3 HIGH and 4 MEDIUM. Any other value keeps the
							// previous targetDensity.
							if(posterActivity.countSize == 1)
							{
								posterActivity.targetDensity = DisplayMetrics.DENSITY_XXHIGH;
							}
							else if(posterActivity.countSize == 2)
							{
								posterActivity.targetDensity = DisplayMetrics.DENSITY_XHIGH;
							}
							else if(posterActivity.countSize == 3)
							{
								posterActivity.targetDensity = DisplayMetrics.DENSITY_HIGH;
							}
							else if(posterActivity.countSize == 4)
							{
								posterActivity.targetDensity = DisplayMetrics.DENSITY_MEDIUM;
							}
							float targetSize = 512;
							Bitmap bitmap_file = null;
	                        ViewTemplateCanvasFinal bitmapView;

			                // Rendering never goes below 512 pixels. A request of 400 is drawn at
			                // 512×512, then scaled down to 400×400 after watermarking; a request
			                // of 1080 is drawn at 1080 directly.
			                if(posterActivity.saveImageSize >= targetSize)
			                {
	                        	bitmapView = new ViewTemplateCanvasFinal(posterActivity, posterActivity.screenWidth, posterActivity.screenWidth, posterActivity.saveImageSize,  posterActivity.saveImageSize, null, false, posterActivity.targetDensity);
							    bitmap_file = bitmapView.getTemplateBitmap(posterActivity.templateId_Save);
			                }
			                else
			                {
			                	bitmapView = new ViewTemplateCanvasFinal(posterActivity, posterActivity.screenWidth, posterActivity.screenWidth, targetSize,  targetSize, null, false, posterActivity.targetDensity);
			                	bitmap_file = bitmapView.getTemplateBitmap(posterActivity.templateId_Save);
			                }
			                // isIdsTemplate records whether a watermark was added, which later
			                // decides whether the share screen receives the real template id.
			                if(!posterActivity.remove_ad_pref.getBoolean("removeWatermark", false))
			                {
		                		isIdsTemplate = true;
		                		bitmap_file = bitmapView.getWaterMarkedBitmap(logo);
			                }
			                else {
			                	isIdsTemplate = false;
			                }
                            if (posterActivity.saveImageSize < targetSize) bitmap_file = Bitmap.createScaledBitmap(bitmap_file, (int) posterActivity.saveImageSize, (int) posterActivity.saveImageSize, false);
                			save = posterActivity.saveImage(posterActivity, bitmap_file, true);
			                // Both bitmaps are recycled right after saving, freeing their pixel
			                // memory before any retry at a smaller size.
			                if(bitmap_file != null)
			                    bitmap_file.recycle();
							if (logo != null) {
								logo.recycle();
								logo = null;
							}
					}
			}
					catch(Exception exc){
		        	 CrashlyticsTracker.report(exc, "Exception");
					exc.printStackTrace();
				}
                catch (OutOfMemoryError ee){
		        	 CrashlyticsTracker.report(ee, "Exception");
                    ee.printStackTrace();
                }
		}
		return save;
	}
	
    @Override
    protected void onPostExecute(Boolean result) {
    	super.onPostExecute(result);
    	dialogIs.dismiss();
		Constants.freeMemory();

		if(dbWork)
		{
			// Screens wider than 720 px get the size options dialog; narrower ones save
			// immediately at 512.
			if(posterActivity.screenWidth > 720)
			{
				posterActivity.showDialogSaveImage("Option");
			}
			else
			{
				posterActivity.saveImageSize = 512;
				posterActivity.saveUserLogoPicture(posterActivity.imageType, false);
			}
		}else{
			// Success also requires a non-empty imagePath.
			if(result && !posterActivity.imagePath.equals(""))
			{
				Intent sharingIntent = new Intent(posterActivity, ShareImageActivity.class);
				sharingIntent.putExtra("uri", posterActivity.imagePath);
				// Without a watermark the share screen receives templateId -1.
				if(isIdsTemplate && posterActivity.templateId_Save != -1)
				{
					sharingIntent.putExtra("templateId", posterActivity.templateId_Save);
					sharingIntent.putExtra("saveImageSize", posterActivity.saveImageSize);
				}
				else
				{
					sharingIntent.putExtra("templateId", -1);
					sharingIntent.putExtra("saveImageSize", posterActivity.saveImageSize);
				}
				sharingIntent.putExtra("way", "logo");
				posterActivity.startActivity(sharingIntent);
				if(!posterActivity.remove_ad_pref.getBoolean("isAdsDisabled", false))
				{
				}
			}else{
				// A countSize of 0 means no retry sequence, so the "BestSize" dialog appears.
				// Otherwise each failure below 4 increments countSize and cuts the size to 80%,
				// for example 1000, 800, 640, 512. At 4 the "Error" dialog is shown.
				if(posterActivity.countSize != 0)
				{
					if(posterActivity.countSize<4)
					{
						posterActivity.countSize += 1;
						posterActivity.saveImageSize =  ((posterActivity.saveImageSize * 80)/100);
						posterActivity.saveUserLogoPicture(posterActivity.imageType, false);
					}
					else
					{
						posterActivity.showDialogSaveImage("Error");
					}
				}
				
				else
				{
					posterActivity.showDialogSaveImage("BestSize");
				}
			}
		}
		
    }

    
}
