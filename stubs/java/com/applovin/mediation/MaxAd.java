// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxAd.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
// An ad is identified by the ad unit id it was loaded for. The stand-in pays no money,
// so getRevenue() is always 0.0.
package com.applovin.mediation;

public final class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return 0.0;
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + "}";
    }
}
