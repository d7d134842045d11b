/*
 * Key names under which the signed-in user's token, ID, profile, points, store details and sync
 * markers are written and later read back, along with flags for first launch, push handling,
 * version updates and list refreshes. Each key is a distinct literal, so a value stored under one
 * key never overwrites another.
 */
package com.pellezo.me.common;

public class SysKeys {
    public static final String SHARED_USER_TOKEN = "shared_user_token";
    public static final String SHARED_SYNC_BUILD = "shared_sync_build";
    public static final String SHARED_USER_ID = "shared_user_id";
    /**
     * Unlike its neighbours, this key has no shared_ prefix; code that reads the timestamp must
     * use this exact string.
     */
    public static final String SYNC_BUILD_TIMESTAMP = "sync_build_timestamp";//同步Build timestamp
    public static final String SHARED_USER_MOBILE = "shared_user_mobile";
    public static final String SHARED_USER_NICKNAME = "shared_user_nickname";
    public static final String SHARED_USER_PHOTO= "shared_user_photo";
    public static final String SHARED_USER_PHOTO_NAME= "shared_user_photo_name";
    public static final String SHARED_USER_POINTS = "shared_user_points";
    public static final String SHARED_USER_QR_CODE = "shared_user_qr_code";

    /**
     * Store ID, name and logo are kept under three separate keys, so updating one leaves the other
     * two unchanged.
     */
    public static final String SHARED_USER_STOREID = "shared_user_storeid";
    public static final String SHARED_USER_STORENAME = "shared_user_storename";
    public static final String SHARED_USER_STORELOGO = "shared_user_storelogo";

    /**
     * Holds the RongCloud token, which is separate from the app's own login token stored under
     * SHARED_USER_TOKEN.
     */
    public static final String SHARED_USER_RONGCLOUD_TOKEN = "shared_user_rongcloud_token";
    public static final String SHARED_USER_MONEY = "shared_user_money";
    /**
     * 判断是否第一次进入地标界面
     */
    public static final String SHARED_IS_FIRST_OPEN_LANDMAR = "shared_is_first_open_landmar";

    /**
     * 推送过来的消息key 用于消息的修改
     */
    public static final String PUSH_MESSAGE_KEY = "push_message_key";
    /**
     * 推送过来的商家认证消息 标识
     */
    public static final String PUSH_BUSINESS_KEY = "push_business_key";
    /**
     * 当前的版本更新
     */
    public static final String CURRENT_VERSION_UPDATA = "is_version_updara";
    /**
     * 好友列表是否更新
     */
    public static final String IS_UPDATE_FRIENDS = "is_update_friends";
    /**
     * Build列表是否更新
     */
    public static final String IS_UPDATE_BUILDS = "is_update_builds";


    /**
     * 心聊客服请求标识
     */
    public static final String CUSTOMER_BUSINESS_TAG = "customer_business_tag";

    /**
     * 朋友加入状态
     */
    public static final String FRIEND_JOIN_STATUS = "friend_join_status";

}
