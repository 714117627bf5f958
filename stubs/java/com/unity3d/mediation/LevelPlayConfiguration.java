/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayConfiguration: an empty value handed to onInitSuccess, not the real SDK. */
package com.unity3d.mediation;

public class LevelPlayConfiguration {
}
