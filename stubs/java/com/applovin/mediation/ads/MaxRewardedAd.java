// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxRewardedAd.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
//
// getInstance(adUnitId, activity) returns one instance per ad unit id for the whole process.
// Behaviour: every callback is posted on the main looper, never called synchronously, and the
// listeners are read when the posted callback runs.
// - loadAd() posts onAdLoaded(ad) (the ad is ready from then on), or, when a test has called
//   com.applovin.mediation.MaxError.failLoadsWith(code) with code != 0, posts
//   onAdLoadFailed(adUnitId, MaxError(code)) (not ready).
// - showAd() on a ready ad makes it not ready and posts onAdDisplayed(ad), then
//   onAdRevenuePaid(ad) on the revenue listener, then onUserRewarded(ad, reward), then
//   onAdHidden(ad). showAd() on an ad that is not ready only logs.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final String TAG = "MaxRewardedAd";
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;

    private volatile MaxRewardedAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile MaxAd readyAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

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

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final int failCode = MaxError.loadFailureCode();
        Log.d(TAG, "loadAd " + adUnitId + (failCode == 0 ? "" : " (will fail with " + failCode + ")"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxRewardedAdListener l = listener;
                if (failCode != 0) {
                    readyAd = null;
                    if (l != null) {
                        l.onAdLoadFailed(adUnitId, new MaxError(failCode));
                    }
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId);
                readyAd = ad;
                if (l != null) {
                    l.onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd() {
        final MaxAd ad = readyAd;
        if (ad == null) {
            Log.w(TAG, "showAd " + adUnitId + ": no ad is ready");
            return;
        }
        readyAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxRewardedAdListener l = listener;
                if (l != null) {
                    l.onAdDisplayed(ad);
                }
                MaxAdRevenueListener r = revenueListener;
                if (r != null) {
                    r.onAdRevenuePaid(ad);
                }
                l = listener;
                if (l != null) {
                    l.onUserRewarded(ad, new MaxReward());
                }
                l = listener;
                if (l != null) {
                    l.onAdHidden(ad);
                }
            }
        });
    }
}
