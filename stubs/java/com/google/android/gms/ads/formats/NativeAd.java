/* Stand-in for the Google Mobile Ads (AdMob 19.x) SDK's NativeAd base class and its Image, not the real SDK. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
