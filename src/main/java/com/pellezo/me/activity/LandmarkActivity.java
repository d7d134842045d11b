package com.pellezo.me.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.javascript.LandmarkJavaScript;
import com.pellezo.me.listener.OnWebViewListener;

import java.text.MessageFormat;

/**
 * 我的推荐店: the server's landmark list page of the user (SysHtml.HTML_LANDMARK) with the landmark
 * bridge; a store deleted on the page reloads the list.
 */
public class LandmarkActivity extends BaseActivity implements OnWebViewListener {
    final String tag = LandmarkActivity.class.getSimpleName();

    View contentView;
    private WebView webView;
    private LandmarkJavaScript javaScript;
    private UserModel user = MyApplication.getUser_2();

    @Override
    public void initView() {
        setContentView(R.layout.activity_landmark);
        setToolBar("推荐店");
        contentView = findViewById(R.id.ll_content);
        webView = (WebView) findViewById(R.id.wv_landmark);
    }

    @Override
    public void initData() {
        javaScript = new LandmarkJavaScript(this, webView, this);
    }

    @Override
    public void fillView() {
        try {
            String html = MessageFormat.format(SysHtml.HTML_LANDMARK, user.getUserId(), Uri.encode(user.getNickName()), user.getToken());
            webView.clearCache(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setSupportZoom(false);
            settings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new LandmarkWebViewClient(this));
            // 注入js接口
            webView.addJavascriptInterface(javaScript, "nativeApp");
            webView.loadUrl(html);
        } catch (Exception e) {
            MyLog.e(tag, e.getMessage());
        }
    }

    @Override
    public void bindListener() {
        webView.setOnTouchListener(new LandmarkTouchListener(this));
    }

    @Override
    public void onScrollEvent(SysEnums.EnumScroll pScroll) {
    }

    @Override
    public void onRefresh(SysEnums.EnumWebViewRefreshType pRefreshType) {
        if (pRefreshType == SysEnums.EnumWebViewRefreshType.LandmarkCount) {
            webView.reload();
        }
    }
}
