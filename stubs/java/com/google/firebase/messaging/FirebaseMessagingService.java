// Stand-in for the Firebase Cloud Messaging class
// com.google.firebase.messaging.FirebaseMessagingService.
// This is NOT the real Firebase SDK: it is a small replacement written for this project.
//
// A plain android.app.Service: nothing connects to Firebase and nothing delivers messages or
// tokens on its own. A test delivers a message by calling onMessageReceived(new RemoteMessage(..))
// on the service (or onNewToken(token)) itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Does nothing; subclasses override it. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Does nothing; subclasses override it. */
    public void onNewToken(String token) {
    }
}
