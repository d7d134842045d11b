/*
 * Dialog that shows one building's name, temperature, remark and status colours, and lets a
 * logged-in user add or cancel a collection of it over HTTP. setBuildData fills the views and
 * wires the collection button, whose tag of "01" or "02" records whether the next tap adds or
 * cancels. addCollection and cancelCollection post to the server; on a zero result code they
 * update the Build model and the button, then notify the OnBuildListener. show widens the window
 * to 80% of the screen width.
 */
package com.pellezo.me.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.database.domain.Build;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

import java.text.DecimalFormat;
import java.text.MessageFormat;

public class BuildDetailsView extends Dialog {
	private LinearLayout ll_wrap;
	private TextView tv_build_name;
	private ImageView iv_line;
	Activity mContext;
	private RoundedImageView civ_build;
	private TextView tv_temperature;
	private TextView tv_build_des;
	private RelativeLayout rl_collection;
	ImageView iv_collection;
	TextView btn_collection;
	/**
	 * The user is read once when the dialog is built, so a login that happens while the dialog is
	 * open still leaves it null.
	 */
	UserModel user = MyApplication.getUser_2();
	/**
	 * The pattern "0" prints no decimals, so 23.6 formats as "24".
	 */
	private DecimalFormat df = new DecimalFormat("0");
	OnBuildListener buildListener;

	/**
	 * The callbacks fire only after the server confirms the change, so the caller can update its
	 * own copy of the building.
	 */
	public interface OnBuildListener {
		void onJoinCollection(BuildDetailsView dialog, Build model);

		void onCancelCollection(BuildDetailsView dialog, Build model);
	}

	public BuildDetailsView(Activity context, OnBuildListener buildListener) {
		super(context, R.style.default_dialog);
		setContentView(R.layout.view_build_details);
		mContext = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		this.buildListener = buildListener;

		initView();
	}

