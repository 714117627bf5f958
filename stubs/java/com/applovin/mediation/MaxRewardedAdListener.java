// Stand-in for the AppLovin MAX SDK interface com.applovin.mediation.MaxRewardedAdListener.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
