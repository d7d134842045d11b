/*
 * Shows the leaderboard as a web page in a WebViewEx under a fixed header title. initView inflates
 * the layout and finds the web view. initData builds the WebViewHelper bridge around that web
 * view, so it needs initView to have run first. fillView formats the page address with the current
 * user's id, nickname and token, configures the web view, loads the page, and exposes the bridge
 * to page scripts. Any exception in fillView is only logged.
 */
package com.pellezo.me.activity;

import android.net.Uri;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.pellezo.framework.extended.WebViewEx;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.helper.WebViewHelper;

import java.text.MessageFormat;

public class RankActivity extends BaseActivity {
    private final String tag = RankActivity.class.getSimpleName();
    private WebViewEx webView;
    /**
     * The user is captured once, when the activity is instantiated. If it is null, the format call
     * in fillView throws, the catch logs it, and the page is never loaded.
     */
    private UserModel user = MyApplication.getUser_2();
    private WebViewHelper bridge;
    private RelativeLayout headLayout;


    @Override
    public void fillView() {
        try {
            tv_head_title.setText("排行榜");
            String html = SysHtml.HTML_RANK;
            // MessageFormat fills the numbered placeholders {0}, {1} and {2} in HTML_RANK with the
            // user id, the URI-encoded nickname and the token, in that order. The result is used
            // as the URL for loadUrl.
            html = MessageFormat.format(html, user.getUserId(), Uri.encode(user.getNickName()), user.getToken());
            // 清除缓存
            webView.clearCache(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            // 得到设置属性的对象
            WebSettings settings = webView.getSettings();
            // 设置字符编码
            settings.setDefaultTextEncodingName("utf-8");
            // 让webview获取焦点
            webView.requestFocus();
            // Together with clearCache(true) above, this makes every visit fetch the page again
            // instead of reusing stored content.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSupportZoom(false); // 禁止缩放
            // 添加js支持
            webView.getSettings().setJavaScriptEnabled(true);

            webView.loadUrl(html);

            webView.getSettings().setAllowFileAccess(true);

            // 注入一个js接口：
            webView.addJavascriptInterface(bridge, "nativeApp");

        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        }
    }

    @Override
    public void initData() {
        bridge = new WebViewHelper(mContext, webView);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_rank);
        headLayout = (RelativeLayout) findViewById(R.id.head_rank_picture);
        webView = (WebViewEx) findViewById(R.id.wv_rank);
    }
}
