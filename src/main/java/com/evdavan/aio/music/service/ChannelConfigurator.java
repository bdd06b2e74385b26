package com.evdavan.aio.music.service;

import android.app.NotificationChannel;

/** Sets whether a notification channel rings: a silent channel has no sound and no vibration. */
public class ChannelConfigurator {
    public static void configure(NotificationChannel channel, boolean ringtoneEnable) {
        channel.enableVibration(ringtoneEnable);
        if (!ringtoneEnable) {
            channel.setSound(null, null);
        }
    }
}
