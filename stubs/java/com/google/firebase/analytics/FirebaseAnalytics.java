// Stand-in for the Firebase Analytics class com.google.firebase.analytics.FirebaseAnalytics.
// This is NOT the real Firebase SDK: it is a small replacement written for this project.
// Nothing is sent anywhere: each logged event is kept in memory and written to android.util.Log
// (tag "FirebaseAnalytics").
//
// Test control:
//   FirebaseAnalytics.loggedEvents()       every event logged so far, oldest first
//                                          (LoggedEvent: name, params)
//   FirebaseAnalytics.clearLoggedEvents()  forgets them
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";

    private static final List<LoggedEvent> events = new ArrayList<>();
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** The one instance of the app, whatever context is given. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Keeps the event (with a copy of params) in memory and logs it. */
    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? null : new Bundle(params);
        synchronized (FirebaseAnalytics.class) {
            events.add(new LoggedEvent(name, copy));
        }
        Log.i(TAG, "logEvent: " + name + " " + copy);
    }

    /** Test control: every event logged so far, oldest first. */
    public static synchronized List<LoggedEvent> loggedEvents() {
        return new ArrayList<>(events);
    }

    /** Test control: forgets the logged events. */
    public static synchronized void clearLoggedEvents() {
        events.clear();
    }

    /** One logEvent call: the event name and a copy of its parameters (null if none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return "LoggedEvent{name=" + name + ", params=" + params + "}";
        }
    }
}
