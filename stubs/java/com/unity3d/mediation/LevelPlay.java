/*
 * Stand-in for the LevelPlay (ironSource) SDK's LevelPlay entry point, not the real SDK.
 * init posts onInitSuccess (or onInitFailed) on the main looper and, on success, tells the
 * IronSource stand-in which legacy ad formats were declared.
 *
 * Test hook: LevelPlay.failLoadsWith(int code). 0 (the default) means every init and every ad
 * load (interstitial, banner, native ad) succeeds; any other value makes them fail, handing the
 * failure callback an error object that carries that code, and makes interstitial and rewarded
 * shows fail.
 */
package com.unity3d.mediation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;

public class LevelPlay {

    /**
     * Only REWARDED is declared here; the SDK's enum also has INTERSTITIAL and BANNER.
     */
    public enum AdFormat {
        REWARDED
    }

    private static int failCode = 0;

    private LevelPlay() {
    }

    /** Test hook: 0 makes inits and loads succeed, any other value makes them fail with it. */
    public static void failLoadsWith(int code) {
        failCode = code;
    }

    /** The code set by failLoadsWith; read by the other stand-in classes, not an SDK call. */
    public static int loadFailureCode() {
        return failCode;
    }

    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        final int code = failCode;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code != 0) {
                if (listener != null) {
                    listener.onInitFailed(new LevelPlayInitError(code, "Init failed with code " + code));
                }
                return;
            }
            IronSource.onLevelPlayInitialized(request.getLegacyAdFormats());
            if (listener != null) {
                listener.onInitSuccess(new LevelPlayConfiguration());
            }
        });
    }
}
