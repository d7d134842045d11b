/*
 * Collects title, content, sub-text and content-intent values through chained setters, then builds
 * a NotificationCompat notification from them and wraps it in a WeiboNotification. The sound and
 * vibration pattern are applied only when they are non-null. The small icon is looked up by
 * resource name, with a system icon as fallback.
 */
package com.sina.weibo.sdk.c;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class n {

    private String a;
    private String b;
    private PendingIntent d;
    private String c;
    private Uri f;
    private long[] e;

    /**
     * Resolves a resource id by name and type in the application's own package. It returns 0 when
     * getIdentifier finds no match, or when the package lookup throws NameNotFoundException, which
     * is caught and printed here.
     */
    private static int a(Context context, String name, String type) {
        String pkgName = context.getApplicationContext().getPackageName();
        PackageManager pkgMkr = context.getPackageManager();
        Resources resources;
        int resourceId = 0;
        try {
            resources = pkgMkr.getResourcesForApplication(pkgName);
            resourceId = resources.getIdentifier(name, type, pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    public static n a() {
        return new n();
    }

    /**
     * Any id of 0 or below means the named drawable was not found, so the platform's info dialog
     * icon is used instead.
     */
    private static int b(Context context) {
        int resourceId = a(context, "com_sina_weibo_sdk_weibo_logo", "drawable");
        if (resourceId <= 0) {
            resourceId = android.R.drawable.ic_dialog_info;
        }
        return resourceId;
    }

    /**
     * Each call builds a new notification from the current field values. Auto-cancel is set, so
     * the notification is dismissed when tapped, and the timestamp is the moment of this call.
     */
    public WeiboNotification a(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setAutoCancel(true);

        builder.setContentIntent(d);

        builder.setContentTitle(a);

        int logoResId = b(context);
        builder.setSmallIcon(logoResId);
        
        builder.setWhen(System.currentTimeMillis());

        if (f != null) {
            builder.setSound(f);
        }

        if (e != null) {
            builder.setVibrate(e);
        }
        // The cast assumes ResourceManager returns a BitmapDrawable for this file name, because
        // its bitmap becomes the large icon.
        BitmapDrawable drawable = (BitmapDrawable) ResourceManager.getDrawable(context, "weibosdk_notification_icon.png");
        builder.setLargeIcon(drawable.getBitmap());

        builder.setContentText(b);

        builder.setSubText(c);

        Notification notification = builder.build();

        return new WeiboNotification(context, notification);
    }

    /**
     * Each setter stores its value and returns this, so calls can be chained after n.a() and
     * finished with a(Context).
     */
    public n a(PendingIntent contentIntent) {
        this.d = contentIntent;
        return this;
    }

    public n a(String title) {
        this.a = title;
        return this;
    }

    public n b(String content) {
        this.b = content;
        return this;
    }

    public n c(String subText) {
        this.c = subText;
        return this;
    }
}
