/*
 * Stand-in for the ironSource SDK's IronSource facade (legacy rewarded video API), not the real
 * SDK. The rewarded video is available once LevelPlay.init succeeded with REWARDED among its legacy
 * ad formats; showRewardedVideo makes it unavailable and posts onAdOpened, onAdRewarded and
 * onAdClosed on the main looper, and it is available again when onAdClosed runs. Callbacks go to
 * the listener set at the time they run. Load failures are driven by LevelPlay.failLoadsWith, and a
 * non-zero code there makes a show post onAdShowFailed instead.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.unity3d.mediation.LevelPlay;

import java.util.List;

public class IronSource {

    private static final int NOT_AVAILABLE_CODE = 1;
    private static final String REWARDED_AD_UNIT = "rewarded_video";

    private static LevelPlayRewardedVideoListener rewardedListener;
    private static boolean rewardedEnabled = false;
    private static boolean rewardedShowing = false;

    private IronSource() {
    }

    /** Called by the LevelPlay stand-in when init succeeds; not an SDK call. */
    public static void onLevelPlayInitialized(List<LevelPlay.AdFormat> legacyAdFormats) {
        rewardedEnabled = legacyAdFormats.contains(LevelPlay.AdFormat.REWARDED);
    }

    /**
     * Empty here; the real SDK tracks the activity lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedEnabled && !rewardedShowing;
    }

    public static void showRewardedVideo(String placementName) {
        final AdInfo info = new AdInfo(REWARDED_AD_UNIT);
        if (!isRewardedVideoAvailable() || LevelPlay.loadFailureCode() != 0) {
            post(() -> {
                if (rewardedListener != null) {
                    rewardedListener.onAdShowFailed(
                            new IronSourceError(NOT_AVAILABLE_CODE, "No rewarded video available"), info);
                }
            });
            return;
        }
        rewardedShowing = true;
        post(() -> {
            if (rewardedListener != null) {
                rewardedListener.onAdOpened(info);
            }
        });
        post(() -> {
            if (rewardedListener != null) {
                rewardedListener.onAdRewarded(new Placement(placementName), info);
            }
        });
        post(() -> {
            rewardedShowing = false;
            if (rewardedListener != null) {
                rewardedListener.onAdClosed(info);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
