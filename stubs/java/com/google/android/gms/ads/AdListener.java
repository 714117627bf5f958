/* Stand-in for the Google Mobile Ads (AdMob 19.x) SDK's AdListener: empty callbacks to override, not the real SDK. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
