/*
 * Turns a reply request into an incoming chat message named after sessionName and passes it to the
 * activity. A network failure, a nonzero code or an unparsable reply all produce a server-busy
 * text. A code 0 reply supplies the Content field of its JSON data.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.RobotChatMessageModel;

import java.util.Date;
import java.util.HashMap;

class RobotChatReplyCallback extends RequestCallBack<String> {
    final RobotChatActivity activity;
    final String sessionName;

    RobotChatReplyCallback(RobotChatActivity activity, String sessionName) {
        this.activity = activity;
        this.sessionName = sessionName;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        RobotChatMessageModel textTipsErrorModel = new RobotChatMessageModel(sessionName, "服务器繁忙，请稍候再试", RobotChatMessageModel.Type.INCOMING, new Date());
        activity.addMessage(textTipsErrorModel);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        RobotChatMessageModel textTipsModel;
        textTipsModel = new RobotChatMessageModel();
        textTipsModel.setName(sessionName);
        // The busy text is set first as a default, so it remains whenever the code is nonzero.
        textTipsModel.setMsg("服务器繁忙，请稍候再试");

        try {
            MessageResult messageResult = MessageResult.parse(responseInfo.result);

            if (messageResult.getCode() == 0) {
                HashMap hash = JSON.parseObject(messageResult.getData(), HashMap.class);
                textTipsModel.setMsg((String) hash.get("Content"));
            }

        } catch (Exception e) {
            textTipsModel.setMsg("服务器繁忙，请稍候再试");
        }

        // Date and type are set after the try block, so every outcome, success or fallback, yields
        // a complete incoming message.
        textTipsModel.setDate(new Date());
        textTipsModel.setType(RobotChatMessageModel.Type.INCOMING);
        activity.addMessage(textTipsModel);
    }
}
