package com.evdavan.aio.music.service;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Sound and vibration of a notification channel: the default notification sound, or silence. */
public class ChannelConfigurator {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void configure(NotificationChannel channel, boolean ringtoneEnabled) {
        if (ringtoneEnabled) {
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            channel.enableVibration(true);
        } else {
            channel.setSound(null, null);
            channel.enableVibration(false);
        }
    }
}
