/*
 * A button whose label uses the semibold Open Sans asset font, set in every constructor so buttons
 * built in code or from XML look the same.
 */
package com.dalsarix.watermark.video.textstyling;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SimpleFontButton extends Button {

	/**
	 * The font is created per instance, after super completes and before setTypeface is called.
	 */
	Typeface ttf = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Semibold.ttf");
	
	public SimpleFontButton(Context context) {
		super(context);
		this.setTypeface(ttf);

	}

	public SimpleFontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(ttf);

	}

	public SimpleFontButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(ttf);

	}

}
