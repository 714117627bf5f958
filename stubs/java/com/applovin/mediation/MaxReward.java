// Stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxReward.
// This is NOT the real AppLovin SDK: it is a small replacement written for this project.
// The callers only pass a reward along, so it carries nothing.
package com.applovin.mediation;

public final class MaxReward {
}
