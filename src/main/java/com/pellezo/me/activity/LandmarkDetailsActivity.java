package com.pellezo.me.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.domain.LocationModel;
import com.pellezo.me.domain.ShareModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.javascript.LandmarkJavaScript;
import com.pellezo.me.listener.OnKeyboardListener;
import com.pellezo.me.listener.OnWebViewListener;
import com.pellezo.me.view.DoubleButtonDialog;
import com.pellezo.me.view.SharePopupWindow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐店详情: the server's landmark details page for the id in "landmark_id", loaded with the
 * user, the location and the id, and the landmark bridge. "current_index" and "list_landmark" give
 * its place among the stores of a marker. The menu shares the page's landmark model to friends
 * and deletes the store.
 */
public class LandmarkDetailsActivity extends BaseActivity implements OnWebViewListener, OnKeyboardListener {
    final String tag = LandmarkDetailsActivity.class.getSimpleName();

    WebView webView;
    ProgressBar progressBar;
    TextView messageView;
    EditText commentEdit;
    private LinearLayout commentLayout;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;

    private LandmarkJavaScript javaScript;
    private UserModel user = MyApplication.getUser_2();

    String landmarkId;
    List<String> landmarkIds = new ArrayList<String>();
    int currentIndex = 0;

    /**
     * Read from the page (_____localPage.landmarkModel) by the JS callbacks.
     */
    JSONObject landmarkInfo;
    String creatorId;
    String detailAddress;
    String title;

    @Override
    public void initView() {
        setContentView(R.layout.activity_landmark_details);
        setToolBar("推荐店详情");
        webView = (WebView) findViewById(R.id.wv_landmark);
        progressBar = (ProgressBar) findViewById(R.id.pb_landmark);
        messageView = (TextView) findViewById(R.id.tv_message);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        sendButton = (TextView) findViewById(R.id.tv_send);
    }

    @Override
    public void initData() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        landmarkId = getIntent().getStringExtra("landmark_id");
        currentIndex = getIntent().getIntExtra("current_index", 0);
        ArrayList<String> ids = getIntent().getStringArrayListExtra("list_landmark");
        if (ids != null) {
            landmarkIds.addAll(ids);
        }
        // Opened for one store only: the counter shows 1/1.
        if (landmarkIds.size() == 0) {
            landmarkIds.add(landmarkId);
            currentIndex = 0;
        }
        javaScript = new LandmarkJavaScript(this, webView, this);
        javaScript.setKeyboardListener(this);
    }

    @Override
    public void fillView() {
        try {
            webView.clearCache(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            webView.requestFocus();
            webView.setWebViewClient(new LandmarkDetailsWebViewClient(this));
            webView.setWebChromeClient(new LandmarkDetailsChromeClient(this));
            // 注入js接口
            webView.addJavascriptInterface(javaScript, "nativeApp");
            loadLandmark();
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        }
    }

    @Override
    public void bindListener() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
    }

    /**
     * Loads the details page of landmarkId with the user's id, nickname and token and the current
     * location.
     */
    private void loadLandmark() {
        LocationModel location = MyApplication.location;
        String html = MessageFormat.format(SysHtml.HTML_LANDMARK_DETAILS, user.getUserId(),
                Uri.encode(user.getNickName()), user.getToken(),
                String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()), landmarkId);
        webView.loadUrl(html);
    }

    /**
     * Hands the typed comment to the page, which posts it; LandmarkCommentJsCallback clears the
     * box when the page answers.
     */
    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIHelper.toastMessage(mContext, "说点什么吧...");
            return;
        }
        webView.evaluateJavascript(MessageFormat.format("javascript:_____localPage.addComment({0});", JSON.toJSONString(content)),
                new LandmarkCommentJsCallback(this));
        onHideKeyboard();
    }

    /**
     * 分享给好友: called by LandmarkDetailsJsCallback once the page's landmark model is read.
     */
    final void shareToFriends() {
        final String content = landmarkInfo.getString("LandmarkContent");
        final String createTime = landmarkInfo.getString("CreateTime");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle("太米身边店");
        shareModel.setShareContent(MessageFormat.format("{0}\n{1}", content, detailAddress));
        shareModel.setShareImageUrl(Common.getMomentPicUrl(creatorId, title));
        shareModel.setShareUrl(MessageFormat.format(SysHtml.HTML_MOMENT_SHARE, landmarkId));

        final SharePopupWindow popup = new SharePopupWindow(mContext, null, shareModel);
        popup.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popup.setListener(new SharePopupWindow.OnShareListener() {
            @Override
            public void onShare(SysEnums.EnumShareType shareType) {
                if (shareType == SysEnums.EnumShareType.Friends) {
                    popup.dismiss();
                    Bundle bundle = new Bundle();
                    // Business code 2 marks a landmark share, as LandmarkJavaScript.shareLandmark.
                    bundle.putInt("select_friends_business_code", 2);
                    bundle.putString("landmarkId", landmarkId);
                    bundle.putString("picture", title);
                    bundle.putString("content", content);
                    bundle.putString("createTime", createTime);
                    bundle.putString("detailAddress", detailAddress);
                    UIHelper.startActivity(mContext, SelectFriendsActivity.class, bundle);
                }
            }
        });
    }

    private void confirmDelete() {
        // The page tells the creator; until it has, the server decides whose store it is.
        if (creatorId != null && !creatorId.equals(user.getUserId())) {
            UIHelper.toastMessage(mContext, "只能删除自己的推荐店");
            return;
        }
        new DoubleButtonDialog(mContext, "提示", "确定删除该推荐店?", new LandmarkDeleteListener(this)).onShow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_landmark_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.i_share:
                // 读取页面上的推荐店信息后分享
                webView.evaluateJavascript("javascript:_____localPage.landmarkModel;", new LandmarkDetailsJsCallback(this));
                return true;
            case R.id.i_delete:
                confirmDelete();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onScrollEvent(SysEnums.EnumScroll pScroll) {
    }

    /**
     * The page deleted the store (LandmarkJavaScript.deleteSuccess): the details are gone, so the
     * screen closes.
     */
    @Override
    public void onRefresh(SysEnums.EnumWebViewRefreshType pRefreshType) {
        if (pRefreshType == SysEnums.EnumWebViewRefreshType.LandmarkCount) {
            finish();
        }
    }

    @Override
    public void onShowKeyboard() {
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.requestFocus();
        inputMethodManager.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onShowReplyKeyboard(String parentId, String parentUserId, String userName) {
        onShowKeyboard();
    }

    @Override
    public void onHideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
