/*
 * Shows a web page in a WebViewEx, taking its address from the "web_browse_link_tag" extra, with
 * caching off, zoom off, scroll bars hidden and JavaScript on. initView sets the layout and finds
 * the view. fillView configures the view, loads the page and attaches a WebBrowseChromeClient as
 * its listener.
 */
package com.pellezo.me.activity;

import android.webkit.WebSettings;

import com.pellezo.framework.extended.WebViewEx;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

public class WebBrowseActivity extends BaseActivity {
    private final String tag = WebBrowseActivity.class.getSimpleName();

    private WebViewEx webView;

    @Override
    public void fillView() {
        String link = getIntent().getStringExtra("web_browse_link_tag");
        // clearCache(true) also removes disk files, and with LOAD_NO_CACHE each load goes to the
        // network.
        webView.clearCache(true);
        webView.setVerticalScrollBarEnabled(false); //取消滚动条
        webView.setHorizontalScrollBarEnabled(false);//取消滚动条
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.requestFocus();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(false);//不支持缩放
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(link);
        webView.setListener(new WebBrowseChromeClient(this));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_web_browse);
        webView = (WebViewEx) findViewById(R.id.wv_browse);
    }

    @Override
    public void initData() {

    }
}
