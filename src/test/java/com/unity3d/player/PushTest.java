/*
 * Sends data pushes to the messaging service and checks what it posts. A deeplink-topic push whose
 * image downloads gives one notification on deep_link_notif, with title, body and image in both
 * layouts. Tapping it opens UnityPlayerActivity, which passes the deep link and coin count to the
 * game. A local HttpServer serves the image, and pushes from other senders or with a 404 image
 * must post nothing.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import notification.MyFirebaseMessagingService;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends GameTestBase {
    /**
     * Served as /img.png; both layouts are expected to show it as a bitmap one pixel wide.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /**
     * Counted down once a 404 has gone out, so the no-post test knows the service's image request
     * was answered.
     */
    private final CountDownLatch missingServed = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which push() reads back into the image URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean png = exchange.getRequestURI().getPath().equals("/img.png");
            // Length -1 tells HttpServer there is no body, so any path but /img.png gets a bare
            // 404.
            exchange.sendResponseHeaders(png ? 200 : 404, png ? PNG.length : -1);
            if (png) exchange.getResponseBody().write(PNG);
            exchange.close();
            if (!png) missingServed.countDown();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static List<Notification> posted() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void push(String from, String image) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("title", "Title");
        data.put("body", "Body");
        data.put("image_url", "http://127.0.0.1:" + server.getAddress().getPort() + image);
        data.put("deep_link", "game://level5");
        data.put("coins_count", "300");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(from, data));
    }

    @Test
    public void deepLinkPushPostsNotificationThatOpensGameWithLink() throws Exception {
        FirebaseAnalytics.clearLoggedEvents();
        push("/topics/deeplink", "/img.png");
        // The notification is posted only after the image is fetched over the socket, so the test
        // polls up to 100 times 50 ms, about 5 s, before idling.
        for (int i = 0; i < 100 && posted().isEmpty(); i++) {
            Thread.sleep(50);
        }
        idle();
        assertEquals(1, posted().size());
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("deep_link_notif", notification.getChannelId());
        // RemoteViews are inflated into a throwaway FrameLayout parent so their text and image
        // views can be read.
        View big = notification.bigContentView.apply(app, new FrameLayout(app));
        assertEquals("Title", ((TextView) big.findViewById(R.id.content_title)).getText().toString());
        assertEquals("Body", ((TextView) big.findViewById(R.id.content_text)).getText().toString());
        View small = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Body", ((TextView) small.findViewById(R.id.content_text)).getText().toString());
        for (View view : List.of(big, small)) {
            ImageView image = view.findViewById(R.id.big_icon);
            assertEquals(1, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }

        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        activity = controller.get();
        idle();
        assertTrue(messages().containsAll(List.of("deep_link(game://level5)", "coins_count(300)")));
        // Sending the same intent to the running activity must give the two messages again, once
        // each and in this order.
        UnityPlayer.clearSentMessages();
        controller.newIntent(intent);
        assertEquals(List.of("deep_link(game://level5)", "coins_count(300)"), messages());

        await(() -> !FirebaseAnalytics.loggedEvents().isEmpty());
        String shown = FirebaseAnalytics.loggedEvents().get(0).name;
        // The logged event name must begin with a letter and have at most 40 letters, digits or
        // underscores.
        assertTrue(shown, shown.matches("[A-Za-z][A-Za-z0-9_]{0,39}"));

        // The manifest must route MESSAGING_EVENT to this service, or real pushes would not reach
        // it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(), activity.getPackageManager()
                .queryIntentServices(event, 0).get(0).serviceInfo.name);
    }

    @Test
    public void otherSenderOrMissingImagePostsNothing() throws Exception {
        push("/topics/news", "/img.png");
        push("/topics/deeplink", "/missing.png");
        assertTrue(missingServed.await(5, TimeUnit.SECONDS));
        // The 404 only proves the request was answered; the pause leaves time for any late post
        // before the empty check.
        Thread.sleep(300);
        idle();
        assertTrue(posted().isEmpty());
    }
}
