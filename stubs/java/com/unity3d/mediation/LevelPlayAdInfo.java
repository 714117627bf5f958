/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayAdInfo: names the ad unit a callback is about, not the real SDK. */
package com.unity3d.mediation;

/**
 * No getAdUnitId here, unlike the SDK's class.
 */
public class LevelPlayAdInfo {

    private final String adUnitId;

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
