// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.nativeAds.MaxNativeAdLoader.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
//
// Behaviour: loadAd(view) posts its result on the main looper, never synchronously, and reads
// the listener when the posted result runs (callers may set the listener after loadAd).
// - Fill: the view's title, body and call-to-action text views (by the binder's ids, when
//   present and TextViews) get text made from the ad unit id, then
//   onNativeAdLoaded(view, ad) is called.
// - When a test has called com.applovin.mediation.MaxError.failLoadsWith(code) with code != 0
//   before loadAd, onNativeAdLoadFailed(adUnitId, MaxError(code)) is called instead.
// destroy(ad) only logs: the stand-in holds no resources for an ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private static final String TAG = "MaxNativeAdLoader";

    private final String adUnitId;
    private volatile MaxNativeAdListener listener;

    /**
     * The context argument is ignored.
     */
    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final MaxNativeAdView view) {
        final int failCode = MaxError.loadFailureCode();
        Log.d(TAG, "loadAd " + adUnitId + (failCode == 0 ? "" : " (will fail with " + failCode + ")"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxNativeAdListener l = listener;
                if (failCode != 0) {
                    if (l != null) {
                        l.onNativeAdLoadFailed(adUnitId, new MaxError(failCode));
                    }
                    return;
                }
                MaxAd ad = new MaxAd(adUnitId);
                if (view != null) {
                    MaxNativeAdViewBinder binder = view.binder;
                    setText(view, binder.titleTextViewId, "Ad " + adUnitId);
                    setText(view, binder.bodyTextViewId, "Native ad for unit " + adUnitId);
                    setText(view, binder.callToActionButtonId, "Open");
                }
                if (l != null) {
                    l.onNativeAdLoaded(view, ad);
                }
            }
        });
    }

    public void destroy(MaxAd ad) {
        Log.d(TAG, "destroy " + ad + " via loader " + adUnitId);
    }

    private static void setText(View root, int id, String text) {
        if (id == 0) {
            return;
        }
        View v = root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }
}
