/* Stand-in for the Google Mobile Ads (AdMob 19.x) SDK's UnifiedNativeAd: the texts and icon AdLoader built, plus a VideoController, not the real SDK. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * Holds the texts and icon given to its constructor.
 */
public class UnifiedNativeAd extends NativeAd {

    private final String headline;
    private final String body;
    private final String callToAction;
    private final NativeAd.Image icon;
    private final VideoController videoController = new VideoController();

    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    /**
     * Empty here, unlike the SDK, whose destroy frees the ad.
     */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
