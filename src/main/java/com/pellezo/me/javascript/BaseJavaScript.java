/*
 * Base bridge for objects exposed to WebView JavaScript, holding the activity, a Handler and an
 * optional page listener for subclasses. Android delivers JavascriptInterface calls on a
 * background thread, so UI work such as toastMessage is posted to mHandler.
 */
package com.pellezo.me.javascript;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.listener.OnWebViewListener;

/**
 * <strong>JS接口基类</strong>
 * 
 */
public class BaseJavaScript {

	protected Activity mContext;
	/**
	 * Bound to the looper of the thread that runs the constructor, so the object must be created
	 * on the UI thread for posted work to run there.
	 */
	protected Handler mHandler;
	protected OnWebViewListener mWebViewListener;

	public BaseJavaScript(Activity context) {
		this.mContext = context;
		this.mHandler = new Handler();
	}

	/**
	 * 显示Toast
	 * 
	 * @param message
	 */
	@JavascriptInterface
	public void toastMessage(final String message) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				UIHelper.toastMessage(mContext, message);
			}
		});
	}

	/**
	 * 监听滚动事件
	 * 
	 * @param scroll
	 */
	@JavascriptInterface
	public void onScrollEvent(int scroll) {
		// Runs on the calling thread; the raw int is mapped through EnumScroll.getScroll, and the
		// call is dropped while no listener is set.
		if (mWebViewListener != null) {
			mWebViewListener.onScrollEvent(SysEnums.EnumScroll.getScroll(scroll));
		}
	}

}
