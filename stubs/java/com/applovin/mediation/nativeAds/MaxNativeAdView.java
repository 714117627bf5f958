// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.nativeAds.MaxNativeAdView.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
// A plain FrameLayout that inflates the binder's layout into itself. MaxNativeAdLoader fills
// the title, body and call-to-action text views (found by the binder's ids) when an ad loads.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }
}
