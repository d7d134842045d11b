/*
 * Stand-in for RongCloud IMKit's RongContext: the application context wrapper that RongIM.init
 * creates, holding the user, public service and discussion caches.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.LruCache;

import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final LruCache<String, UserInfo> userInfoCache = new LruCache<>(256);
    private final LruCache<String, PublicServiceProfile> publicServiceInfoCache = new LruCache<>(64);
    private final LruCache<String, Discussion> discussionCache = new LruCache<>(64);

    private RongContext(Context base) {
        super(base);
    }

    /** Each init (one per application start) makes a new context with empty caches. */
    static void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new RongContext(app != null ? app : context);
    }

    /** Null before RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }

    public LruCache<String, UserInfo> getUserInfoCache() {
        return userInfoCache;
    }

    public LruCache<String, PublicServiceProfile> getPublicServiceInfoCache() {
        return publicServiceInfoCache;
    }

    public LruCache<String, Discussion> getDiscussionCache() {
        return discussionCache;
    }
}
