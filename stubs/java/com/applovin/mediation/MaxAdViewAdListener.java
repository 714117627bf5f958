// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxAdViewAdListener.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
