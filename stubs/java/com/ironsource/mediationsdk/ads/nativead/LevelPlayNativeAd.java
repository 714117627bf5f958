/*
 * Stand-in for the ironSource SDK's LevelPlayNativeAd, not the real SDK. loadAd posts onAdLoaded
 * on the main looper after filling the title, body and call-to-action with texts numbered by the
 * load (the n-th successful native load overall gives "Native ad n", ...), or onAdLoadFailed when
 * LevelPlay.failLoadsWith set a non-zero code. Registering the ad in a NativeAdLayout posts
 * onAdImpression. After destroyAd the texts are cleared and no further callbacks run.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.ads.nativead.interfaces.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.unity3d.mediation.LevelPlay;

public class LevelPlayNativeAd {

    private static final String NATIVE_AD_UNIT = "native_ad";
    private static int loadCount = 0;

    private final LevelPlayNativeAdListener listener;
    private String title;
    private String body;
    private String callToAction;
    private boolean destroyed = false;

    private LevelPlayNativeAd(LevelPlayNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int code = LevelPlay.loadFailureCode();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (code != 0) {
                if (listener != null) {
                    listener.onAdLoadFailed(this, new IronSourceError(code, "Load failed with code " + code));
                }
                return;
            }
            loadCount++;
            title = "Native ad " + loadCount;
            body = "Body of native ad " + loadCount;
            callToAction = "Open native ad " + loadCount;
            if (listener != null) {
                listener.onAdLoaded(this, new AdInfo(NATIVE_AD_UNIT));
            }
        });
    }

    public void destroyAd() {
        destroyed = true;
        title = null;
        body = null;
        callToAction = null;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    /** Called by NativeAdLayout when the ad's views are registered. */
    void reportImpression() {
        if (destroyed || title == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdImpression(this, new AdInfo(NATIVE_AD_UNIT));
            }
        });
    }

    public static class Builder {

        private LevelPlayNativeAdListener listener;

        public Builder withListener(LevelPlayNativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LevelPlayNativeAd build() {
            return new LevelPlayNativeAd(listener);
        }
    }
}
