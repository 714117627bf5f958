/* Stand-in for the LevelPlay (ironSource) SDK's LevelPlayInitRequest: app key plus legacy ad formats, not the real SDK. */
package com.unity3d.mediation;

import java.util.ArrayList;
import java.util.List;

/**
 * The stub stores the app key but never reads it, unlike the real SDK, whose init uses it.
 */
public class LevelPlayInitRequest {

    private final String appKey;
    private final List<LevelPlay.AdFormat> legacyAdFormats;

    private LevelPlayInitRequest(String appKey, List<LevelPlay.AdFormat> legacyAdFormats) {
        this.appKey = appKey;
        this.legacyAdFormats = legacyAdFormats;
    }

    List<LevelPlay.AdFormat> getLegacyAdFormats() {
        return legacyAdFormats;
    }

    public static class Builder {

        private final String appKey;
        private final List<LevelPlay.AdFormat> legacyAdFormats = new ArrayList<>();

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder withLegacyAdFormats(List<LevelPlay.AdFormat> formats) {
            legacyAdFormats.addAll(formats);
            return this;
        }

        public LevelPlayInitRequest build() {
            return new LevelPlayInitRequest(appKey, new ArrayList<>(legacyAdFormats));
        }
    }
}
