/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd, not the real SDK. An instance is ready until
 * its first show, which posts onUserEarnedReward(amount 1, type "reward") on the main looper; later
 * shows do nothing.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private boolean shown = false;

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onUserEarnedReward(new RewardItem(1, "reward"));
            }
        });
    }
}
