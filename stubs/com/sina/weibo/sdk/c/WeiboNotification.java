/*
 * Stand-in for the Weibo SDK's WeiboNotification: a built notification (see n, its builder) that
 * show(id) posts through the NotificationManager.
 */
package com.sina.weibo.sdk.c;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class WeiboNotification {

    private final Context context;
    private final Notification notification;

    public WeiboNotification(Context context, Notification notification) {
        this.context = context.getApplicationContext();
        this.notification = notification;
    }

    public void show(int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
