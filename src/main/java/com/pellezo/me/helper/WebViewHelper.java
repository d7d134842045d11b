/*
 * Extends ActivityHelper with a WebView and a WebListener; the listener passed to setListener goes
 * into the inherited field.
 */
package com.pellezo.me.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.pellezo.me.callback.WebListener;
import com.pellezo.me.callback.Token;

public class WebViewHelper extends ActivityHelper {
    private final String tag = WebViewHelper.class.getSimpleName();
    private WebView webView;
    private WebListener webListener;

    public WebViewHelper(Activity activity, WebView webView) {
        super(activity);
        this.webView = webView;
    }

    public void setWebListener(WebListener webListener) {
        this.webListener = webListener;
    }

    public void setListener(Token listener) {
        this.listener = listener;
    }

}
