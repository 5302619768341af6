/*
 * A text view that always uses the WatermelonScript asset font; each of the three constructors
 * applies it, so views created in code and views inflated from XML match.
 */
package com.dalsarix.watermark.video.textstyling;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MainFontTextview extends TextView {

	/**
	 * The font loads once per view instance, after the superclass constructor and before
	 * setTypeface runs.
	 */
	Typeface ttf = Typeface.createFromAsset(getResources().getAssets(), "WatermelonScript.ttf");
	
	public MainFontTextview(Context context) {
		super(context);
		this.setTypeface(ttf);

	}

	public MainFontTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setTypeface(ttf);

	}

	public MainFontTextview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setTypeface(ttf);

	}

}
