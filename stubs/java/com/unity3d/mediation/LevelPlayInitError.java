/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayInitError: an error code and message, not the real SDK. */
package com.unity3d.mediation;

/**
 * No getters here, unlike the SDK's getErrorCode and getErrorMessage.
 */
public class LevelPlayInitError {

    private final int errorCode;
    private final String errorMessage;

    public LevelPlayInitError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
