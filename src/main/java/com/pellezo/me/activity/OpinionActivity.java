package com.pellezo.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

/**
 * 意见反馈: the typed opinion is sent as the "Content" field; OpinionSubmitCallBack thanks the
 * user and closes the screen.
 */
public class OpinionActivity extends BaseActivity {

    private EditText opinionEdit;

    @Override
    public void initView() {
        setContentView(R.layout.activity_opinion);
        opinionEdit = (EditText) findViewById(R.id.et_opinion);
    }

    @Override
    public void initData() {
    }

    @Override
    public void fillView() {
        setToolBar("意见反馈");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitOpinion();
                break;
        }
    }

    /**
     * 提交意见；空的意见不提交
     */
    private void submitOpinion() {
        String content = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIHelper.toastMessage(mContext, "请输入您的意见");
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addBodyParameter("Content", content);
        httpUtils.send(HttpRequest.HttpMethod.POST, URLS.COMMON_FEEDBACK, params, new OpinionSubmitCallBack(this));
    }
}
