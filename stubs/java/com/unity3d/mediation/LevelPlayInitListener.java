/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayInitListener, not the real SDK. */
package com.unity3d.mediation;

public interface LevelPlayInitListener {

    void onInitSuccess(LevelPlayConfiguration configuration);

    void onInitFailed(LevelPlayInitError error);
}
