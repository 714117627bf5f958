// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxAdRevenueListener.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
