/*
 * Defines each server endpoint as a string built once from the base_api string resource: BASE_URL
 * appends /pellezo, and each endpoint appends its own path to BASE_URL through MessageFormat.
 * Interface fields are implicitly public static final, and their initializers run when the
 * interface is first initialized, so the application instance must be available before any
 * endpoint is read. Several names resolve to the same address, such as the collection entries and
 * both moment/get entries. For those, only the request method or parameters a caller sends tell
 * the requests apart.
 */
package com.pellezo.me.common;

import com.pellezo.me.R;

import java.text.MessageFormat;

/**
 * Because this is an interface, a class that implements it can use these constants without the
 * URLS prefix; none of these values is rebuilt per request, and each one is fixed from the moment
 * the interface is initialized.
 */
public interface URLS {


    /**
     * "/pellezo" is appended directly, so base_api should not end with "/". If base_api is B,
     * BASE_URL is B/pellezo.
     */
    String BASE_URL = MyApplication.getInstance().getString(R.string.base_api)+"/pellezo";
    /**
     * BASE_URL is passed as a format argument, not as the pattern, so quotes or braces inside it
     * are inserted literally. B/pellezo becomes B/pellezo/common/getsysconfig.
     */
    String COMMON_SYS_CONFIG = MessageFormat.format("{0}/common/getsysconfig", BASE_URL);

    /**
     * This resolves to B/pellezo/sms/login, which is separate from the USER_LOGIN path.
     */
    String SMS_LOGIN_CODE = MessageFormat.format("{0}/sms/login", BASE_URL);
    /**
     * 用户登录
     */
    String USER_LOGIN = MessageFormat.format("{0}/user/login", BASE_URL);
    /**
     * 用户退出登录
     */
    String USER_LOGOUT = MessageFormat.format("{0}/user/logout", BASE_URL);
    /**
     * 同步数据
     */
    String COMMON_SYNC_DATA = MessageFormat.format("{0}/common/syncdata", BASE_URL);

    /**
     * Resolves to B/pellezo/common/initsyncdata, a different path from COMMON_SYNC_DATA's
     * B/pellezo/common/syncdata, so the initial sync and the later syncs hit separate endpoints.
     */
    String COMMON_INIT_SYNC_DATA = MessageFormat.format("{0}/common/initsyncdata", BASE_URL);

    /**
     * Resolves to B/pellezo/build with no trailing slash, as do FRIEND_BASE, MOMENT_BASE,
     * LANDMARK_BASE and STORE_BASE, so a caller adding a segment such as an ID must supply its own
     * leading slash.
     */
    String BUILD_GET_DETAILS = MessageFormat.format("{0}/build", BASE_URL);


    /**
     * COLLECTION_LIST, COLLECTION_ADD and COLLECT_GET_PAGER all resolve to B/pellezo/collection;
     * only the request a caller builds around this URL separates listing, paging and adding.
     */
    String COLLECTION_LIST = MessageFormat.format("{0}/collection", BASE_URL);
    String COLLECTION_ADD = MessageFormat.format("{0}/collection", BASE_URL);
    /**
     * Cancelling uses its own B/pellezo/collection/cancel path rather than the shared collection
     * address.
     */
    String COLLECTION_CANCEL = MessageFormat.format("{0}/collection/cancel", BASE_URL);
    /**
     * 修改用户信息
     */
    String USER_MODIFY = MessageFormat.format("{0}/user/modifyuser", BASE_URL);
    /**
     * Resolves to B/pellezo/user/uploadphoto, a different path from USER_MODIFY at
     * B/pellezo/user/modifyuser, so a photo upload and a profile edit are separate requests.
     */
    String USER_UPLOAD_PHOTO = MessageFormat.format("{0}/user/uploadphoto", BASE_URL);
    /**
     *根据用户id 获取个人信息
     */
    String USER_GET_USER = MessageFormat.format("{0}/user", BASE_URL);

    /**
     * Resolves to B/pellezo/user/usercenter, which is distinct from USER_GET_USER at
     * B/pellezo/user and from USER_GET_USER_BY_ID at B/pellezo/user/friend.
     */
    String USER_USER_CONTER = MessageFormat.format("{0}/user/usercenter", BASE_URL);
    /**
     * 获取好友用户信息
     */
    String USER_GET_USER_BY_ID = MessageFormat.format("{0}/user/friend", BASE_URL);
    /**
     * 好友BASE_URL
     */
    String FRIEND_BASE = MessageFormat.format("{0}/friend", BASE_URL);
    /**
     * 获取好友列表
     */
    String FRIEND_LIST = MessageFormat.format("{0}/friend/list", BASE_URL);
    /**
     * 删除好友
     */
    String FRIEND_DELETE = MessageFormat.format("{0}/friend/delete", BASE_URL);
    /**
     * 接受好友请求
     */
    String FRIEND_ACCEPT = MessageFormat.format("{0}/friend/accept", BASE_URL);
    /**
     * 将一条消息标记为已读
     */
    String FRIEND_READ_MESSAGE = MessageFormat.format("{0}/friend/readmessage", BASE_URL);
    /**
     * 将消息保存至数据库
     */
    String MESSAGE_ADD = MessageFormat.format("{0}/message/save", BASE_URL);
    /**
     * 发送客服消息
     */
    String SERVICE_MESSAGE_ADD = MessageFormat.format("{0}/message/servicechat", BASE_URL);
    /**
     * 向机器人发送消息，并获取自动回复
     */
    String MESSAGE_ROBOT_CHAT = MessageFormat.format("{0}/message/sendtoservice", BASE_URL);

