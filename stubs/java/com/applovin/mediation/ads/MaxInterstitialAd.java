// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxInterstitialAd.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
// Loading and showing work as FullscreenAd describes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {
    /**
     * The activity argument is ignored.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super("MaxInterstitialAd", adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
