/*
 * Builds and posts one custom-layout notification that opens UnityPlayerActivity with the push's
 * deep link and coin count as extras, then records the display in analytics. createNotification
 * caches the system NotificationManager, asks getNotification for a builder, posts the result and
 * logs a FirebaseAnalytics event. getNotification downloads the image over HTTP before building
 * anything, so the whole path blocks and must run off the main thread. If the download or the
 * layout setup fails, nothing is posted and nothing is logged.
 */
package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class NotificationUtils {

    /**
     * Filled lazily on the first createNotification call; getNotification reads it for channel
     * lookup and creation, so it is only valid after that assignment.
     */
    private static NotificationManager notifManager;

    public static void createNotification(final Context context, final String mTitle, final String mMessage, final String imageUrl, final String deepLink, final String coinsCount) {

        if (notifManager == null) {
            notifManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.putExtra("deep_link", deepLink);
        intent.putExtra("coins_count", coinsCount);
        // With CLEAR_TOP and SINGLE_TOP, an already running UnityPlayerActivity at the top is
        // reused and receives the intent through onNewIntent instead of a new instance starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 plus FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are overwritten by the latest push; FLAG_ONE_SHOT lets it fire once.
        NotificationCompat.Builder builder = getNotification(context, "deep_link_notif", mMessage, mTitle, imageUrl, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // Null means the image download or view setup threw, so the method ends before posting or
        // logging anything.
        if (builder == null) return;

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(notification);
        Notification notificationC = builder.build();
        Log.e("firebaseNotifTest", "Show Notification!!!!!");
        // The fixed id 0 makes each new notification replace the one already shown rather than
        // stack beside it.
        notifManager.notify(0, notificationC);
        // Pattern example: 14:05 is formatted as "02:05 PM".
        String currentDateandTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());

        // Resources.getSystem() reports the device's system locale, not any locale override
        // applied to the app's own resources.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        String country = Resources.getSystem().getConfiguration().locale.getCountry();
        Map<String, String> param = new HashMap<>();
        param.put("language", language);
        param.put("country", country);
        param.put("notif", mMessage);
        param.put("title", mTitle);
        param.put("time", currentDateandTime);
        param.put("id", deepLink);
        callFlurry("FCMnotificationShow", param, context);
        Bundle bundle = new Bundle();
        bundle.putString("deep_link_show", deepLink);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The deep link becomes part of the event name, so each link is counted as a separate
        // event. Event names take only letters, digits and underscores, 40 at most.
        String eventName = ("show_deep_link_notification_" + deepLink).replaceAll("[^A-Za-z0-9_]", "_");
        mFirebaseAnalytics.logEvent(eventName.substring(0, Math.min(40, eventName.length())), bundle);
    }

    private static void callFlurry(final String eventName, final Map<String, String> param, final Context mContext) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // getInstallerPackageName returns null for apps not installed through a store,
                // which is treated below as not paid.
                String installerPackageName = mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName());
                boolean paid;
                if (installerPackageName != null) {
                    // True only when the installer is the Google Play Store package.
                    paid = installerPackageName.equals("com.android.vending");
                } else {
                    paid = false;
                }
            }
        });
    }

    /**
     * Downloads the image synchronously, then builds expanded and collapsed RemoteViews around it.
     * Any failure, including a null or malformed URL or a network error, is swallowed and reported
     * as null. Callers must not be on the main thread, where network access throws.
     */
    private static NotificationCompat.Builder getNotification(Context context, String CHANNEL_ID, String mMessage, String mTitle, String imageUrl, PendingIntent pendingIntent) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null for data it cannot decode; the builder is still made, with
            // a null bitmap in both layouts.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            final NotificationCompat.Builder builder;

            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.view_expanded_notification2);
            contentView.setTextViewText(R.id.content_text, mMessage);
            contentView.setTextViewText(R.id.content_title, mTitle);
            contentView.setImageViewBitmap(R.id.big_icon, myBitmap);


            RemoteViews contentView2 = new RemoteViews(context.getPackageName(), R.layout.view_collapsed_notification2);
            contentView2.setTextViewText(R.id.content_text, mMessage);
            contentView2.setImageViewBitmap(R.id.big_icon, myBitmap);

            // From Android O a notification needs a channel. The channel is created only when
            // missing, so its visible name is the title of the first notification ever posted and
            // later titles do not rename it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                if (notifManager.getNotificationChannel(CHANNEL_ID) == null) {
                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, mTitle, importance);
                    mChannel.enableVibration(true);
                    notifManager.createNotificationChannel(mChannel);
                }
                // The expanded layout is the big view and the collapsed one the normal view. The
                // vibrate pattern alternates off/on in milliseconds (wait 100, buzz 100, wait 100,
                // buzz 200, wait 100, buzz 500); from O the channel's settings govern vibration
                // and lights.
                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setChannelId(CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.iconotif)
                        .setTicker(mMessage)
                        .setCustomBigContentView(contentView)
                        .setCustomContentView(contentView2)
                        .setColor(ContextCompat.getColor(context, R.color.notif_color))
                        .setContentText(mMessage)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                        .setLights(Color.RED, 500, 500);
            } else {
                // Before O there is no channel to create; only the collapsed layout is supplied,
                // and it is used as the big content view.
                builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.iconotif)
                        .setTicker(mMessage)
                        .setCustomBigContentView(contentView2)
                        .setColor(ContextCompat.getColor(context, R.color.notif_color))
                        .setContentText(mMessage)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[]{100, 100, 100, 200, 100, 500})
                        .setLights(Color.RED, 500, 500);
            }
            return builder;
        } catch (Throwable ignored) {
        }
        return null;
    }
}
