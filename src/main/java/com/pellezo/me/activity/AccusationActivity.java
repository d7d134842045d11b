/*
 * Lets the user pick one of four fixed report reasons and posts a report text to the common
 * feedback endpoint. initData builds the reason list with the first reason selected and reads an
 * optional "friend" extra. initView finds the list, fillView binds the adapter to it, and
 * bindListener hands item clicks to AccusationItemClickListener. A click on the report button
 * calls sendAccusation, which words the text differently depending on whether a friend was passed,
 * and AccusationRequestCallback receives the reply.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.AccusationModel;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AccusationActivity extends BaseActivity {

    private Friend friend;
    private ListView listView;

    /**
     * The four reasons in display order; only the first is created with true.
     */
    List<AccusationModel> accusationList = new ArrayList<>();
    BaseListAdapter<AccusationModel> adapter;
    /**
     * initData sets this to the first reason, so sendAccusation has a remark to read even if the
     * user never taps an item, provided initData ran first.
     */
    AccusationModel selectedModel = null;

    private UserModel user = MyApplication.getUser_2();

    @Override
    public void bindListener() {
        listView.setOnItemClickListener(new AccusationItemClickListener(this));
    }

    @Override
    public void fillView() {
        adapter = new AccusationAdapter(this, this, accusationList, R.layout.view_accusation_item);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        accusationList.add(new AccusationModel("1", "垃圾信息骚扰", true));
        accusationList.add(new AccusationModel("2", "传播色情/暴力/反动等不良信息", false));
        accusationList.add(new AccusationModel("3", "欺诈骗钱", false));
        accusationList.add(new AccusationModel("4", "人身攻击", false));

        selectedModel = accusationList.get(0);

        //接收传过来的好友
        friend = (Friend) getIntent().getSerializableExtra("friend");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_accusation);
        listView = (ListView) findViewById(R.id.lv_assusation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accusation:
                sendAccusation(); //发送举报
                break;
        }
    }



    /**
     * 发送信息举报请求
     */
    private void sendAccusation(){
        // The default text, used when no friend was passed, names the app's robot from the string
        // resources as the reported party.
        String selfInfo=MessageFormat.format("【信息举报】我是{0}，被{1}(手机：{2}) 举报 {3}",
                getResources().getString(R.string.robot_name),
                user.getNickName(),user.getMobile(),
                selectedModel.getAccusationRemark());

        // With a friend, the text is rebuilt so that the friend's name and user id are the
        // reported party and the current user is the reporter.
        if(friend!=null){
            selfInfo=MessageFormat.format("【信息举报】我是{0}(手机：{1}) 举报 {2}(用户编码：{3}) {4}",
                    user.getNickName(),
                    user.getMobile(),
                    friend.getFriendName(),
                    friend.getFriendUserId(),
                    selectedModel.getAccusationRemark());
        }


        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        String content = selfInfo;
        // The whole report travels as the single Content body field, added on top of the params
        // from MyApplication.
        params.addBodyParameter("Content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.COMMON_FEEDBACK, params,
                new AccusationRequestCallback(this));
    }

}
