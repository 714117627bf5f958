// Stand-in for the GameAnalytics SDK class com.gameanalytics.sdk.GameAnalytics.
// This is NOT the real GameAnalytics SDK: it is a small replacement written for this project.
// Nothing is sent anywhere: each event is logged with android.util.Log (tag "GameAnalytics")
// and kept in memory, in thread-safe lists that tests can read (and clear):
//   GameAnalytics.designEvents - List<String>, every addDesignEvent id, in call order.
//   GameAnalytics.adEvents     - List<GameAnalytics.AdEvent>, every addAdEvent call, in call
//                                order, with its action, type, sdkName, adPlacement and error.
package com.gameanalytics.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    /** One recorded addAdEvent call. */
    public record AdEvent(GAAdAction action, GAAdType type, String sdkName, String adPlacement,
                          GAAdError error) {
    }

    public static final List<String> designEvents = new CopyOnWriteArrayList<>();
    public static final List<AdEvent> adEvents = new CopyOnWriteArrayList<>();

    private GameAnalytics() {
    }

    public static void addDesignEvent(String eventId) {
        designEvents.add(eventId);
        Log.i(TAG, "design event: " + eventId);
    }

    public static void addAdEvent(GAAdAction action, GAAdType type, String sdkName,
                                  String adPlacement, GAAdError error) {
        AdEvent event = new AdEvent(action, type, sdkName, adPlacement, error);
        adEvents.add(event);
        Log.i(TAG, "ad event: " + event);
    }
}
