// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxError.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
//
// Test hook for the whole AppLovin stand-in:
//   MaxError.failLoadsWith(int code)
// With code 0 (the default) every load fills: onAdLoaded / onNativeAdLoaded.
// With any other code every load started afterwards fails: onAdLoadFailed(adUnitId, error) /
// onNativeAdLoadFailed(adUnitId, error), where error.getCode() == code. Call
// failLoadsWith(0) to go back to filling. The setting is read when loadAd() is called.
// MaxError.loadFailureCode() returns the current setting; the stand-in's ad classes use it.
package com.applovin.mediation;

public final class MaxError {
    private static volatile int failLoadCode = 0;

    private final int code;

    public MaxError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Test hook: 0 makes loads fill, any other value makes them fail with that code. */
    public static void failLoadsWith(int code) {
        failLoadCode = code;
    }

    /** The code set by failLoadsWith, 0 when loads fill. */
    public static int loadFailureCode() {
        return failLoadCode;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + "}";
    }
}
