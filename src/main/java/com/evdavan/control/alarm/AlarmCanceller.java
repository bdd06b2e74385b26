package com.evdavan.control.alarm;

import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

/** Removes a posted notification, logging under the caller's tag. */
public class AlarmCanceller {

    public static void cancel(Context context, String tag, int notificationId) {
        Log.i(tag, "cancel notification " + notificationId);
        NotificationManagerCompat.from(context).cancel(notificationId);
    }
}
