/*
 * Full-screen dialog that shows an introduction page in a web view. When its button area is
 * tapped, it records a shared flag, opens NewCameraActivity with business type code 1 and closes
 * itself.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.framework.camera.NewCameraActivity;
import com.pellezo.framework.extended.WebViewCallback;
import com.pellezo.framework.extended.WebViewEx;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.SysHtml;

public class ActivityIntroduceDialog extends Dialog {
	private WebViewEx wv_browse;
	private RelativeLayout rl_button;
	private TextView btnOK;

	Context mContext;

	public ActivityIntroduceDialog(Context context) {
		// The content view is set in the constructor so that init can find the views straight
		// away.
		super(context, R.style.dialog_fullscreen);
		setContentView(R.layout.view_activity_introduce);

		mContext = context;
		init();
	}

	private void init() {
		rl_button = (RelativeLayout) findViewById(R.id.rl_button);
		btnOK = (TextView) findViewById(R.id.btnOK);
		wv_browse = (WebViewEx) findViewById(R.id.wv_browse);
		// 功能说明
		wv_browse.clearCache(true);
		wv_browse.setVerticalScrollBarEnabled(false);
		wv_browse.setHorizontalScrollBarEnabled(false);
		wv_browse.getSettings().setDefaultTextEncodingName("utf-8");
		wv_browse.requestFocus();
		wv_browse.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv_browse.getSettings().setSupportZoom(false);// 屏蔽缩放功能
		wv_browse.getSettings().setJavaScriptEnabled(true);
		wv_browse.loadUrl(SysHtml.HTML_ACTIVITY_ROLE);
		// Both callbacks are empty, so title and progress changes have no effect here.
		wv_browse.setListener(new WebViewCallback() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

		rl_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is used as it stands, and the stored value is the string "true" rather
				// than a boolean.
				SharedHelper.put("shared_is_first_open_landmar", "true");
				Bundle bundle = new Bundle();
				bundle.putInt("business_type_code", 1);
				UIHelper.startActivity(mContext, NewCameraActivity.class,
						bundle);
				dismiss();
			}
		});
	}

}