	/**
	 * Posts the building id and name with collection type "1". On a zero code, the server's data
	 * string becomes the collection id that cancelCollection later appends to its URL.
	 */
	final void addCollection(final Build md) {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		params.addBodyParameter("ContentId", md.getBuildId());
		params.addBodyParameter("CollectionName", md.getBuildName());
		params.addBodyParameter("CollectionType", "1");// TODO 写常量
		http.send(HttpRequest.HttpMethod.POST, URLS.COLLECTION_ADD, params,
				new RequestCallBack<String>() {
					// A network failure changes nothing, so the button keeps its tag and the user
					// can tap again.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIHelper.toastMessage(mContext,
								R.string.network_anomaly);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						MessageResult result = MessageResult.parse(info.result);
						// Any non-zero code shows the server message and leaves the model and the
						// button unchanged.
						if (result.getCode() != 0) {
							UIHelper.toastMessage(mContext, result.getMsg());
						} else {
							String data = result.getData();
							md.setIsCollection(true);
							md.setCollectionId(data);
							iv_collection
									.setImageResource(R.mipmap.ic_information_collection_tap);
							UIHelper.toastMessage(mContext, "收藏成功");
							btn_collection.setText("取消收藏");
							// Tag "02" makes the next tap call cancelCollection.
							btn_collection.setTag("02");
							if (buildListener != null) {
								buildListener.onJoinCollection(
										BuildDetailsView.this, md);
							}
						}
					}
				});
	}

	final void cancelCollection(final Build md) {
		// The collection id is added as a path segment after a slash, for example the base URL,
		// then "/", then the id that addCollection stored.
		String url = MessageFormat.format("{0}/{1}",
				URLS.COLLECTION_CANCEL, md.getCollectionId());
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						UIHelper.toastMessage(mContext,
								R.string.network_anomaly);
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						MessageResult result = MessageResult.parse(info.result);
						if (result.getCode() != 0) {
							UIHelper.toastMessage(mContext, result.getMsg());
						} else {
							// Clearing the id matters because setBuildData treats any non-empty
							// collection id as collected.
							md.setCollectionId("");
							md.setIsCollection(false);
							iv_collection
									.setImageResource(R.mipmap.ic_information_collection);
							UIHelper.toastMessage(mContext, "取消收藏成功");
							btn_collection.setText("加入收藏");
							// Tag "01" makes the next tap call addCollection.
							btn_collection.setTag("01");
							if (buildListener != null) {
								buildListener.onCancelCollection(
										BuildDetailsView.this, md);
							}
						}
					}
				});
	}

	private void initView() {
		ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
		tv_build_name = (TextView) findViewById(R.id.tv_build_name);
		civ_build = (RoundedImageView) findViewById(R.id.civ_build);
		tv_temperature = (TextView) findViewById(R.id.tv_temperature);
		tv_build_des = (TextView) findViewById(R.id.tv_build_des);
		// 加入收藏
		rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
		iv_collection = (ImageView) findViewById(R.id.iv_collection);
		btn_collection = (TextView) findViewById(R.id.btn_collection);
		iv_line = (ImageView) findViewById(R.id.iv_line);
	}

	// 视图设置界面
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	public void setBuildData(final Build model) {
		tv_build_name.setText(model.getBuildName());
		String temperature = "";
		int solarEnergyStatus = model.getSolarEnergyStatus();

		// Status 3 shows "- -" instead of a number. Any other status parses the temperature
		// string, so "18.4" gives "18°C".
		if (solarEnergyStatus != 3) {
			temperature = MessageFormat.format("{0}°C", df.format(Double
					.parseDouble(model.getTemperature())));
			temperature = String.format(temperature);
		} else {
			temperature = "- -";
		}
		tv_temperature.setText(temperature);
		tv_build_des.setText(model.getRemark());

		// A status other than 1, 2 or 3 matches no case and keeps whatever icon and backgrounds
		// the views already have.
		switch (solarEnergyStatus) {
			case 1:
				civ_build.setImageResource(R.mipmap.ic_information_hot);
				tv_build_des.setText(model.getRemark());
				ll_wrap.setBackground(mContext.getResources().getDrawable(
						R.drawable.fit_bg));
				iv_line.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_fit_line));
				rl_collection.setBackground(mContext.getResources()
						.getDrawable(R.drawable.fit_button_bg));
				break;
			case 2:
				civ_build.setImageResource(R.mipmap.ic_information_cold);
				tv_build_des.setText(model.getRemark());
				ll_wrap.setBackground(mContext.getResources().getDrawable(
						R.drawable.not_suitable_bg));
				iv_line.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_not_suitable_line));
				rl_collection
						.setBackground(mContext
								.getResources()
								.getDrawable(R.drawable.not_suitable_button_bg));
				break;
			case 3:
				civ_build.setImageResource(R.mipmap.ic_information_cold);
				tv_build_des.setText(model.getRemark());
				ll_wrap.setBackground(mContext.getResources().getDrawable(
						R.drawable.fault_bg));
				iv_line.setBackgroundColor(mContext.getResources().getColor(
						R.color.color_fault_line));
				rl_collection
						.setBackground(mContext.getResources().getDrawable(
								R.drawable.fault_button_bg));
				break;
		}

		// The collection state comes from a non-empty collection id, not from the model's
		// collection flag. The defaults are set first, so a reused dialog resets from an earlier
		// building.
		String isCollection = model.getCollectionId();
		iv_collection.setImageResource(R.mipmap.ic_information_collection);
		btn_collection.setText(mContext.getResources().getString(
				R.string.join_collection));
		btn_collection.setTag("01");
		if (!TextUtils.isEmpty(isCollection)) {
			btn_collection.setText(mContext.getResources().getString(
					R.string.cancel_collection));
			btn_collection.setTag("02");
			iv_collection.setImageResource(R.mipmap.ic_information_collection_tap);
		}

		// 加入收藏监听事件
		rl_collection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A user who is not logged in is sent to the login screen, and the collection
				// stays as it is.
				if (user == null) {
					UIHelper.startActivity(mContext, LoginActivity.class);
				} else {
					// setBuildData sets the tag before it attaches this listener, so the tag is
					// never null here.
					if (btn_collection.getTag().toString().equals("02")) {
						cancelCollection(model);
					} else {
						addCollection(model);
					}
				}
			}
		});
	}

	@Override
	public void show() {
		// Runs after super.show(). For example, a display 1080 pixels wide gives a dialog 864
		// pixels wide, and the height is left unchanged.
		super.show();
		Window dialogWindow = getWindow();
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
	}
}
