/*
 * Posts status-bar notifications through NotificationCompat on one channel, which is created the
 * first time it is needed on Android 8 and later. Callers choose the id, and posting again with
 * the same id replaces the notification on screen. showBuildNotification relies on that with its
 * fixed id, so only the latest building-change message is shown.
 */
package com.pellezo.framework.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pellezo.me.R;

/**
 * 通知栏帮助类: posts the app's status-bar notifications on one channel.
 */
public class NotificationHelper {

    /**
     * Id of the friend-request notification, so a newer request replaces the older one.
     */
    public static final int ADD_FRIEND_ID = 0x1001;
    /**
     * Id of the building-change notification.
     */
    public static final int BUILD_ID = 0x1002;

    /**
     * The one channel every notification here is posted on; its visible name is the app name.
     */
    private static final String CHANNEL_ID = "pellezo_message";

    /**
     * Posts (or, with the same id, replaces) a notification that opens pendingIntent when tapped
     * and then goes away.
     */
    public static void showNotification(Context context, String title, String text,
                                        PendingIntent pendingIntent, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; once created, later calls find the channel and skip
        // this step.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The id is the only key, with no tag, so any two notifications given the same id replace
        // each other.
        manager.notify(id, builder.build());
    }

    /**
     * The building-change notification; each one replaces the previous.
     */
    public static void showBuildNotification(Context context, String title, String text,
                                             PendingIntent pendingIntent) {
        showNotification(context, title, text, pendingIntent, BUILD_ID);
    }
}
