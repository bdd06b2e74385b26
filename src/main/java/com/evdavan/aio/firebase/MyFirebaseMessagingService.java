package com.evdavan.aio.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evdavan.aio.R;

import java.util.Map;

import util.SPUtils;

/**
 * FCM: a push with a {@code url} or {@code vip} field is shown as a notification whose tap opens
 * SplashActivity with those extras (Splash keeps them in {@link #pushUrl} / {@link #pushVip}).
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String CHANNEL_ID = "push";
    static final String SPLASH_ACTIVITY = "com.evdavan.aio.activity.SplashActivity";

    /** The page a tapped push asks for; read by the start screens. */
    public static String pushUrl;
    /** Non-empty when a tapped push asks to reset VIP. */
    public static String pushVip;
    /** A paywall page to show on the home screen once (MainActivity clears it). */
    public static String inAppMessageUrl;

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String url = data.get("url");
        String vip = data.get("vip");
        if (!TextUtils.isEmpty(data.get("inAppMessageUrl"))) {
            inAppMessageUrl = data.get("inAppMessageUrl");
        }
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(vip)) {
            return;
        }
        String title = data.get("title");
        String body = data.get("body");
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            if (title == null) title = notification.getTitle();
            if (body == null) body = notification.getBody();
        }
        sendNotification(this, title, body, url, vip);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        SPUtils.putString("FCM", token);
    }

    private static void sendNotification(Context context, String title, String body, String url, String vip) {
        // The launcher, named by class so the push does not need the start screen's code.
        Intent intent = new Intent().setClassName(context, SPLASH_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("vip", vip);
        int id = (int) System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(id, builder.build());
    }
}
