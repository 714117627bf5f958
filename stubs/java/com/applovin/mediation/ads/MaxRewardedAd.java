// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxRewardedAd.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
// getInstance(adUnitId, activity) returns one instance per ad unit id for the whole process.
// Loading and showing work as FullscreenAd describes; a show rewards the user
// (onUserRewarded) before onAdHidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super("MaxRewardedAd", adUnitId);
    }

    /**
     * The activity argument is ignored, also on the first call.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        synchronized (INSTANCES) {
            MaxRewardedAd ad = INSTANCES.get(adUnitId);
            if (ad == null) {
                ad = new MaxRewardedAd(adUnitId);
                INSTANCES.put(adUnitId, ad);
            }
            return ad;
        }
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onShown(MaxAd ad) {
        MaxRewardedAdListener l = (MaxRewardedAdListener) listener;
        if (l != null) {
            l.onUserRewarded(ad, new MaxReward());
        }
    }
}
