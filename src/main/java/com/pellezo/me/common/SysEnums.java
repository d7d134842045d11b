/*
 * Groups the app's number-coded enums, each constant carrying its number in a field. Code must
 * compare getValue() rather than ordinal(). Declaration order does not always match the numbers
 * (EnumSolarEnergyStatus declares 1, 3, 2), and some number sets have gaps. Apart from
 * EnumScroll.getScroll, no enum here maps a number back to a constant, so callers match numbers
 * against getValue() themselves.
 */
package com.pellezo.me.common;

import com.pellezo.me.R;

/**
 * 系统枚举. Each getValue() is the number the server, the database, intents and broadcasts carry,
 * so the values must not change.
 */
public class SysEnums {

    /**
     * 店铺/身边事认证状态. Authing (1) is the state of a new item and of a shop that can still
     * pay for authentication; Pass (2) is authenticated.
     */
    public enum EnumAuthStatus {
        /**
         * getDisplay gives the Chinese label stored with each status.
         */
        Authing(1, "认证中"),
        Pass(2, "已认证");

        private final int value;
        private final String display;

        EnumAuthStatus(int value, String display) {
            this.value = value;
            this.display = display;
        }

        public int getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }
    }

    /**
     * 好友加入状态 (Friend.JoinStatus; 0 means unknown).
     */
    public enum EnumFriendStatus {
        /**
         * 1 and 2 are invitations this user sent, 3 and 4 are invitations received, each as not
         * accepted or accepted. A JoinStatus of 0 matches none of them.
         */
        InvitationNotAccepted(1, "已邀请,未接受"),
        InvitationAccepted(2, "已邀请,已接受"),
        BeInvitedNotAccepted(3, "被邀请,未接受"),
        BeInvitedAccepted(4, "被邀请,已接受");

        private final int value;
        private final String display;

        EnumFriendStatus(int value, String display) {
            this.value = value;
            this.display = display;
        }

        public int getValue() {
            return value;
        }

        public String getDisplay() {
            return display;
        }
    }

    /**
     * 云图数据类型 (CloudDataModel.DataType); the same numbers as EnumMarkerType's Moment and
     * Landmark, because the marker dialog compares the two.
     */
    public enum EnumLbsDataType {
        Moment(1),
        Landmark(2);

        /**
         * Changing a number here needs the same change in EnumMarkerType, or the marker dialog's
         * comparison stops matching.
         */
        private final int value;

        EnumLbsDataType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 首页侧滑菜单项, in menu order. getMenuTitle() is the row text; getTargetName() is the screen
     * the row opens (null for MenuHs, which moves the map instead). The screen is looked up by
     * class name, so a menu row never ties this class to the screens it opens.
     */
    public enum EnumMainMenuItem {
        MenuHs(1, "回到HS", R.mipmap.ic_flag, null),
        MenuMyCenter(2, "个人中心", R.mipmap.ic_person_outline_blue_72, "com.pellezo.me.activity.MyCenterActivity"),
        MenuMessage(3, "消息中心", R.mipmap.ic_pillowtalk_white, "com.pellezo.me.activity.MessageCenterActivity"),
        MenuIntegral(4, "我的金米", R.mipmap.ic_hot, "com.pellezo.me.activity.IntegralActivity"),
        MenuCollect(5, "我的收藏", R.mipmap.ic_star_yellow_24dp, "com.pellezo.me.activity.MyCollectActivity"),
        MenuBuild(6, "收藏的建筑", R.mipmap.ic_information_collection, "com.pellezo.me.activity.CollectionActivity"),
        MenuThings(7, "我身边的事", R.mipmap.ic_dynamic, "com.pellezo.me.activity.ThingsAroundActivity"),
        MenuShop(8, "我的店铺", R.mipmap.ic_landmark, "com.pellezo.me.activity.ShopkeeperActivity"),
        MenuRecommend(9, "晴川推荐", R.mipmap.ic_information_hot, "com.pellezo.me.activity.RecommendActivity"),
        MenuRank(10, "排行榜", R.mipmap.ic_normal, "com.pellezo.me.activity.RankActivity"),
        MenuSetting(11, "设置", R.mipmap.ic_more, "com.pellezo.me.activity.SettingActivity");

        /**
         * Equals the declaration position plus one, from 1 to 11, so sorting by it keeps menu
         * order.
         */
        private final int order;
        private final String text;
        /**
         * Icon resource id of the menu row.
         */
        private final int drawable_id;
        private final String targetName;

        EnumMainMenuItem(int order, String text, int drawable_id, String targetName) {
            this.order = order;
            this.text = text;
            this.drawable_id = drawable_id;
            this.targetName = targetName;
        }

        public int getOrder() {
            return order;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the same string as getText.
         */
        public String getMenuTitle() {
            return text;
        }

        public int getDrawable_id() {
            return drawable_id;
        }

        /**
         * The Activity class the row opens, or null when the row opens none.
         */
        public Class<?> getTargetName() {
            // MenuHs returns here without any class lookup.
            if (targetName == null) {
                return null;
            }
            try {
                // Resolved on every call. A name that matches no class also returns null, which
                // callers cannot tell apart from MenuHs.
                return Class.forName(targetName);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    /**
     * Marker列表广播的操作 ("marker_opertion_type"; 0 means none).
     */
    public enum EnumMarkerOperationType {
        /**
         * No constant carries the 0 that means none, so a broadcast with 0 matches nothing here.
         */
        Add(1),
        Change(2),
        Remove(3);

        private final int value;

        EnumMarkerOperationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Marker图标大小.
     */
    public enum EnumMarkerStatus {
        SmallIcon(1),
        BigIcon(2);

        private final int value;

        EnumMarkerStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Marker类型. Moment and Landmark carry the MomentType numbers (1 身边事, 2 身边店/地标).
     */
    public enum EnumMarkerType {
        Moment(1),
        Landmark(2),
        /**
         * Build has no MomentType counterpart, so only 1 and 2 can be compared with moment data.
         */
        Build(3);

        private final int value;

        EnumMarkerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 消息中心类型. Moment and LandMark are also the MomentType numbers of the item a message is
     * about; the collected types are message types of their own.
     */
    public enum EnumMessageCenterType {
        Moment(1),
        LandMark(2),
        /**
         * Numbered after the two MomentType values, so 3 and 4 never clash with them.
         */
        CollectedComent(3),
        CollectedMomentAppend(4);

        private final int value;

        EnumMessageCenterType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 融云消息类型. getName() is the text recorded for a message whose content is not text.
     */
    public enum EnumMessageType {
        /**
         * Numbers 4 and 6 have no constant, so a message of either type matches none of these.
         */
        Code1(1, "文本"),
        Code2(2, "[图片]"),
        Code3(3, "[语音]"),
        Code5(5, "[图文]"),
        Code7(7, "[好友通知]"),
        Code8(8, "[通知]"),
        Code99(99, "[链接]");

        private final int value;
        private final String name;

        EnumMessageType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 身边事类型 (MomentType): 1 身边事, 2 身边店(地标).
     */
    public enum EnumMomentType {
        Moment(1),
        Landmark(2);

        private final int value;

        EnumMomentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 推送业务码 (BizCode, "push_business_key"); getValue() is the code's number.
     */
    public enum EnumPushBusiness {
        /** 加好友被请求 */
        Code1(1),
        /**
         * Constants without a note carry only their number; the codes jump from 19 to 90 and then
         * to 99.
         */
        Code2(2),
        Code3(3),
        /** 聊天消息 / 加好友请求被接收 */
        Code4(4),
        Code5(5),
        Code6(6),
        Code7(7),
        /** 删除好友 */
        Code8(8),
        /** 好友头像改变 */
        Code9(9),
        /** 好友信息改变 */
        Code10(10),
        /** 分享的身边事 */
        Code11(11),
        Code12(12),
        /** 分享的身边店 */
        Code13(13),
        Code14(14),
        Code15(15),
        /** 金米 */
        Code16(16),
        Code17(17),
        Code18(18),
        Code19(19),
        /** 网页通知 */
        Code90(90),
        /** 推送的网页链接 */
        Code99(99);

        private final int value;

        EnumPushBusiness(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * WebView滚动状态, as the page's onScrollEvent(int) reports it: 1 at the top, else 0.
     */
    public enum EnumScroll {
        NotTop(0),
        Top(1);

        private final int value;

        EnumScroll(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The state with this number; any number but 1 is NotTop.
         */
        public static EnumScroll getScroll(int value) {
            // getScroll(1) gives Top; getScroll(0), getScroll(2) and getScroll(-1) all give
            // NotTop.
            return value == Top.value ? Top : NotTop;
        }
    }

    /**
     * 分享内容类型.
     */
    public enum EnumShareContentType {
        Image(1),
        Webpage(2);

        private final int value;

        EnumShareContentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 分享渠道, one per row of the share panel.
     */
    public enum EnumShareType {
        WeChat(1),
        WxCircle(2),
        Sina(3),
        Friends(4);

        private final int value;

        EnumShareType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 建筑太阳能状态 (Build.SolarEnergyStatus), as BuildDetailsView shows them: 2 not suitable,
     * 3 faulty (no temperature).
     */
    public enum EnumSolarEnergyStatus {
        Fit(1),
        /**
         * Declared out of number order: ordinal() gives 0, 1, 2 for the values 1, 3, 2, so only
         * getValue() is the status number.
         */
        Fault(3),
        NotSuitable(2);

        private final int value;

        EnumSolarEnergyStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * WebView刷新动作.
     */
    public enum EnumWebViewRefreshType {
        /**
         * Uses the same 1 and 2 as EnumMomentType's Moment and Landmark.
         */
        MomentCount(1),
        LandmarkCount(2);

        private final int value;

        EnumWebViewRefreshType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 是/否 flags such as MarkTopLeftPicFlag.
     */
    public enum EnumYesNo {
        /**
         * No is 0 and Yes is 1, the usual int encoding of a flag.
         */
        No(0),
        Yes(1);

        private final int value;

        EnumYesNo(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
