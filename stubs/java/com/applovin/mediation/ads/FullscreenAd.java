// Part of the stand-in for the AppLovin MAX SDK (not the real SDK): what MaxInterstitialAd and
// MaxRewardedAd share.
// Behaviour: every callback is posted on the main looper, never called synchronously, and the
// listeners are read when the posted callback runs.
// - loadAd() posts onAdLoaded(ad) (the ad is ready from then on), or, when a test has called
//   com.applovin.mediation.MaxError.failLoadsWith(code) with code != 0, posts
//   onAdLoadFailed(adUnitId, MaxError(code)) (not ready).
// - showAd() on a ready ad makes it not ready and posts onAdDisplayed(ad), then
//   onAdRevenuePaid(ad) on the revenue listener, then the rewarded format's onUserRewarded, then
//   onAdHidden(ad). showAd() on an ad that is not ready only logs.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {
    private final String tag;
    private final String adUnitId;

    volatile MaxAdListener listener;
    private volatile MaxAdRevenueListener revenueListener;
    private volatile MaxAd readyAd;

    FullscreenAd(String tag, String adUnitId) {
        this.tag = tag;
        this.adUnitId = adUnitId;
    }

    /** Runs between onAdRevenuePaid and onAdHidden of a show. */
    void onShown(MaxAd ad) {
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        final int failCode = MaxError.loadFailureCode();
        Log.d(tag, "loadAd " + adUnitId + (failCode == 0 ? "" : " (will fail with " + failCode + ")"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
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
            Log.w(tag, "showAd " + adUnitId + ": no ad is ready");
            return;
        }
        readyAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener l = listener;
                if (l != null) {
                    l.onAdDisplayed(ad);
                }
                MaxAdRevenueListener r = revenueListener;
                if (r != null) {
                    r.onAdRevenuePaid(ad);
                }
                onShown(ad);
                l = listener;
                if (l != null) {
                    l.onAdHidden(ad);
                }
            }
        });
    }
}
