/*
 * A dialog shown after a post is released offers sharing it to WeChat chat, WeChat moments, Sina
 * Weibo or in-app friends, and shows a reward panel. The constructor inflates the layout and wires
 * one OnShareClickListener to all four share icons. setMoment must run before the dialog is used,
 * because it fills shareModel and the reward views and stores the moment that friendShare and the
 * store row read. A click on a share icon first makes sure shareModel holds a bitmap, possibly
 * waiting for a download. share then routes by view id to the matching helper and dismisses the
 * dialog.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.ImageCacheHelper.OnImageCacheListener;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.utils.WBShareHelper;
import com.pellezo.framework.utils.WxHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysHtml;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.ShareModel;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class ReleaseSuccess extends Dialog {

    private static final String TAG = ReleaseSuccess.class.getSimpleName();
    private RelativeLayout rl_store;
    private LinearLayout ll_remark;
    /**
     * Replaced on every setMoment call; the click listener writes the resolved share bitmap into
     * the current instance, so later clicks reuse it instead of loading again.
     */
    ShareModel shareModel;
    private TextView tv_deliver;
    private TextView tv_name;
    private ImageView iv_logo;
    private TextView tv_money;
    private OnShareClickListener listener;
    private BitmapUtils bitmapUtils;
    private TextView tv_arrow;
    private TextView tv_message;
    private IWeiboShareAPI mWeiboShareAPI;

    /**
     * The in-app friends icon skips image loading entirely; the other three icons need a bitmap in
     * shareModel before share is called.
     */
    public class OnShareClickListener implements View.OnClickListener{

        final ReleaseSuccess releaseSuccess;

        public OnShareClickListener(ReleaseSuccess releaseSuccess) {
             this.releaseSuccess = releaseSuccess;
        }
        @Override
        public void onClick(final View v) {
            switch(v.getId()){
            case R.id.iv_friends:
                releaseSuccess.friendShare();
                break;
            default:
                // The bitmap comes from the first source that has one: the one already in
                // shareModel, then the cached image at the share URL, then the launcher icon.
                Bitmap bitmap = shareModel.getBitmap();
                if(bitmap == null){
                    if (!TextUtils.isEmpty(shareModel.getShareImageUrl())) {
                        bitmap = ImageCacheHelper.getCacheBitmap(shareModel.getShareImageUrl(),new OnImageCacheListener() {
                            @Override
                            public void onDownloadFailure(String url) {
                                // When the download fails, the launcher icon is used instead, so
                                // the share still goes ahead rather than being dropped.
                                Bitmap bitmap2 = BitmapFactory.decodeResource(
                                        mContext.getResources(),
                                        R.mipmap.ic_launcher);
                                shareModel.setBitmap(bitmap2);
                                releaseSuccess.share(v);
                            }
                            @Override
                            public void onDownloadComplete(Bitmap bmp, String url) {
                                shareModel.setBitmap(bmp);
                                releaseSuccess.share(v);
                            }
                        });
                        // not cached yet: the listener shares once the download finishes
                        if(bitmap == null){
                            break;
                        }
                    }
                    // A bitmap is still null here only when the share image URL was empty, since a
                    // non-empty URL with no cached bitmap has already broken out above.
                    if(bitmap ==null){
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                R.mipmap.ic_launcher);
                    }
                      shareModel.setBitmap(bitmap);
                }
                // share also dismisses the dialog, so one click ends the dialog whichever path
                // supplied the bitmap.
                releaseSuccess.share(v);
                break;
        }

        }
    }

    /**
     * Kind of release the dialog follows; setMoment picks the share title by comparing against
     * Moment, and each constant carries a numeric code readable through getValue.
     */
    public enum EnumReleaseType{
        Moment(1),
        Landmark(2),
        ;

        private int value = 0;
        private EnumReleaseType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    Context mContext;
    private EnumReleaseType enumReleaseType;
    private WBShareHelper mShareHelper;

    /**
     * initView runs inside the constructor, so every view and the share helpers exist before
     * setMoment or show is called.
     */
    public ReleaseSuccess(Context context,EnumReleaseType enumReleaseType) {
        super(context, R.style.default_dialog);
        mContext = context;
        this.enumReleaseType = enumReleaseType;
        initView();
    }
    MomentModel mMoment;
    private String storeNearbyTip;
    /**
     * Builds the image URL the same way setMoment does: API base URL, then the photo directory
     * formatted with the user id, then the 256 file name. For base "B", directory "D" and file "F"
     * the result is "BD/F". Business code 1 and the moment fields go to SelectFriendsActivity. If
     * anything throws, nothing is started and the dialog stays open.
     */
    final void friendShare() {
        try {
             String filename = mMoment.getPicFile_256();
            String dir = mContext.getResources().getString(R.string.moment_photo_dir);
            dir = MessageFormat.format(dir, mMoment.getUserId());
            String url = SharedHelper.getString("PARAM_API_URL");
            String imageUrl = MessageFormat.format("{0}{1}/{2}", url, dir, filename);
            Bundle bundle = new Bundle();
            bundle.putInt("select_friends_business_code", 1);
            bundle.putString("momentId", mMoment.getMomentId());
            bundle.putString("picture", imageUrl);
            bundle.putString("content", mMoment.getMomentContent());
            bundle.putString("createTime", mMoment.getCreateTime());
            bundle.putString("detailAddress", mMoment.getDetailAddress());
            UIHelper.startActivity(mContext, SelectFriendsActivity.class,
                    bundle);
            dismiss();
        } catch (Exception e) {}
    }

    private void initView() {
        setContentView(R.layout.view_release_success);
        storeNearbyTip = SharedHelper.getString("PARAM_REWARD_STORE_NEARBY_TIP");
        shareModel = new ShareModel();
        // 创建微博API实例
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(mContext,
                mContext.getString(R.string.weibo_app_key));
        mWeiboShareAPI.registerApp();
        mShareHelper = new WBShareHelper(mContext, mWeiboShareAPI);

        // One listener serves all four icons and tells them apart by view id in onClick.
        listener = new OnShareClickListener(this);

        // 微信好友
        ImageView wechat_Friends = (ImageView) findViewById(R.id.iv_wechat);
        // 微信朋友圈
        ImageView wxcircle = (ImageView) findViewById(R.id.iv_wxcircle);
        // 新浪
        ImageView sina = (ImageView) findViewById(R.id.iv_sina);

        ImageView friends = (ImageView) findViewById(R.id.iv_friends);

        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_deliver = (TextView) findViewById(R.id.tv_deliver);
        rl_store = (RelativeLayout) findViewById(R.id.rl_store);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_arrow = (TextView) findViewById(R.id.tv_arrow);
        wechat_Friends.setOnClickListener(listener);
        wxcircle.setOnClickListener(listener);
        sina.setOnClickListener(listener);
        friends.setOnClickListener(listener);

        // The store logo shows the launcher icon both while loading and when loading fails.
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_launcher);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_launcher);
        // Reads mMoment when clicked, so setMoment must have run; the store id is passed under the
        // key "moment_id".
        rl_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 商家id
                bundle.putString("moment_id", mMoment.getStoreId());
                UIHelper
                        .startActivity(mContext, ShopdetailActivity.class, bundle);
            }
        });
    }

    /**
     * Ids other than the three channel icons fall through to the default branch and only dismiss
     * the dialog.
     */
    final void share(View v) {
        switch(v.getId()){
        case R.id.iv_wechat:
            wxChatShare();
            break;
        case R.id.iv_wxcircle:
            wxCircleShare();
            break;
        case R.id.iv_sina:
            sinaShare();
            break;
        default:
            break;
        }
        dismiss();
    }

    private void sinaShare() {
        mShareHelper.sendCustomerMessage(shareModel);
    }

    /**
     * A fresh ShareModel drops any bitmap cached by an earlier click. The share link fills the
     * SysHtml template with the moment id. The share content has three lines: the post text, the
     * address, and the creation time reformatted as yyyy/MM/dd HH:mm:ss. Any exception is logged,
     * and views set before it keep their new state.
     */
    public void setMoment(MomentModel moment) {
        try {
            mMoment = moment;
            shareModel = new ShareModel();
            String url = MessageFormat.format(SysHtml.HTML_MOMENT_SHARE, mMoment.getMomentId());
            String filename = mMoment.getPicFile_256();
            String dir = mContext.getResources().getString(R.string.moment_photo_dir);
            dir = MessageFormat.format(dir, mMoment.getUserId());
            String url2 = SharedHelper.getString("PARAM_API_URL");
            String imageUrl = MessageFormat.format("{0}{1}/{2}", url2, dir, filename);
            String title = enumReleaseType == EnumReleaseType.Moment ? "星禾身边事" : "星禾身边店";
            shareModel.setShareTitle(title);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String content = MessageFormat.format("{0}\n{1}\n{2}",
                    mMoment.getMomentContent(),mMoment.getDetailAddress(),
                    DateHelper.getFormatDate(DateHelper.stringToDate(mMoment.getCreateTime()),format));
            shareModel.setShareContent(content);
            shareModel.setShareImageUrl(imageUrl);
            shareModel.setShareUrl(url);
            // Both views are hidden first and shown again only for a nearby store, so calling
            // setMoment a second time cannot leave them visible from an earlier moment.
            tv_arrow.setVisibility(View.GONE);
            tv_message.setVisibility(View.GONE);
            // A zero or negative points value hides the whole reward panel; otherwise it shows the
            // store logo, the points, the store name and the cash value.
            if (mMoment.getGetPoints() <= 0) {
                ll_remark.setVisibility(View.GONE);
            } else {
                bitmapUtils.display(iv_logo,
                        mMoment.getStoredLogo());
                tv_money.setText(MessageFormat.format("{0}金米",
                        mMoment.getGetPoints()));
               // A store that is not nearby gets " > " appended, so "Cafe" shows as "Cafe > "; a
               // nearby store's name shows unchanged.
               String storeName1 = MessageFormat.format(mMoment.getIsStoreNearby() ? "{0}"
                        : "{0} > ", mMoment.getStoreName());
                tv_name.setText(MessageFormat.format("{0}", storeName1));
                tv_deliver.setText(MessageFormat.format("(可兑现{0}元)", mMoment.getGetMoney()));
            }

            if(mMoment.getIsStoreNearby()){
                tv_arrow.setVisibility(View.VISIBLE);
                tv_message.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }
    /**
     * The window is adjusted after super.show, setting the animation style and a width of 80% of
     * the app's recorded window width; for 1080 that gives 864.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (MyApplication.WINDOW_WIDTH*0.8); // 宽度
        dialogWindow.setAttributes(lp);
    }

    public void wxChatShare() {
        WxHelper api = WxHelper
                .getInstance(mContext);
         // The chat channel passes 0 to WxHelper.share, while wxCircleShare passes 1 for the
         // moments channel.
         api.share(0,shareModel);
    }

    public void wxCircleShare() {
        WxHelper api = WxHelper
                .getInstance(mContext);
        api.share(1,shareModel);
    }
}
