/*
 * Full-screen colour picker: a caller puts a bitmap in the static bitmapImage field and starts
 * this activity with "way", "visiPosition" and "color" extras. onCreate passes that bitmap through
 * ImageUtils.resizeBitmap with the screen bounds, stores the result back in the field and shows
 * it. Touching or dragging on it samples the pixel under the finger into a preview frame. The pick
 * button returns the colour with the untouched extras; back and close recycle the bitmap and clear
 * the field.
 */
package com.dalsarix.watermark.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsarix.watermark.R;
import com.dalsarix.watermark.utility.ImageUtils;

public class PickColorImageActivity extends Activity {

	public static Bitmap bitmapImage;
	float initialX, initialY, screenWidth, screenHeight;
	int height;
	/**
	 * The white default is overwritten in onCreate, where a missing "color" extra gives 0, a fully
	 * transparent preview.
	 */
	int pixel = Color.WHITE;
	String way;
	int visiPosition = 0;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (bitmapImage != null) {
			((ImageView) findViewById(R.id.base_image)).setImageBitmap(null);
			bitmapImage.recycle();
			bitmapImage = null;
		}
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_pick_color_image);
		way = getIntent().getStringExtra("way");
		visiPosition = getIntent().getIntExtra("visiPosition", 0);
		pixel = getIntent().getIntExtra("color", 0);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		height = 55;
		// The height bound is the display height minus 55, e.g. 1920 becomes 1865.
		screenHeight = metrics.heightPixels - height;

		final ImageView imageBase = (ImageView) findViewById(R.id.base_image);
		Typeface typeface = Constants.getTextTypeface(this);
		TextView tvHeader = (TextView) findViewById(R.id.main_title);
		tvHeader.setTypeface(typeface);

		try {
			bitmapImage = ImageUtils.resizeBitmap(bitmapImage, (int) screenWidth, (int) screenHeight);
			// Sizing the view to the bitmap keeps view coordinates equal to bitmap pixels, which
			// lets onTouch pass getX and getY straight to getPixel.
			imageBase.getLayoutParams().width = bitmapImage.getWidth();
			imageBase.getLayoutParams().height = bitmapImage.getHeight();
			imageBase.setImageBitmap(bitmapImage);
		} catch (NullPointerException e) {
			CrashlyticsTracker.report(e, "Exception");
			e.printStackTrace();
			// A null bitmap makes getWidth throw, so the activity closes instead of showing an
			// empty picker.
			finish();
		}

		ImageView ivPick = (ImageView) findViewById(R.id.ivSave);
		ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
		final ImageView ivColoredFrame = (ImageView) findViewById(R.id.colored_frame);
		ivColoredFrame.setBackgroundColor(pixel);
		// Sample the bitmap color under the finger and preview it
		imageBase.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					initialX = event.getX();
					initialY = event.getY();
					try {
						// getPixel throws IllegalArgumentException when a finger lands or drags
						// outside the bitmap; pixel then keeps the colour the preview shows.
						pixel = bitmapImage.getPixel((int) initialX, (int) initialY);
						ivColoredFrame.setBackgroundColor(pixel);
					} catch (IllegalArgumentException e) {
						CrashlyticsTracker.report(e, "Exception");
						e.printStackTrace();
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				// Dragging samples exactly as ACTION_DOWN does, so the preview follows the finger.
				case MotionEvent.ACTION_MOVE:
					initialX = event.getX();
					initialY = event.getY();
					try {
						pixel = bitmapImage.getPixel((int) initialX, (int) initialY);
						ivColoredFrame.setBackgroundColor(pixel);
					} catch (IllegalArgumentException e) {
						CrashlyticsTracker.report(e, "Exception");
						e.printStackTrace();
					}
					break;

				}
				// Returning true for ACTION_DOWN is what keeps ACTION_MOVE events arriving.
				return true;
			}
		});

		ivPick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// "way" and "visiPosition" are echoed back unchanged for the caller to use.
				returnIntent.putExtra("way", way);
				returnIntent.putExtra("visiPosition", visiPosition);
				returnIntent.putExtra("color", pixel);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Close goes through onBackPressed so the shared bitmap is recycled and cleared as
				// well.
				onBackPressed();
			}
		});
	}

}
