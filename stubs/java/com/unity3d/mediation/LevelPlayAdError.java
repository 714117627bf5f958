/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayAdError: an error code and message, not the real SDK. */
package com.unity3d.mediation;

/**
 * No getters here, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class LevelPlayAdError {

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
