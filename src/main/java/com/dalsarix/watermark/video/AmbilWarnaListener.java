/*
 * Applies a colour picked in the AmbilWarna dialog to the cross or plus watermark. It stores the
 * colour, redraws the overlay, and copies the change into the current image's entry once the
 * watermark has been applied; cancelling leaves every setting unchanged.
 */
package com.dalsarix.watermark.video;

import android.graphics.Bitmap;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

class AmbilWarnaListener implements OnAmbilWarnaListener {

	final AddWatermarkActivity activity;

	AmbilWarnaListener(AddWatermarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		
		Bitmap temp_bitmap ;
		// Hue is reset to 1 and the colour type to "white" so the picked solid colour drives the
		// drawing; the hue seek bar is moved to match at the end.
		activity.cross_hue = 1;
		activity.cross_colorType = "white";
		activity.cross_color = color;
		// Any crossModeName other than "CROSS" draws the plus pattern.
		if( "CROSS".equals(activity.crossModeName) ){
			temp_bitmap = activity.createcrossBitmaponCanvas(  activity.imageBitmap, activity.res_uri_bitmap,
					activity.cross_size_prog, activity.cross_rotation_prog, activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
		}else{
			temp_bitmap = activity.createPlusBitmaponCanvas(  activity.imageBitmap, activity.res_uri_bitmap,
					activity.cross_size_prog, activity.cross_rotation_prog, activity.cross_transparency_prog, activity.cross_hue, activity.cross_color, activity.cross_colorType);
		}

		// Sticker views are cleared only when a bitmap came back, so a failed draw leaves the
		// screen as it was.
		if (temp_bitmap != null) {
			activity.txt_stkr_rel.removeAllViews();
			activity.wm_image.setImageBitmap(temp_bitmap);
		}

		// isWmApplied is set by CreateInfoList after it fills wmInfoList, so the entry at
		// currentIndex is expected to exist here.
		if(activity.isWmApplied){
			activity.wmInfoList.get(activity.currentIndex).setCross_hue(activity.cross_hue);
			activity.wmInfoList.get(activity.currentIndex).setCross_colorType(activity.cross_colorType);
			activity.wmInfoList.get(activity.currentIndex).setCross_color(activity.cross_color);
		}

		activity.cross_hue_seekbar.setProgress(activity.cross_hue);
	
	}
}
