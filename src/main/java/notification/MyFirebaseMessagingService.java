/*
 * Turns push messages from the deeplink topic that carry a non-empty data payload into a
 * status-bar notification. It reads title, body, image_url, deep_link and coins_count from the
 * data map. It then hands them to NotificationUtils.createNotification on a newly started thread,
 * so the receive callback returns before the image download and posting finish. Messages from any
 * other sender, and messages that throw while being read, are dropped without a notification. New
 * registration tokens are ignored.
 */
package notification;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.e("firebaseNotifTest", "From: " + message.getFrom());

        // Only messages from the deeplink topic are handled.
        if (message.getFrom() != null && message.getFrom().equals("/topics/deeplink")) {
            // Any throwable while reading the payload is swallowed, so a malformed message
            // silently produces no notification.
            try {
                if (message.getData().size() > 0) {
                    Log.e("firebaseNotifTest", "From: 1");
                    // Получаем данные из пуша
                    final String title = message.getData().get("title");
                    final String body = message.getData().get("body");
                    final String image_url = message.getData().get("image_url");
                    final String deep_link = message.getData().get("deep_link");
                    // The default is kept only if the lookup below throws; otherwise the map's
                    // value replaces it, and Map.get yields null for a missing key.
                    String coinsCount = "200";
                    try {
                        coinsCount = message.getData().get("coins_count");
                    } catch (Throwable e) {
                    }
                    // coinsCount is reassigned, so it cannot be captured by the anonymous
                    // Runnable; this final copy can.
                    final String coins_count = coinsCount;
                    Log.e("firebaseNotifTest", "From: 2");
                    // Отправляем пушку в статус бар
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("firebaseNotifTest", "From: 11");
                            // createNotification opens an HTTP connection for the image, so it
                            // runs on its own thread and this method does not wait for it.
                            NotificationUtils
                                    .createNotification(MyFirebaseMessagingService.this.getApplicationContext(), title, body, image_url, deep_link, coins_count);
                        }
                    }).start();
                    Log.e("firebaseNotifTest", "From: 9");
                }
            } catch (Throwable ignored) {
            }
        }
    }


    /**
     * The new token is neither stored nor sent anywhere.
     */
    @Override
    public void onNewToken(String s) {
    }
}
