/*
 * Stand-in for the Google Mobile Ads (AdMob 19.x) SDK's AdLoader, not the real SDK. loadAd posts,
 * on the main looper, onUnifiedNativeAdLoaded with an ad whose texts are built from the ad unit id
 * given to the Builder, then the AdListener's onAdLoaded.
 *
 * Test hook: AdLoader.failLoadsWith(int code). 0 (the default) means loads fill; any other value
 * makes loadAd post AdListener.onAdFailedToLoad(code) instead.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {

    private static int failCode = 0;

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /** Test hook: 0 makes loads fill, any other value makes them fail with that error code. */
    public static void failLoadsWith(int code) {
        failCode = code;
    }

    /**
     * The request is ignored here, unlike the real SDK, which sends it with the load.
     */
    public void loadAd(AdRequest request) {
        final int code = failCode;
        Handler handler = new Handler(Looper.getMainLooper());
        if (code != 0) {
            handler.post(() -> {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(code);
                }
            });
            return;
        }
        handler.post(() -> {
            if (nativeListener != null) {
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(
                        "Ad " + adUnitId, "Body of ad " + adUnitId, "Open ad " + adUnitId, null));
            }
        });
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        /** Stand-in ads carry no video, so the options have nothing to act on. */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
