/*
 * Posts custom-layout notifications that open a given activity when tapped.
 * generateCustomStyleNotification gets a builder from AlarmNotifier and stores the two RemoteViews
 * on it. It then passes the builder to createNotificationChannel, which registers its channel on
 * Android 8.0 and later. Finally it builds a decorated custom-view notification from that
 * builder's views, priority and lock-screen visibility, and posts it under the caller's id.
 */
package util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.evdavan.aio.R;
import com.evdavan.aio.music.service.ChannelConfigurator;
import com.evdavan.control.alarm.AlarmNotifier;

public class NotificationUtil {

    public static final String TAG = "NotificationUtil";

    public static final int NOTIFICATION_REMIND_ID = 2001; //提醒通知ID 默认

    /**
     * 创建通知渠道，返回渠道id
     */
    public static String createNotificationChannel(Context context, AlarmNotifier.NotificationData notificationData) {
        // Stays null below Android 8.0, where channels don't exist and the compat builder ignores
        // the channel id.
        String channelId = null;
        // 只有在版本号高于Android8.0时才创建渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            channelId = notificationData.getChannelId();

            //通知渠道名称
            CharSequence channelName = notificationData.getChannelName();
            //通知渠道描述
            String channelDes = notificationData.getChannelDescription();
            //通知渠道重要级别
            int importance = notificationData.getImportance();
            //是否响铃
            boolean ringtoneEnable = notificationData.isRingtoneEnabled();
            //锁屏通知等级
            int lockScreenVisibility = notificationData.getLockScreenVisibility();

            //设置渠道参数参数
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription(channelDes);
            ChannelConfigurator.configure(notificationChannel, ringtoneEnable);
            notificationChannel.setLockscreenVisibility(lockScreenVisibility);

            // Re-registering an existing channel id updates its name and description but not its
            // importance or sound, so changing those settings needs a new id.
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //将通知渠道注册到系统
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    public static void generateCustomStyleNotification(Context context,
                                                       RemoteViews remoteViews,
                                                       RemoteViews headsUpRemoteViews,
                                                       final int notifyId,
                                                       Class tagertAct) {
        try {
            // A null context returns silently, and any other failure inside the try is only
            // printed, so callers never learn whether the notification was posted.
            if(context == null) {
                return;
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from (context);
            AlarmNotifier.NotificationBuilder notifyData = AlarmNotifier.newNotificationBuilder(context);

            notifyData.setContentView(remoteViews);
            notifyData.setHeadsUpContentView(headsUpRemoteViews);

            // notifyData is passed as the NotificationData source, so the channel settings come
            // from the same builder as the views.
            String channelId = createNotificationChannel(context, notifyData);
            NotificationCompat.DecoratedCustomViewStyle style = new NotificationCompat.DecoratedCustomViewStyle();

            Intent openIntent = new Intent(context, tagertAct);
            // With request code 0 and an intent holding only a component, repeated calls for the
            // same activity reuse one PendingIntent. FLAG_IMMUTABLE sets the mutability that
            // Android 12 requires.
            android.app.PendingIntent actionIntent = android.app.PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            // DEFAULT_SOUND and priority only take effect below Android 8.0; from 8.0 on, the
            // channel's importance and sound govern.
            builder.setStyle(style)
                    .setSmallIcon(R.drawable.notifier_small_icon)
                    .setCustomContentView(notifyData.getContentView())
                    .setCustomHeadsUpContentView(notifyData.getHeadsUpContentView())
                    .setContentIntent(actionIntent)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND)
                    .setCategory(NotificationCompat.CATEGORY_SOCIAL)
                    .setPriority(notifyData.getPriority())
                    .setVisibility(notifyData.getLockScreenVisibility());

            Notification notification = builder.build();

            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            notificationManager.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
