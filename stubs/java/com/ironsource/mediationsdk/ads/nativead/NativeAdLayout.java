/*
 * Stand-in for the ironSource SDK's NativeAdLayout, not the real SDK: a FrameLayout that keeps the
 * title, body and call-to-action views it is given and, on registerNativeAdViews, fills them with
 * the ad's texts and reports an impression for a loaded ad.
 */
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdLayout extends FrameLayout {

    private TextView titleView;
    private TextView bodyView;
    private Button callToActionView;

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(TextView view) {
        titleView = view;
    }

    public void setBodyView(TextView view) {
        bodyView = view;
    }

    public void setCallToActionView(Button view) {
        callToActionView = view;
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        if (titleView != null) {
            titleView.setText(nativeAd.getTitle());
        }
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
        }
        if (callToActionView != null) {
            callToActionView.setText(nativeAd.getCallToAction());
        }
        nativeAd.reportImpression();
    }
}
