// Stand-in for the GameAnalytics SDK enum com.gameanalytics.sdk.GAAdError.
// This is NOT the real GameAnalytics SDK: it is a small replacement written for this project.
package com.gameanalytics.sdk;

public enum GAAdError {
    NoFill,
    Offline,
    InternalError,
    Unknown
}
