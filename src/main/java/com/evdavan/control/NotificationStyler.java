package com.evdavan.control;

import androidx.core.app.NotificationCompat;

/** What the app's remind notifications share before each sets its own content: a tap dismisses it. */
public class NotificationStyler {

    public static void apply(NotificationCompat.Builder builder) {
        builder.setAutoCancel(true);
    }
}
