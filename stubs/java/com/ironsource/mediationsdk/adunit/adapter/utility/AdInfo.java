/* Stand-in for the ironSource SDK's AdInfo: names the ad unit a callback is about, not the real SDK. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {

    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }
}
