/*
 * Inflates an ad layout into a FrameLayout supplied by the caller. When asked, it first gives the
 * container full width and a fixed height. It then shows a loading label in the app typeface on a
 * white background. Fields keep the activity, the container and the inflated views from the latest
 * loadNativeAd call. Heights are in dp and can be set through the constructor, but the shown code
 * reads only maxHeight.
 */
package com.dalsarix.watermark.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsarix.watermark.R;

public class NativeAdsHelper {
     protected static final String TAG = NativeAdsHelper.class.getSimpleName();
     Activity activity;
     FrameLayout nativeAdContainer;
    private LinearLayout adChoicesContainer;
    private RelativeLayout adView;
    TextView txt_loading ;
    /**
     * The 250 dp default applies when the no-argument constructor is used.
     */
    private int maxHeight = 250;
    private int minHeight = 1;
    boolean resize=false;
    public NativeAdsHelper(int maxHeight, int minHeight) {
        this.maxHeight = maxHeight;
        this.minHeight = minHeight;
    }

    public NativeAdsHelper() {
    }

    public int dpToPx(Context context,int dp) {
        context.getResources();
        // Uses the system display density, not the context's, and discards the context lookup;
        // with density 2.75, 250 dp gives 687.5, truncated to 687 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public  void loadNativeAd(Activity activity, FrameLayout nativeAdContainer, boolean resize) {
        // Both fields are stored before the null check, so a null container still overwrites the
        // earlier values.
        this.resize=resize;
        this.nativeAdContainer = nativeAdContainer;
        if (this.nativeAdContainer==null){
            return;
        }
        if (resize){
            this.nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(activity,maxHeight)));
        }

        this.activity = activity;

        // Inflated with attachToRoot false and then added explicitly, so each call adds another ad
        // view to the container.
        adView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.native_ad_design_watermark, nativeAdContainer, false);
        nativeAdContainer.addView(adView);
        this.adChoicesContainer = this.adView.findViewById(R.id.ad_choices_container);
        txt_loading = this.adView.findViewById(R.id.txt_loading);
        txt_loading.setVisibility(View.VISIBLE);
        txt_loading.setTypeface(Constants.getTextTypeface(activity));
        adView.setBackgroundColor(Color.WHITE);
    }

}
