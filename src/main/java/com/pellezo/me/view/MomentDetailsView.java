/*
 * Shows a dialog with one moment's picture, author photo, text, address, time, and like and
 * comment counts, filled by setMomentData before show. Tapping the picture or the more button
 * closes the dialog and opens a details screen chosen by the moment type, passing on the id list
 * and position it was given. The around button opens a nearby screen with the whole model. show
 * widens the dialog to 80% of the display width.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.AroundActivity;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums.EnumAuthStatus;
import com.pellezo.me.common.SysEnums.EnumMomentType;
import com.pellezo.me.domain.MomentModel;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MomentDetailsView extends Dialog {

    private final String TAG = MomentDetailsView.class.getSimpleName();
    Context mContext;
    private ImageView iv_moment;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_time;
    private TextView btn_more;
    private TextView btn_around;
    private TextView tv_good;
    private TextView tv_comment;
    private ImageView riv_user_photo;
    MomentModel momentModel;
    private ImageView iv_authstatus;

    /**
     * Ids of the surrounding list, passed on unchanged together with currentIndex to the details
     * screen.
     */
    private ArrayList<String> listMomentId;
    private int currentIndex;
    private MyOnClickListener clickListener;

    public MomentDetailsView(Context mContext) {
        super(mContext, R.style.default_dialog);

        setContentView(R.layout.view_moment_details);
        this.mContext = mContext;
        // The back key and touches outside the dialog both dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initView also attaches the listeners, after all views are found.
        initView();
    }

    private void bindListener() {
        clickListener = new MyOnClickListener();
        // The more button and the picture share one listener that opens the details screen.
        btn_more.setOnClickListener(clickListener);
        iv_moment.setOnClickListener(clickListener);

        btn_around.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Sends the model set by setMomentData; before any such call it is null.
                bundle.putSerializable("moment", momentModel);
                UIHelper.startActivity(mContext, AroundActivity.class, bundle);
            }
        });
    }

    private void initView() {
        iv_moment = (ImageView) findViewById(R.id.iv_moment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_more = (TextView) findViewById(R.id.btn_more);
        btn_around = (TextView) findViewById(R.id.btn_around);
        tv_good = (TextView) findViewById(R.id.tv_good);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        riv_user_photo = (ImageView) findViewById(R.id.riv_user_photo);

        iv_authstatus = (ImageView)findViewById(R.id.iv_authstatus);
        bindListener();
    }

    // 显示详情
    final void showMomentDetails() {

        // Dismissed first, so the dialog is gone whenever the next screen opens.
        dismiss(); // 关闭详情页面

        // Only the Moment type opens MomentDetailsActivity; every other type, landmarks included,
        // opens ShopdetailActivity with the same bundle.
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", momentModel.getMomentId());

        bundle.putInt("current_index", currentIndex); // 当前对象在列表中的位置
        bundle.putStringArrayList("list_moment", listMomentId); // 列表ID

        // 判断类型，跳转到不同的页面
        if(momentModel.getMomentType() == EnumMomentType.Moment.getValue())
            UIHelper.startActivity(mContext, MomentDetailsActivity.class, bundle);
        else
            UIHelper.startActivity(mContext, ShopdetailActivity.class, bundle);
    }

    // 设置数据
    public void setMomentData(MomentModel model, ArrayList<String> ids, int index) {

        // The fields are assigned before any rendering. If loading throws, the views are cleared so
        // they do not keep showing the previous moment.
        try {
            momentModel = model; // 当前对象
            listMomentId = ids; // 列表ID
            currentIndex = index; // 当前对象在列表中的位置

            // Only the first picture is shown; an empty list throws here and lands in the catch.
            String photo = model.getPicFiles().get(0); // 默认图片
            // The directory pattern takes the user id in {0}, and the link is then joined as base,
            // directory, slash and file name.
            String momentDir = MessageFormat.format(mContext.getResources().getString(R.string.moment_photo_dir), model.getUserId());
            String picLink = MessageFormat.format("{0}{1}/{2}", SharedHelper.getString("PARAM_API_URL"), momentDir, photo);

            // thumbnail(0.1F) first shows a copy at a tenth of full size while the full image
            // loads, and the same default image serves as placeholder and error image.
            Glide.with(mContext)
                    .load(Uri.parse(picLink)) // 地址
                    .thumbnail(0.1F) // 缩率
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.mipmap.ic_particular_default_lightgray) // 加载中 图片
                    .error(R.mipmap.ic_particular_default_lightgray)
                    .into(iv_moment);

            // 用户图片
            Glide.with(mContext)
                    .load(Uri.parse(model.getUserPhoto())) // 地址
                    .thumbnail(0.1F) // 缩率
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.mipmap.ic_friend_default_blue) // 加载中 图片
                    .error(R.mipmap.ic_friend_default_blue)
                    .into(riv_user_photo);

            tv_content.setText(model.getMomentContent());
            tv_address.setText(model.getDetailAddress());
            tv_time.setText(model.getDisplayTime()); // 时间

            int up = model.getUpCount();
            // Caps the display at 99, e.g. 150 becomes " 99+" and 42 becomes " 42", each with a
            // leading space.
            String text_up = up > 99 ? " 99+" : " " + up; // 赞

            int comment = model.getCommentCount();
            String text_comment = comment > 99 ? " 99+" : " " + comment; // 留言

            tv_good.setText(text_up);
            tv_comment.setText(text_comment);

            // Hidden by default; only landmark-type moments show a badge, which is unauthorized
            // unless the auth status equals Pass.
            iv_authstatus.setVisibility(View.GONE);
            if(momentModel.getMomentType() == EnumMomentType.Landmark.getValue()) {
                iv_authstatus.setVisibility(View.VISIBLE);
                iv_authstatus.setImageResource(R.mipmap.ic_unautherized);
                if(momentModel.getAuthStatus() == EnumAuthStatus.Pass.getValue())
                    iv_authstatus.setImageResource(R.mipmap.ic_authenticated);
            }
        } catch (Exception e) {
            MyLog.i(TAG, e.getMessage());
            // Images go back to their defaults and texts to empty, but the fields set above keep
            // the new model, so the buttons still act on it.
            iv_moment.setImageResource(R.mipmap.ic_particular_default_lightgray);
            riv_user_photo.setImageResource(R.mipmap.ic_friend_default_blue);
            tv_content.setText("");
            tv_address.setText("");
            tv_time.setText("");
            tv_good.setText("");
            tv_comment.setText("");
            iv_authstatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();

        // After super.show the width becomes 80% of the display width, e.g. 1080 px gives 864,
        // with the int cast dropping any fraction.
        Window window = this.getWindow();
        WindowManager m = this.getWindow().getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(p);
    }

    /**
     * Shared by the picture and the more button; the clicked view is not inspected.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showMomentDetails();
        }
    }
}
