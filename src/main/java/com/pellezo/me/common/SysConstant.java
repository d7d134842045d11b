/*
 * Collects app-wide constants: the RongCloud key and push tag, two fixed system user IDs, storage
 * and intent-extra keys, broadcast action names, paging sizes and a small latitude/longitude
 * offset. Every field is a static final primitive or String set from a literal, so the compiler
 * inlines each value into the classes that use it. A changed value therefore only takes effect
 * once those classes are rebuilt.
 */
package com.pellezo.me.common;

/**
 * 系统常量
 */
public class SysConstant {
    /**
     * 融云APPKEY
     */
    public static final String RONG_CLOUN_APP_KEY = "YOUR_RONG_CLOUD_APP_KEY";
    /**
     * 用于融云推送接收使用
     */
    public static final String RONG_CLOUN_PUSH_TAG = "io.rong.push";

    /**
     * Key for the friend greeting value; like the other String keys here it is matched by exact
     * content, so the code that writes it and the code that reads it must both use this constant.
     */
    public static final String FRIEND_HELLO = "friend_hello";

    public static final String FIRST_MOMENT_DETAIL = "detail_guide";
    /**
     * 是否请求摄像头
     */
    public static final int ACTION_PELLEZO_CAPTURE_REQUEST = 1;
    /**
     * 是否请求通讯录
     */
    public static final int ACTION_PELLEZO_CONTACTS_REQUEST = 2;
    /**
     * 好友体系 点攻 用户ID
     */
    public static final String ROBOT_FRIEND_USER_ID = "88888888-8888-8888-8888-888888888888";
    /**
     * 好友体系 擦肩 用户ID
     */
    public static final String ADD_FRIEND_USER_ID = "66666666-6666-6666-6666-666666666666";

    public static final String RONG_CLOUD_DATA_KEY = "rong_cloud_data";

    public static final String RONG_CLOUD_CONNECTION_STATUS = "rong_cloud_connection_status";
    public static final String RONG_CLOUD_TARGET_ID = "rong_cloud_target_id";

    public static final String HOME_GUIDE_KEY = "home_guide";
    public static final String FITSET_THING_AROUND = "thing_around";


    public static final int VERTICAL_MIN_DISTANCE = 5;
    public static final int MIN_VELOCITY = 0;
    /**
     * PAGE_SIZE and MOMMENT_PAGE_SIZE are separate constants that both hold 10, so either can be
     * changed without affecting the other; PICTURE_PAGE_SIZE holds 9.
     */
    public static final int PAGE_SIZE = 10;//分页大小
    public static final int MOMMENT_PAGE_SIZE = 10;//分页大小
    public static final int PICTURE_PAGE_SIZE = 9;//分页大小

    /**
     * Each broadcast action name from here down is a distinct string, so a receiver filtering on
     * one action never matches another.
     */
    public static final String ACTION_PELLEZO_RECEIVE_MESSAGE = "action_pellezo_receive_message";

    public static final String ACTION_PELLEZO_RECEIVE_REFRESH = "action_pellezo_receive_refresh";
    public static final String ACTION_PELLEZO_RECEIVE_SCROLL = "action_pellezo_receive_scroll";
    public static final String ACTION_PELLEZO_RECEIVE_RELEASE = "action_pellezo_receive_release";
    public static final String ACTION_PELLEZO_AGREE_REQUEST = "action_pellezo_agree_request";

    public static final String ACTION_PELLEZO_BUSINESS_RECEIVE = "action_pellezo_business_receive";

    public static final String ACTION_PELLEZO_RECEIVE_MARKER = "action_pellezo_receive_marker";

    public static final String ACTION_PELLEZO_RECEIVE_REFRESH_MARKER = "action_pellezo_receive_refresh_marker";
    public static final String ACTION_PELLEZO_FRIEND_DELETE = "action_pellezo_friend_delete";
    /**
     * The value carries an "action_pellezo_rong_cloud" prefix that does not match the constant name.
     */
    public static final String ACTION_RONGCLOUD_CONNECTION_STATUS = "action_pellezo_rong_cloud_connection_status";
    /**
     * 纬度微偏移量
     */
    public static final double D_LATITUDE = 0.00185;
    /**
     * 经度微偏移量
     */
    public static final double D_LONGITUDE = -0.00463;
}
