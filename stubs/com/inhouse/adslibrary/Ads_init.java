/*
 * Stand-in for the private ad library com.inhouse.adslibrary (an ad service, not rebuilt here): an interstitial is
 * never loaded, so nothing is ever shown.
 */
package com.inhouse.adslibrary;

import android.content.Context;

public class Ads_init {

    public Ads_init(Context context, String packageName, String adUnitId) {
    }

    public static boolean isLoaded() {
        return false;
    }

    public static void showInterstitialAd(Context context, String packageName, String adUnitId) {
    }

    public void loadInterstitialAds() {
    }
}
