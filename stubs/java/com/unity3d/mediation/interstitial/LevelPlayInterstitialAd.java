/*
 * Stand-in for the LevelPlay (ironSource) SDK's LevelPlayInterstitialAd, not the real SDK.
 * loadAd posts onAdLoaded, or onAdLoadFailed when LevelPlay.failLoadsWith set a non-zero code.
 * The ad is ready from its load callback until showAd, which posts onAdDisplayed then onAdClosed
 * (or onAdDisplayFailed when nothing is ready or LevelPlay.failLoadsWith set a non-zero code).
 * Callbacks go to the listener set at the time they run, on the main looper.
 */
package com.unity3d.mediation.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

public class LevelPlayInterstitialAd {

    private static final int NOT_READY_CODE = 1;

    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private boolean ready = false;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int code = LevelPlay.loadFailureCode();
        post(() -> {
            if (code != 0) {
                if (listener != null) {
                    listener.onAdLoadFailed(new LevelPlayAdError(code, "Load failed with code " + code));
                }
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    /**
     * The activity is ignored; the SDK shows the ad in it.
     */
    public void showAd(Activity activity) {
        final LevelPlayAdInfo info = new LevelPlayAdInfo(adUnitId);
        if (!ready || LevelPlay.loadFailureCode() != 0) {
            post(() -> {
                if (listener != null) {
                    listener.onAdDisplayFailed(new LevelPlayAdError(NOT_READY_CODE, "No ad ready to show"), info);
                }
            });
            return;
        }
        ready = false;
        post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(info);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.onAdClosed(info);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
