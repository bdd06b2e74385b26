package com.evdavan.aio.firebase;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.annotation.RequiresApi;

/**
 * Sets a notification channel's sound before the channel is created (a null sound makes it silent).
 */
@RequiresApi(26)
public class NotificationChannelHelper {

    public static void apply(NotificationChannel channel, Uri sound, AudioAttributes attributes) {
        channel.setSound(sound, attributes);
    }
}
