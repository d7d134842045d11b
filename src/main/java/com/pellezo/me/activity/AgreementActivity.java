/*
 * Shows the service agreement web page in a WebView with caching turned off and zoom disabled, and
 * hands page progress events to AgreementWebChromeClient, which gets this activity. The toolbar's
 * home arrow closes the screen.
 */
package com.pellezo.me.activity;

import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

public class AgreementActivity extends BaseActivity {

    private WebView webView;
    ProgressBar progressBar;

    @Override
    public void fillView() {
        setToolBar("服务协议");
        // Clearing the cache and setting LOAD_NO_CACHE makes each visit fetch the page from the
        // network instead of a stored copy.
        webView.clearCache(true);
        webView.requestFocus();

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://www.mapsocial.example/service.html");

        webView.setWebChromeClient(new AgreementWebChromeClient(this));
    }


    @Override
    public void initData() {

    }



    @Override
    public void initView() {
        setContentView(R.layout.activity_agreement);
        webView = (WebView) findViewById(R.id.web_agreement);
        progressBar = (ProgressBar) findViewById(R.id.pb_agreement);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        // Home finishes and reports the item as handled; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result=true;
        } else {
            result= super.onOptionsItemSelected(item);
        }

        return result;
    }


}
