package com.evdavan.aio.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import util.SPUtils;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushWithUrlAndVipPostsANotificationThatOpensSplash() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("title", "Sleep better")
                .addData("url", "https://h5.example/offer")
                .addData("vip", "reset")
                .build());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Sleep better", shadowOf(posted.get(0)).getContentTitle().toString());

        // The tap opens the launcher with the push extras.
        posted.get(0).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evdavan.aio.activity.SplashActivity", started.getComponent().getClassName());
        assertEquals("https://h5.example/offer", started.getStringExtra("url"));
        assertEquals("reset", started.getStringExtra("vip"));
    }

    @Test
    public void pushWithoutUrlOrVipPostsNothingAndTheTokenIsStored() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("title", "hi").build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        service.onNewToken("token-1");
        assertEquals("token-1", SPUtils.getString("FCM", ""));
    }
}
