/*
 * Sends message-related POST requests asynchronously through xUtils HttpUtils, each carrying the
 * common headers from MyApplication.getParams_2 plus its own form fields. The returned boolean
 * only reports whether the request was handed off without an exception; the server's answer
 * arrives later in the matching callback class, which just logs it. TAG is shared with those
 * callbacks.
 */
package com.pellezo.me.common;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.MessageFormat;

public class ServiceHandle {

    static final String TAG = ServiceHandle.class.getSimpleName();

    /**
     * 新增消息
     *
     * @param toUserId 接收方
     */
    public static boolean addMessage(String toUserId, int msgType, String content) {
        boolean flag;
        try {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = MyApplication.getParams_2();
            params.addBodyParameter("ToUserId", toUserId);
            // The message type is sent as text, so 3 becomes "3".
            params.addBodyParameter("MsgType", msgType + "");
            params.addBodyParameter("Content", content);
            httpUtils.send(HttpMethod.POST,
                    URLS.MESSAGE_ADD,
                    params,
                    new AddMessageCallBack());
            // True means the request was queued, not that the server saved the message.
            flag = true;
        } catch (Exception ex) {
            flag = false;
            Log.i(TAG, "消息更新出现异常，异常信息为：" + ex.getMessage());
        }
        return flag;
    }

    /**
     * 新增消息
     *
     * @param toUserId 接收方
     */
    public static boolean addServiceMessage(String toUserId, int msgType, String content) {
        boolean flag;
        try {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = MyApplication.getParams_2();
            params.addBodyParameter("ToUserId", toUserId);
            params.addBodyParameter("MsgType", msgType + "");
            params.addBodyParameter("Content", content);
            httpUtils.send(HttpMethod.POST,
                    URLS.SERVICE_MESSAGE_ADD,
                    params,
                    new AddServiceMessageCallBack());
            flag = true;
        } catch (Exception ex) {
            flag = false;
            Log.i(TAG, "消息更新出现异常，异常信息为：" + ex.getMessage());
        }
        return flag;
    }

    /**
     * 更新消息已读状态
     *
     * @param friendId 好友id
     */
    public static boolean readMessage(String friendId) {
        // Starts true, so only an exception before the send returns false. The friend id becomes a
        // path segment, e.g. friend "abc" gives FRIEND_READ_MESSAGE followed by "/abc".
        boolean flag = true;
        try {
            String url = MessageFormat.format("{0}/{1}", URLS.FRIEND_READ_MESSAGE, friendId);
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = MyApplication.getParams_2();
            httpUtils.send(HttpMethod.POST,
                    url,
                    params,
                    new UpdateMessageStatusCallBack());
        } catch (Exception ex) {
            flag = false;
            Log.i(TAG, "消息更新出现异常，异常信息为：" + ex.getMessage());
        }
        return flag;
    }

}
