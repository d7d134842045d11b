/*
 * Runs a text chat with a robot. fillView seeds the list with a greeting built from the robot_name
 * string and binds the adapter. The send button trims the input and rejects empty text. It then
 * shows the outgoing message locally, clears the box, and POSTs the text to the server. The reply
 * is handled by RobotChatReplyCallback, which is given this activity and the robot name.
 * addMessage is the shared path for new messages: it appends to the list, refreshes the adapter
 * and posts a FocusInputRunnable. The header's right button opens an action sheet whose report
 * entry opens AccusationActivity.
 */
package com.pellezo.me.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.extended.ScrollListView;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.ActionSheet;
import com.pellezo.framework.widget.ActionSheet.ActionSheetListener;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.RobotChatMessageModel;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RobotChatActivity extends BaseActivity implements
        ActionSheetListener {

    private RobotChatAdapter adapter;
    private List<RobotChatMessageModel> messages = new ArrayList<>();
    private ScrollListView messageList;
    EditText inputEdit;
    ScrollView scrollView;
    UserModel user;

    /**
     * The user is read when the activity object is constructed, before onCreate. sendMessage copes
     * with a null user by using an empty name.
     */
    public RobotChatActivity() {
        this.user = MyApplication.getUser_2();
    }

    private void showActionSheet() {
        setTheme(R.style.actionSheetStyle);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("举报")
                .setCancelableOnTouchOutside(true)
                .setListener(RobotChatActivity.this).show();
    }

    /**
     * Needs adapter to exist, so it must not be called before fillView. new Handler() binds to the
     * calling thread's Looper, so this must run on a thread that has one, such as the UI thread.
     * The FocusInputRunnable runs only after the current message finishes, which is after the list
     * has been told of the change.
     */
    final void addMessage(RobotChatMessageModel message) {
        messages.add(message);
        adapter.notifyDataSetChanged();
        new Handler().post(new FocusInputRunnable(this)
        );

    }

    private void sendMessage() {
        String robotName = getResources().getString(R.string.robot_name);

        // Trimming makes input of spaces or newlines count as empty, so nothing is added or sent.
        String content = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIHelper.toastMessage(mContext, "发送消息内容不能为空");
            return;
        }

        String name = user == null ? "" : user.getNickName();
        RobotChatMessageModel myMessage = new RobotChatMessageModel(name,
                content, RobotChatMessageModel.Type.OUTCOMING,
                new Date());

        // 在本地显示此聊天消息
        addMessage(myMessage);
        // The box is cleared only after the local copy is added. The content variable still holds
        // the text for the request.
        inputEdit.setText("");

        // 请求远程服务器
        HttpUtils http = new HttpUtils();
        // Sets the cache expiry to zero on this HttpUtils instance before sending.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        // Every robot message is addressed to this fixed ToUserId and sent with MsgType 1.
        params.addBodyParameter("ToUserId", "88888888-8888-8888-8888-888888888888");
        params.addBodyParameter("MsgType", "1");
        params.addBodyParameter("Content", content);

        http.send(HttpRequest.HttpMethod.POST,
                URLS.MESSAGE_ROBOT_CHAT, params,
                new RobotChatReplyCallback(this, robotName));
    }

    @Override
    public void fillView() {
        String robotName = getResources().getString(R.string.robot_name);
        tv_head_title.setText(robotName);
        btn_head_right.setImageResource(R.mipmap.ic_more);
        btn_head_right.setVisibility(View.VISIBLE);

        RobotChatMessageModel msg = new RobotChatMessageModel(robotName,
                MessageFormat.format("您好，{0}为您服务", robotName),
                RobotChatMessageModel.Type.INCOMING, new Date());
        // The greeting is added straight to the list rather than through addMessage, because
        // adapter is still null at this point.
        messages.add(msg);
        adapter = new RobotChatAdapter(
                this,
                mContext,
                messages);
        messageList.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_robot_chat);
        messageList = (ScrollListView) findViewById(R.id.lv_robot_chat);
        inputEdit = (EditText) findViewById(R.id.et_message);
        scrollView = (ScrollView) findViewById(R.id.sv_chat);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                sendMessage();
                break;
            case R.id.btn_head_right:
                showActionSheet();
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The sheet has only one other button, so any index opens the report screen.
        UIHelper.startActivity(mContext, AccusationActivity.class);
    }
}
