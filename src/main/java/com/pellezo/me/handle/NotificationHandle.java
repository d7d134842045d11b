/*
 * Adds nothing to RongPushHandler; the constructor only passes the context up, so all behaviour
 * lives in the parent class.
 */
package com.pellezo.me.handle;

import android.content.Context;

import com.pellezo.me.marker.RongPushHandler;

/**
 * The main screen's push handler: RongPushHandler under the name MainActivity uses (opens a rich
 * content push's moment, shows business notifications).
 */
public class NotificationHandle extends RongPushHandler {
    public NotificationHandle(Context context) {
        super(context);
    }
}
