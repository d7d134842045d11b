/*
 * Shows a full-window reward dialog after an event such as publishing, commenting or a first
 * login: a header image chosen by event type, the points earned, their cash value and the store
 * that paid them. Both constructors copy their values into fields and then call initView, so the
 * views are filled before show. show then sizes the window from MyApplication's stored dimensions.
 * For a newly published moment a share button opens SharePopupWindow, and its Friends choice
 * returns here to open SelectFriendsActivity.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.ShareModel;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class RewardDialog extends Dialog {

	private static final String TAG = RewardDialog.class.getSimpleName();

	private EnumBusinessType businessType;

	private int kimmyCount;

	/**
	 * Cash value of the reward, shown with exactly two decimals through dfMoney.
	 */
	private double money;

	/**
	 * Id of the rewarding store, passed to ShopdetailActivity when ll_store is tapped.
	 */
	private String storedId;

	/**
	 * Image URL for iv_logo; when it is empty no load starts and iv_logo keeps the layout's image.
	 */
	private String storedLogo;

	private String storedName;

	/**
	 * When true tv_message is shown; when false it is set to GONE and takes no space.
	 */
	private boolean isStoreNearby;

	private Context mContext;

	private BitmapUtils bitmapUtils;

	// 金额格式，保留两位小数
	private DecimalFormat dfMoney = new DecimalFormat("0.00");

	private LinearLayout ll_wrap, ll_content, ll_store;
	private ImageView iv_type, iv_logo;
	private TextView tv_share, tv_deliver, tv_money, tv_name, tv_message;

	/**
	 * Only the MomentModel constructor sets this, and share and friendShare read it, so the other
	 * constructor leaves it null.
	 */
	private MomentModel mMoment;

	public RewardDialog(Context context, EnumBusinessType businessType, int kimmyCount, double money, String storedId,
			String storedLogo, String storedName, boolean isStoreNearby) {
		super(context, R.style.default_dialog);
		this.mContext = context;
		this.businessType = businessType;
		this.kimmyCount = kimmyCount;
		this.money = money;
		this.storedId = storedId;
		this.storedLogo = storedLogo;
		this.storedName = storedName;
		this.isStoreNearby = isStoreNearby;
		initView();
	}

	/**
	 * Reads every displayed value from the moment and keeps it for sharing; moment must be
	 * non-null because its getters run at once.
	 */
	public RewardDialog(Context context, EnumBusinessType businessType, MomentModel moment) {
		super(context, R.style.default_dialog);
		this.mContext = context;
		this.mMoment = moment;
		this.businessType = businessType;
		this.kimmyCount = moment.getGetPoints();
		this.money = moment.getGetMoney();
		this.storedId = moment.getStoreId();
		this.storedLogo = moment.getStoredLogo();
		this.storedName = moment.getStoreName();
		this.isStoreNearby = moment.getIsStoreNearby();
		initView();
	}

	/**
	 * Picture URL is the API base, then the formatted photo directory, then "/" and the file name,
	 * e.g. base "A", directory "B/", file "c.jpg" gives "AB/c.jpg"; no separator is added between
	 * base and directory.
	 */
	private void friendShare() {
		try {
			String picName = mMoment.getPicFile_256();

			String picDirUri = MessageFormat.format(mContext.getResources().getString(R.string.moment_photo_dir),
					mMoment.getUserId());
			String picUrl = MessageFormat.format("{0}{1}/{2}", SharedHelper.getString("PARAM_API_URL"), picDirUri,
					picName);

			Bundle bundle = new Bundle();
			bundle.putInt("select_friends_business_code", 1);
			bundle.putString("momentId", mMoment.getMomentId());
			bundle.putString("picture", picUrl);
			bundle.putString("content", mMoment.getMomentContent());
			bundle.putString("createTime", mMoment.getCreateTime());
			bundle.putString("detailAddress", mMoment.getDetailAddress());
			UIHelper.startActivity(mContext, SelectFriendsActivity.class, bundle);
			// The dialog closes only after the activity start returns; if any step throws, the
			// exception is dropped and the dialog stays open.
			dismiss();
		} catch (Exception ex) {

		}
	}

	/**
	 * Must run after the fields are set, which is why both constructors assign everything before
	 * calling it.
	 */
	private void initView() {
		setContentView(R.layout.view_reward_dialog);
		// 设置Dialog内容后获取控件,否则为空
		ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_deliver = (TextView) findViewById(R.id.tv_deliver);
		tv_money = (TextView) findViewById(R.id.tv_money);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_message = (TextView) findViewById(R.id.tv_message);
		ll_store = (LinearLayout) findViewById(R.id.ll_store);

		// Each event type maps to one header image; ModifyLandmark, CommentLandmark and
		// PraiseLandmark match no branch and keep whatever image the layout gives iv_type.
		if (businessType == EnumBusinessType.ReleaseSuccess) {
			iv_type.setImageResource(R.mipmap.ic_text6);
		}
		if (businessType == EnumBusinessType.ModifyMoment) {
			iv_type.setImageResource(R.mipmap.ic_text5);
		}
		if (businessType == EnumBusinessType.CommentMoment) {
			iv_type.setImageResource(R.mipmap.ic_text3);
		}
		if (businessType == EnumBusinessType.PraiseMoment) {
			iv_type.setImageResource(R.mipmap.ic_text4);
		}
		if (businessType == EnumBusinessType.FirstLogin) {
			iv_type.setImageResource(R.mipmap.ic_text1);
		}
		if (businessType == EnumBusinessType.FirstFriend) {
			iv_type.setImageResource(R.mipmap.ic_text2);
		}

		if (businessType == EnumBusinessType.FirstAddFriend) {
			iv_type.setImageResource(R.mipmap.ic_text7);
		}
		// 图片缓存设置
		bitmapUtils = new BitmapUtils(mContext);
		// Placeholder and failure images are configured before display, so a slow or failed logo
		// load shows the launcher icon.
		bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_launcher);
		bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launcher);
		if (!TextUtils.isEmpty(storedLogo))
			bitmapUtils.display(iv_logo, storedLogo);
		// MessageFormat turns a null storedName into the text "null".
		tv_name.setText(MessageFormat.format("{0}", storedName));
		// MessageFormat applies locale number grouping to the int, e.g. 1234 becomes "1,234金米"
		// under a comma-grouping locale.
		tv_money.setText(MessageFormat.format("{0}金米", kimmyCount));

		// money is turned into a string first, so no grouping is added: 1234.5 shows as "1234.50"
		// and 0 as "0.00".
		tv_deliver.setText(MessageFormat.format("本次奖励由以下店铺提供（可兑现{0}元）", dfMoney.format(money)));

		tv_message.setVisibility(isStoreNearby ? View.VISIBLE : View.GONE);

		if (businessType == EnumBusinessType.ReleaseSuccess) {
			tv_share.setVisibility(View.VISIBLE);
		} else {
			tv_share.setVisibility(View.GONE);
		}

		// The content box is fixed at 80% of the stored window width, e.g. 1080 gives 864; the
		// cast drops any fraction.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
		layoutParams.width = (int) (MyApplication.WINDOW_WIDTH * 0.8);
		ll_content.setLayoutParams(layoutParams);

		// Opens the shop detail screen for storedId, passed under the key "moment_id"; the dialog
		// stays open.
		ll_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("moment_id", storedId);
				UIHelper.startActivity(mContext, ShopdetailActivity.class, bundle);
			}
		});
		tv_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share();
			}
		});
		ll_wrap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The moment as it is shared: its link and picture, and as text the moment content, address
	 * and creation time on three lines, with the time rewritten as yyyy/MM/dd HH:mm:ss.
	 */
	public static ShareModel shareModel(Context mContext, MomentModel mMoment) {
		ShareModel shareModel = new ShareModel();

		// The share link fills {0} of SysHtml.HTML_MOMENT_SHARE with the moment id; the picture
		// URL is built the same way as in friendShare.
		String url = MessageFormat.format(SysHtml.HTML_MOMENT_SHARE, mMoment.getMomentId());
		String picName = mMoment.getPicFile_256();

		String picDirUri = MessageFormat.format(mContext.getResources().getString(R.string.moment_photo_dir),
				mMoment.getUserId());
		String picUrl = MessageFormat.format("{0}{1}/{2}", SharedHelper.getString("PARAM_API_URL"), picDirUri,
				picName);

		shareModel.setShareTitle("太米身边事");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		shareModel.setShareContent(MessageFormat.format("{0}\n{1}\n{2}", mMoment.getMomentContent(),
				mMoment.getDetailAddress(), DateHelper.getFormatDate(
						DateHelper.stringToDate(mMoment.getCreateTime()), simpleDateFormat)));
		shareModel.setShareImageUrl(picUrl);
		shareModel.setShareUrl(url);
		return shareModel;
	}

	/**
	 * Only the Friends channel comes back here; the other channels are handled inside the popup.
	 */
	private void share() {
		ShareModel shareModel = shareModel(mContext, mMoment);

		// The popup gets no Intent and this moment's ShareModel, so its WeChat and Weibo shares
		// send the moment instead of the resource defaults.
		SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, null, shareModel);
		// Anchored to ll_wrap, so the popup appears at the bottom centre of the dialog's window.
		sharePopupWindow.showAtLocation(ll_wrap, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		sharePopupWindow.setListener(new SharePopupWindow.OnShareListener() {
			@Override
			public void onShare(SysEnums.EnumShareType shareType) {

				if (shareType == SysEnums.EnumShareType.Friends) {
					friendShare();
				}
			}
		});
	}

	@Override
	public void show() {
		super.show();
		Window mWindow = this.getWindow();
		mWindow.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

		WindowManager.LayoutParams mParams = mWindow.getAttributes();
		mParams.width = (int) (MyApplication.WINDOW_WIDTH * 0.8);
		mParams.width = MyApplication.WINDOW_WIDTH;
		// Width and height end up as MyApplication's stored window size, so the dialog window
		// covers that whole area.
		mParams.height = MyApplication.WINDOW_HEIGHT;
		mWindow.setAttributes(mParams);
	}

	/**
	 * value is a numeric code grouped by subject (10 to 13 moments, 21 to 25 landmarks and
	 * friends, 99 first login), and display is a label; initView compares only the constants.
	 */
	public enum EnumBusinessType {

		/**
		 * 动态 发布成功
		 */
		ReleaseSuccess(10, "发布成功"),
		/**
		 * 动态 追加成功
		 */
		ModifyMoment(11, "追加成功"),
		/**
		 * 动态 评论
		 */
		CommentMoment(12, "评论身边事"),
		/**
		 * 动态 点赞
		 */
		PraiseMoment(13, "点赞身边事"),

		/**
		 * 地标 追加成功
		 */
		ModifyLandmark(21, "追加成功"),

		/**
		 * 地标 评论
		 */
		CommentLandmark(22, "评论身边店"),
		/**
		 * 地标 点赞
		 */
		PraiseLandmark(23, "点赞身边店"),

		/**
		 * 首次添加好友
		 */
		FirstAddFriend(24, "首次添加好友"),

		FirstFriend(25, "成为TA的第一个好友"),

		/**
		 * 首次登录
		 */
		FirstLogin(99, "首次登录成功"),;

		private EnumBusinessType(int value, String display) {
			this.value = value;
			this.display = display;
		}

		public String getDisplay() {
			return display;
		}

		private int value;

		private String display;

		public int getValue() {
			return value;
		}
	}
}
