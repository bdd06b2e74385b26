package com.evdavan.control.alarm;

import android.content.Context;

import com.evdavan.aio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of the Halloween remind notification that halloween.HalloweenReceiver and
 * HalloweenForegroundService post: the picture, titles and text, on the reminder channel of
 * AlarmNotifier (its priority and lock-screen visibility too).
 */
public class AlarmRemindProvider {

    public static AlarmRemindInfo getRemindInfo(Context context) {
        AlarmNotifier.NotificationBuilder channel = AlarmNotifier.newNotificationBuilder(context);
        AlarmRemindInfo info = new AlarmRemindInfo();
        info.channelId = channel.channelId;
        info.channelName = channel.channelName;
        info.channelDescription = channel.channelDescription;
        info.importance = channel.importance;
        info.ringtoneEnabled = channel.ringtoneEnabled;
        info.lockScreenVisibility = channel.lockScreenVisibility;
        info.priority = channel.priority;
        info.pictureResId = R.drawable.img_halloween_notification_big;
        info.title = context.getString(R.string.halloween_remind_title);
        info.text = context.getString(R.string.halloween_remind_text);
        info.styleTitle = info.title;
        info.styleSummary = info.text;
        return info;
    }

    /** One remind notification: its channel settings plus what it shows. */
    public static class AlarmRemindInfo extends AlarmNotifier.NotificationBuilder {
        int pictureResId;
        String title;
        String text;
        String styleTitle;
        String styleSummary;
        // The people the notification names (NotificationCompat.Builder.addPerson); the Halloween
        // remind names none.
        final List<String> entries = new ArrayList<>();

        public int getPictureResId() {
            return pictureResId;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getStyleTitle() {
            return styleTitle;
        }

        public String getStyleSummary() {
            return styleSummary;
        }

        public List<String> getEntries() {
            return entries;
        }
    }
}
