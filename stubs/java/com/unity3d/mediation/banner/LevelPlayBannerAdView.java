/*
 * Stand-in for the LevelPlay (ironSource) SDK's LevelPlayBannerAdView, not the real SDK: an empty
 * FrameLayout whose loadAd posts onAdLoaded, or onAdLoadFailed when LevelPlay.failLoadsWith set a
 * non-zero code, to the listener set at the time the callback runs.
 */
package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * This is an empty FrameLayout; the SDK's view shows the loaded banner inside it.
 */
public class LevelPlayBannerAdView extends FrameLayout {

    private final String adUnitId;
    private LevelPlayBannerAdViewListener listener;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int code = LevelPlay.loadFailureCode();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (code != 0) {
                listener.onAdLoadFailed(new LevelPlayAdError(code, "Load failed with code " + code));
            } else {
                listener.onAdLoaded(new LevelPlayAdInfo(adUnitId));
            }
        });
    }
}
