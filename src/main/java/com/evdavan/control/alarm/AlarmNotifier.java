package com.evdavan.control.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evdavan.aio.R;

/** The channel and look of the reminder notifications that util.NotificationUtil posts. */
public class AlarmNotifier {

    public static NotificationBuilder newNotificationBuilder(Context context) {
        NotificationBuilder builder = new NotificationBuilder();
        builder.channelId = "remind";
        builder.channelName = context.getString(R.string.remind_channel_name);
        builder.channelDescription = context.getString(R.string.remind_channel_description);
        builder.importance = NotificationManager.IMPORTANCE_HIGH;
        builder.ringtoneEnabled = true;
        builder.lockScreenVisibility = NotificationCompat.VISIBILITY_PUBLIC;
        builder.priority = NotificationCompat.PRIORITY_HIGH;
        return builder;
    }

    /** A notification channel's settings. */
    public static class NotificationData {
        String channelId;
        CharSequence channelName;
        String channelDescription;
        int importance;
        boolean ringtoneEnabled;
        int lockScreenVisibility;

        public String getChannelId() {
            return channelId;
        }

        public CharSequence getChannelName() {
            return channelName;
        }

        public String getChannelDescription() {
            return channelDescription;
        }

        public int getImportance() {
            return importance;
        }

        public boolean isRingtoneEnabled() {
            return ringtoneEnabled;
        }

        public int getLockScreenVisibility() {
            return lockScreenVisibility;
        }
    }

    /** The channel plus the custom views and priority of one notification. */
    public static class NotificationBuilder extends NotificationData {
        int priority;
        private RemoteViews contentView;
        private RemoteViews headsUpContentView;

        public int getPriority() {
            return priority;
        }

        public RemoteViews getContentView() {
            return contentView;
        }

        public void setContentView(RemoteViews contentView) {
            this.contentView = contentView;
        }

        public RemoteViews getHeadsUpContentView() {
            return headsUpContentView;
        }

        public void setHeadsUpContentView(RemoteViews headsUpContentView) {
            this.headsUpContentView = headsUpContentView;
        }
    }
}
