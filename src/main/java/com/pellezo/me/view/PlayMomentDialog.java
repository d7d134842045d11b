/*
 * Shows one moment's photo, text and address in a translucent dialog, then plays a short animation
 * and dismisses itself. Callers bind data with show(MomentModel), which ends by calling show().
 * show() sizes the window and starts the animations. An animated image slides across while the tip
 * area fades out. When the slide ends, the dialog dismisses itself. Tapping the content opens the
 * moment's details screen, using the model stored by the last show(MomentModel).
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MomentModel;

import java.text.MessageFormat;

public class PlayMomentDialog extends Dialog {

    private static final String TAG = PlayMomentDialog.class.getSimpleName();
    private Context mContext = null;
    private MomentModel model = null;
    private BitmapUtils bitmapUtils = null;
    private LinearLayout ll_wrap;
    private LinearLayout ll_tip;
    private ImageView iv_moment;
    private TextView tv_content;
    private ImageView iv_plane;
    private TextView tv_address;

    private AnimationDrawable animationDrawable;

    public PlayMomentDialog(Context pContext) {
        super(pContext, R.style.default_dialog);
        // The content view is set before initView() so that its findViewById calls can find the
        // layout's views.
        setContentView(R.layout.dialog_play_moment);
        mContext = pContext;

        initView();
    }

    private void initView() {
        bitmapUtils = new BitmapUtils(mContext);
        ll_wrap = (LinearLayout) findViewById(R.id.ll_wrap);
        ll_tip = (LinearLayout) findViewById(R.id.ll_tip);
        iv_moment = (ImageView) findViewById(R.id.iv_moment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_plane = (ImageView) findViewById(R.id.iv_plane);
        tv_address = (TextView) findViewById(R.id.tv_address);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        ll_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until show(MomentModel) has stored a model with a non-empty id, a tap does
                // nothing.
                if (model != null && !TextUtils.isEmpty(model.getMomentId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moment_id", PlayMomentDialog.this.model.getMomentId());
                    UIHelper.startActivity(mContext, MomentDetailsActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        // The attributes are changed after super.show(). Alpha 0.9 makes the dialog slightly
        // translucent, and the width is set to MyApplication.WINDOW_WIDTH.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 0.9f;
        lp.width = MyApplication.WINDOW_WIDTH;
        dialogWindow.setAttributes(lp);
        // The animations start on every show() call, including the one made by show(MomentModel).
        startAnimation();
    }

    /**
     * 展示数据
     *
     * @param pModel 家园数据
     */
    public void show(MomentModel pModel) {

        // A null model is replaced by an empty one so the getters below still work. With an empty
        // id, the image load is skipped.
        if (pModel == null) pModel = new MomentModel();

        model = pModel;

        // Without a moment id, iv_moment is left unchanged.
        if (!TextUtils.isEmpty(model.getMomentId())) {

            // The URL is built in two steps. First the user id is put into the moment_photo_dir
            // pattern. Then base_api, that directory, "/" and the 256 file name are joined. For
            // example, base "B", directory "D" and file "f" give "BD/f".
            String photoDirUrl = MessageFormat.format(mContext.getResources().getString(R.string.moment_photo_dir),
                    model.getUserId());
            photoDirUrl = MessageFormat.format("{0}{1}/{2}", mContext.getResources().getString(R.string.base_api),
                    photoDirUrl, model.getFirstPicFile_256());
            bitmapUtils.display(iv_moment, photoDirUrl);
        }
        tv_content.setText(pModel.getMomentContent());
        tv_address.setText(pModel.getDetailAddress());

        show();
    }

    /**
     * 开启动画
     */
    private void startAnimation() {

        int animatioinResId = getAnimatioinResId();
        iv_plane.setImageResource(animatioinResId);
        // The cast requires the chosen resource to be an AnimationDrawable. start() is what runs
        // its frames.
        animationDrawable = (AnimationDrawable) iv_plane.getDrawable();
        animationDrawable.start();

        Animation leftInAnim = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        // fillAfter keeps the image at its end position until the dialog is dismissed.
        leftInAnim.setFillAfter(true);
        // The same 1500 ms offset is used for the fade below, so the slide and the fade begin
        // together.
        leftInAnim.setStartOffset(1500);
        iv_plane.startAnimation(leftInAnim);
        leftInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the slide closes the dialog. Its lifetime is therefore the 1500 ms
                // offset plus the slide's duration.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fades the tip area from opaque to transparent over 1000 ms. fillAfter keeps it hidden
        // afterwards.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(1500);
        ll_tip.startAnimation(alphaAnimation);
    }

    /**
     * 根据当前日期获取动画资源
     *
     * @return 动画资源id
     */
    private int getAnimatioinResId() {

        // The animation is chosen by comparing the current time with fixed epoch-millisecond
        // bounds. Outside every range, the default is plane_anim.
        long curTime = System.currentTimeMillis();

        int resId = R.drawable.plane_anim;
        if (curTime >= 1454774400000L && curTime <= 1455192000000L) {
            resId = R.drawable.newyear_anim;
        }
        // The first range includes both of its ends. Each later range starts strictly after the
        // previous upper bound, so at most one override applies.
        if (curTime > 1455192000000L && curTime <= 1455292800000L) {
            resId = R.drawable.mammon_anim;
        }
        if (curTime > 1455292800000L && curTime <= 1456243200000L) {
            resId = R.drawable.newyear_anim;
        }

        return resId;
    }
}
