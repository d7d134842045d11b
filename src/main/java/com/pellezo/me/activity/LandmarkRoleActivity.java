package com.pellezo.me.activity;

import android.webkit.WebSettings;

import com.pellezo.framework.extended.WebViewEx;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.javascript.LandmarkJavaScript;

/**
 * 推荐店规则: shows the page from the "web_browse_link_tag" extra with the landmark bridge, so the
 * page can start a new store; the page title goes into the header.
 */
public class LandmarkRoleActivity extends BaseActivity {
    private WebViewEx webView;
    private LandmarkJavaScript javaScript;

    @Override
    public void fillView() {
        String link = getIntent().getStringExtra("web_browse_link_tag");
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.requestFocus();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // 注入js接口
        webView.addJavascriptInterface(javaScript, "nativeApp");
        webView.setListener(new LandmarkRoleWebChromeClient(this));
        webView.loadUrl(link);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_landmark_role);
        setToolBar("");
        webView = (WebViewEx) findViewById(R.id.wv_role);
    }

    @Override
    public void initData() {
        javaScript = new LandmarkJavaScript(this, webView);
    }
}