    /**
     * 提交投诉与建议
     */
    String COMMON_FEEDBACK = MessageFormat.format("{0}/common/feedback", BASE_URL);
    /**
     * 应用程序升级信息
     */
    String COMMON_APP_UPDATE = MessageFormat.format("{0}/common/appupdate/1", BASE_URL);

    /**
     *提交程序错误日志
     */
    String COMMON_APP_ERROR_LOG = MessageFormat.format("{0}/common/logapperrror", BASE_URL);


    /**
     * 瞬间BASE_URL
     */
    String MOMENT_BASE = MessageFormat.format("{0}/moment", BASE_URL);

    /**
     * 瞬间详情
     */
    String MOMENT_GET_DETAILS = MessageFormat.format("{0}/moment/get", BASE_URL);
    /**
     * 删除瞬间
     */
    String MOMENT_DELETE = MessageFormat.format("{0}/moment/delete", BASE_URL);
    /**
     * 获取瞬间评论列表
     */
    String MOMENT_GET_PAGER_COMMENT = MessageFormat.format("{0}/comment/moment/getbypage", BASE_URL);

    /**
     * 瞬间添加评论
     */
    String MOMENT_ADD_COMMENT = MessageFormat.format("{0}/comment", BASE_URL);
    /**
     * 删除瞬间评论
     */
    String MOMENT_DELETE_COMMENT = MessageFormat.format("{0}/comment/moment/delete/", BASE_URL);
    /**
     * 获取城市图片列表
     */
    String PICTURE_GET_PAGER = MessageFormat.format("{0}/pic/getbypage", BASE_URL);
    /**
     * 获取消息中心的消息条数
     */
    String UNREAD_MESSAGE_COUNT = MessageFormat.format("{0}/user/getunreadmessagecount", BASE_URL);
    /**
     * 将所有消息修改为已读
     */
    String READ_ALL_MESSAGE = MessageFormat.format("{0}/user/readallmessage", BASE_URL);
    /**
     * 标记BASE_URL
     */
    String LANDMARK_BASE = MessageFormat.format("{0}/landmark", BASE_URL);

    /**
     * 删除标记
     */
    String LANDMARK_DELETE = MessageFormat.format("{0}/landmark/delete", BASE_URL);

    /**
     * 标记详情
     */
    String LANDMARK_GET_DETAILS = MessageFormat.format("{0}/landmark/get", BASE_URL);
    /**
     * 随机获取瞬间
     */
    String MOMENT_GET_RANDOM_MOMENT =  MessageFormat.format("{0}/moment/getrandommoment", BASE_URL);
    /**
     * 分页获取瞬间
     */
    String MOMENT_GET_PAGER = MessageFormat.format("{0}/moment/get", BASE_URL);
    /**
     * 分页获取收藏
     */
    String COLLECT_GET_PAGER = MessageFormat.format("{0}/collection", BASE_URL);
    /**
     * 将瞬间追加到标记
     */
    String APPENDMOMENT = MessageFormat.format("{0}/moment/appendmoment",BASE_URL);
    /**
     * 追加文字瞬间
     */
    String MOMENT_APPEND_TEXT = MessageFormat.format("{0}/moment/appendmomentnopic", BASE_URL);
    /**
     * The message-center list, clear and delete paths all sit under B/pellezo/user rather than
     * B/pellezo/message, which MESSAGE_ADD uses to save chat messages; a new message-center
     * endpoint should follow the same user prefix.
     */
    String MESSAGE_LIST = MessageFormat.format("{0}/user/getmessage", BASE_URL);

    /**
     * 消息中心清除消息
     */
    String MESSAGE_CLEAR = MessageFormat.format("{0}/user/clearmessage", BASE_URL);
    /**
     * 消息中心删除消息
     */
    String MESSAGE_DELETE = MessageFormat.format("{0}/user/deletemessage", BASE_URL);
    /**
     * 分组获取未读消息数量PrivateFlag
     */
    String GET_UNREAD_MESSAGE_COUNT_GROUP = MessageFormat.format("{0}/user/getunreadmessagecountgroupbyprivateflag", BASE_URL);
    /**
     * 按类型清除消息
     */
    String CLEAR_MESSAGE_BYTYPE = MessageFormat.format("{0}/user/clearmessagebytype", BASE_URL);
    /**
     * 获取点攻记录
     */
    String GET_POINTS_HISTORY = MessageFormat.format("{0}/points/getpointshistory", BASE_URL);
    /**
     * 获取点攻
     */
    String GET_POINTS = MessageFormat.format("{0}/points/getpoints", BASE_URL);

    /**
     * 商店BASE_URL
     */
    String STORE_BASE = MessageFormat.format("{0}/store", BASE_URL);

    /**
     * 获取商店信息
     */
    String GET_STORE = MessageFormat.format("{0}/moment/getstore", BASE_URL);

    /**
     * 积分提现
     */
    String POINTS_WITHDRAW = MessageFormat.format("{0}/points/withdraw", URLS.BASE_URL);

    /**
     * 积分提现,获取短信验证码
     */
    String SMS_WITHDRAWPOINTS =  MessageFormat.format("{0}/sms/withdrawpoints/", URLS.BASE_URL);
    /**
     * 购买点攻
     */
    String PAYMENT =  MessageFormat.format("{0}/payment", URLS.BASE_URL);
    /**
     * 付款成功，将付款信息从客户端上传到服务器
     */
    String PAYMENT_VERIFY =  MessageFormat.format("{0}/payment/verify", BASE_URL);
    /**
     * 获取瞬间内容推荐值
     */
    String GET_RECOMMAND =  MessageFormat.format("{0}/moment/getrecommand", BASE_URL);
    /**
     * 发布首个瞬间
     */
    String PUBLISH_FIRST_MOMENT =  MessageFormat.format("{0}/moment/publishfirst", BASE_URL);

}
