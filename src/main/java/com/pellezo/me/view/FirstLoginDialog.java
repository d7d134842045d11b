/*
 * Shows a dialog with a reward amount and its cash value, closed by tapping one area. The layout
 * is filled in from the constructor, and show() sizes the window once it is visible.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class FirstLoginDialog extends Dialog
{
	private static final String TAG = FirstLoginDialog.class.getSimpleName();
	private Context mContext;
	private int kimmyCount;
	private double money;
	private TextView tv_money, tv_deliver;
	private RelativeLayout rl_stroll;
	private String storeId, storeLogo, storeName;
	private boolean isStoreNearby;
	private DecimalFormat dfMoney = new DecimalFormat("0.00");
	
	public FirstLoginDialog(Context context, int kimmyCount, double money, String storeId, String storeLogo, String storeName, boolean isStoreNearby)
	{

		super(context, R.style.default_dialog);
		this.mContext = context;
		this.kimmyCount = kimmyCount;
		this.money = money;
		this.storeId = storeId;
		this.storeLogo = storeLogo;
		this.storeName = storeName;
		this.isStoreNearby = isStoreNearby;
		
		initView();
	}


	private void initView()
	{
		setContentView(R.layout.view_firstlogin_dialog);
		tv_deliver = (TextView) findViewById(R.id.tv_deliver);
		tv_money = (TextView) findViewById(R.id.tv_money);
		// MessageFormat formats the int with locale grouping, so 12345 can appear as 12,345.
		tv_money.setText(MessageFormat.format("{0}金米", kimmyCount));
		
		// The amount is preformatted to two decimals, e.g. 3.5 becomes 3.50, and passed as a
		// string so MessageFormat adds no number formatting of its own.
		tv_deliver.setText(MessageFormat.format("本次奖励可兑现{0}元", dfMoney.format(this.money)));
		rl_stroll = (RelativeLayout) findViewById(R.id.rl_stroll);
		rl_stroll.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				cancel();
			}
		});
	}

	@Override
	public void show()
	{
		super.show();
		Window window = FirstLoginDialog.this.getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// Attributes are changed after super.show(); the width is 80% of the stored window width,
		// e.g. 1080 gives 864, with any fraction cut off.
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (MyApplication.WINDOW_WIDTH * 0.8);
		window.setAttributes(lp);
	}
}
