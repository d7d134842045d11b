/*
 * Builds a dialog shown after an action such as a comment, a praise, a first login or a friend
 * event. It shows a header chosen by the action type, kimmyCount, a money value and a store row
 * that opens the store screen. The constructor stores its arguments and builds all views at once.
 * show() then applies a window animation and sets the width to 80% of MyApplication.WINDOW_WIDTH.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.MyApplication;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class SuccessDialog extends Dialog {
	
	private static final String TAG = SuccessDialog.class.getSimpleName();
    Context mContext;
    /**
     * Always prints two decimals: 3.5 becomes 3.50 and 12 becomes 12.00.
     */
    private DecimalFormat dfMoney = new DecimalFormat("0.00");

	private LinearLayout ll_top;
	private TextView tv_top_title;

	private LinearLayout ll_title;
	private TextView tv_title;
	private TextView tv_kimmy;
	private TextView tv_deliver;

	private ImageView iv_logo;
	private TextView tv_name;
	private LinearLayout ll_store;
	
	private BitmapUtils bitmapUtils;  
	
	private double money;
	private String storedLogo;
	private String storedName;
	private int kimmyCount;
	private EnumBusinessType businessType;
	/**
	 * Store id passed in the bundle when the store row is tapped.
	 */
	String storedId;
    
	public SuccessDialog(Context context, EnumBusinessType businessType, int kimmyCount, double money, String storedId, String storedLogo, String storedName) {
		super(context, R.style.default_dialog);
        mContext = context;
        this.businessType = businessType;
        this.kimmyCount = kimmyCount;
        this.money = money;
		this.storedId = storedId;
        this.storedLogo = storedLogo;
        this.storedName = storedName;
		// The views are filled here, in the constructor, so every value must be passed now;
		// changing the fields later does not update the dialog.
		initView();
    }
    
	private void initView() {
		setContentView(R.layout.view_success_dialog);
		
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_kimmy = (TextView) findViewById(R.id.tv_kimmy);
		tv_deliver = (TextView) findViewById(R.id.tv_deliver);
		
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);
		
		//追加身边事成功
		if (businessType == EnumBusinessType.ModifyMoment) {
			ll_title.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			tv_top_title.setText(EnumBusinessType.ModifyMoment.getDisplay());
		}
		
		//追加身边店成功
		if (businessType == EnumBusinessType.ModifyLandmark) {
			ll_title.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			tv_top_title.setText(EnumBusinessType.ModifyLandmark.getDisplay());
		}
		
		//首次添加好友
		if (businessType == EnumBusinessType.FirstAddFriend) {
			ll_title.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			tv_top_title.setText(EnumBusinessType.FirstAddFriend.getDisplay());
		}
		
		//成为TA的第一个好友
		if (businessType == EnumBusinessType.FirstFriend) {
			ll_title.setVisibility(View.GONE);
			ll_top.setVisibility(View.VISIBLE);
			tv_top_title.setText(EnumBusinessType.FirstFriend.getDisplay());
		}
		
		//评论了身边事
		if (businessType == EnumBusinessType.CommentMoment) {
			ll_title.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			tv_title.setText(EnumBusinessType.CommentMoment.getDisplay());
		}
		
		//评论了身边店
		if (businessType == EnumBusinessType.CommentLandmark) {
			ll_title.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			tv_title.setText(EnumBusinessType.CommentLandmark.getDisplay());
		}
		
		//点赞了身边事
		if (businessType == EnumBusinessType.PraiseMoment) {
			ll_title.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			tv_title.setText(EnumBusinessType.PraiseMoment.getDisplay());
		}
		
		//点赞了身边店
		if (businessType == EnumBusinessType.PraiseLandmark) {
			ll_title.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			tv_title.setText(EnumBusinessType.PraiseLandmark.getDisplay());
		}
		
		//首次登录
		if (businessType == EnumBusinessType.FirstLogin) {
			ll_title.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.GONE);
			tv_title.setText(EnumBusinessType.FirstLogin.getDisplay());
		}
		
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_launcher);  
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launcher);
		// BitmapUtils loads storedLogo asynchronously, showing the launcher icon while loading and
		// if loading fails.
		bitmapUtils.display(iv_logo, storedLogo);
			
		tv_name.setText(MessageFormat.format("{0} > ", storedName));
		// MessageFormat applies locale number formatting, so where grouping separators are used
		// 1234 prints as 1,234 before the unit.
		tv_kimmy.setText(MessageFormat.format("{0}金米", kimmyCount));
		// Money text example: 2.5 is shown as (可兑现2.50元).
		tv_deliver.setText(MessageFormat.format("(可兑现{0}元)", dfMoney.format(money)));
		
		//进入店铺
		ll_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Bundle bundle = new Bundle();
                bundle.putString("moment_id", storedId);
				UIHelper.startActivity(mContext, ShopdetailActivity.class, bundle);
            }
        });
	}
    
	@Override
	public void show() {
		super.show();
        
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);       
        WindowManager.LayoutParams params = window.getAttributes();
		// Example: a WINDOW_WIDTH of 1080 gives 864. The cast drops any fraction, so 1001 gives
		// 800.
		params.width = (int)(MyApplication.WINDOW_WIDTH * 0.8);
        // The window animation and width are set only after super.show() has run, so they apply on
        // each show.
        window.setAttributes(params);
	}

	/**
	 * Action types, each with a numeric code and the header text shown for it. ModifyMoment and
	 * ModifyLandmark share the same text.
	 */
	public enum EnumBusinessType {

		ModifyMoment(11, "追加成功"),//追加身边事
		CommentMoment(12, "评论身边事"),//评论身边事
		PraiseMoment(13, "点赞身边事"),//点赞身边事

		ModifyLandmark(21, "追加成功"),//追加身边店
		CommentLandmark(22, "评论身边店"),//评论身边店
		PraiseLandmark(23, "点赞身边店"),//点赞身边店

		FirstAddFriend(24, "首次添加好友"),
		FirstFriend(25, "成为TA的第一个好友"),

		FirstLogin(99, "首次登录成功");//首次登录成功

		private int value;
		private String display;

		EnumBusinessType(int value, String display) {
			this.value = value;
			this.display = display;
		}

	    public String getDisplay() {
	        return display;
	    }
	    
	    public int getValue() {
	    	return value;
	    }
	}
}
