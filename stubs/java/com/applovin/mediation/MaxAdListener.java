// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxAdListener.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
package com.applovin.mediation;

public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
