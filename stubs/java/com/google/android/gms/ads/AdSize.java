/*
 * Stand-in for the Google Mobile Ads SDK's AdSize, not the real SDK. The anchored adaptive size
 * keeps the requested width (dp) and picks the standard banner height for it: 90 dp from 728 dp
 * wide, 60 dp from 468 dp, else 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Ignores context; real SDK sizes by screen.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height;
        if (width >= 728) {
            height = 90;
        } else if (width >= 468) {
            height = 60;
        } else {
            height = 50;
        }
        return new AdSize(width, height);
    }
}
