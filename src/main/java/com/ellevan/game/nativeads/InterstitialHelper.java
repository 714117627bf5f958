/*
 * Connects an activity's native full-screen interstitial view to callers that want to preload,
 * show and dismiss it. On the first load, the view is looked up by id in the activity, given a
 * listener, and told to load an ad; later loads reuse it. CallInterstitial shows the ad when one
 * is ready and otherwise starts a new load. onBackPressed closes a visible interstitial and
 * reports whether it did. setInterstitialHelperInterface must be called first, because the back
 * and ad-opened paths call that interface without a null check.
 */
package com.ellevan.game.nativeads;

import android.app.Activity;
import android.util.Log;

import com.ellevan.game.R;

public class InterstitialHelper {
    /**
     * The activity whose content must contain the interstitial view.
     */
    public Activity activityInstance = null;
    AdMobNativeFullScreenInterstitial adMobNativeFullScreenInterstitial;

    public InterstitialHelper(Activity activity) {
        activityInstance = activity;
    }

    /**
     * Preloads so the first CallInterstitial can find an ad ready.
     */
    public void LoadAllInterstititalsOnStart(){
        loadNativeFullScreenInterstitial();
    }

    /**
     * Example: the ad is ready, so it is shown, the call returns true and the view's flag is
     * cleared; the next call therefore starts a load and returns false.
     */
    private boolean CustomNativeInterstitialReadyAnPlayed(){
        if (adMobNativeFullScreenInterstitial != null) {
            if (adMobNativeFullScreenInterstitial.isNativeAdLoaded()) {
                adMobNativeFullScreenInterstitial.ShowInterstitial();
                return true;
            }
        }
        loadNativeFullScreenInterstitial();
        return false;
    }

    /**
     * False until the view has been looked up.
     */
    public boolean isShown(){
        if (adMobNativeFullScreenInterstitial != null){
            return adMobNativeFullScreenInterstitial.isVisible();
        }
        return false;
    }

    public boolean onBackPressed(){
        if (adMobNativeFullScreenInterstitial != null) {
            if (adMobNativeFullScreenInterstitial.isVisible()) {
                // Tells the listener only when back closes a shown interstitial; requires
                // setInterstitialHelperInterface first.
                interstitialHelperInterface.InterstitialClosed();
                adMobNativeFullScreenInterstitial.CloseInterstititial();

                // Reports that the back press was used to close the interstitial.
                return true;
            }
        }
        return false;
    }



    /**
     * The result is true only when an ad was shown.
     */
    public boolean CallInterstitial(Activity activity, String windowName) {
        if (CustomNativeInterstitialReadyAnPlayed()) {
            return true;
        }
        return false;
    }

    public interface InterstitialHelperInterface{
        void ImageUseInterstitialFinished();
        void OnNativeOpened();
        void InterstitialClosed();
    }

    InterstitialHelperInterface interstitialHelperInterface;
    public void setInterstitialHelperInterface(InterstitialHelperInterface interstitialHelperInterface) {
        this.interstitialHelperInterface = interstitialHelperInterface;
    }

    private void loadNativeFullScreenInterstitial(){
        if (activityInstance != null) {
            if (adMobNativeFullScreenInterstitial == null) {
                // Requires a view of this type with id native_fullscreen_interstitial in the
                // activity's content.
                adMobNativeFullScreenInterstitial = activityInstance.findViewById(R.id.native_fullscreen_interstitial);
                // Only the closed and opened callbacks do any work.
                adMobNativeFullScreenInterstitial.setAdMobNativeFullScreenInterface(new AdMobNativeFullScreenInterstitial.AdMobNativeFullScreenInterface() {
                    @Override
                    public void onInterstitialLoaded() {
                    }

                    @Override
                    public void onInterstitialFailedToLoad() {
                    }

                    @Override
                    public void onInterstitalShown() {
                    }

                    @Override
                    public void onInterstitialClosed() {
                        Log.e("!!!", "i onInterstitialClosed");
                        adMobNativeFullScreenInterstitial.CloseInterstititial();
                        // Clearing the field makes the next load look the view up again and
                        // install a fresh listener.
                        adMobNativeFullScreenInterstitial = null;
                    }

                    @Override
                    public void OnNativeOpened() {
                        Log.e("!!!", "i OnNativeOpened");
                        // Requires setInterstitialHelperInterface to have been called.
                        interstitialHelperInterface.OnNativeOpened();
                    }
                });
            }
            // Each call reloads, which destroys any ad the view already holds.
            adMobNativeFullScreenInterstitial.LoadNativeAd(activityInstance, "YOUR_NATIVE_AD_UNIT_ID");
        }
    }

}
