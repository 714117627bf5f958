// Stand-in for the Unity engine class com.unity3d.player.UnityPlayer.
// This is NOT the real Unity engine: it is a small replacement written for this project, with
// no view and no engine. It only records the messages sent to the game.
//
// Test control:
//   UnityPlayer.sentMessages()       every UnitySendMessage call so far, oldest first
//                                    (SentMessage: gameObject, method, message)
//   UnityPlayer.clearSentMessages()  forgets them
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class UnityPlayer {
    private static final String TAG = "UnityPlayer";

    private static final List<SentMessage> messages = new ArrayList<>();

    private UnityPlayer() {
    }

    /** Keeps the message in memory and logs it; nothing receives it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (messages) {
            messages.add(new SentMessage(gameObject, method, message));
        }
        Log.i(TAG, "UnitySendMessage: " + gameObject + "." + method + "(" + message + ")");
    }

    /** Test control: every message sent so far, oldest first. */
    public static List<SentMessage> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Test control: forgets the sent messages. */
    public static void clearSentMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }

    /** One UnitySendMessage call. */
    public static final class SentMessage {
        public final String gameObject;
        public final String method;
        public final String message;

        SentMessage(String gameObject, String method, String message) {
            this.gameObject = gameObject;
            this.method = method;
            this.message = message;
        }

        @Override
        public String toString() {
            return "SentMessage{" + gameObject + "." + method + "(" + message + ")}";
        }
    }
}
