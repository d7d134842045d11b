/*
 * Shows a short full-width dialog that plays a celebration animation after a landmark release and
 * then closes itself. show() adjusts the window and then starts three timed animations: a plane
 * that flips through frames and moves across, a tip image that fades out, and a points image that
 * rises and fades. The end of the plane's movement dismisses the dialog, so its duration sets how
 * long the dialog stays on screen.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

public class LandmarkReleaseDialog extends Dialog {
    private static final String TAG = LandmarkReleaseDialog.class.getSimpleName();
    private Context mContext;

    private ImageView iv_tip;
    private ImageView iv_plane;
    private ImageView iv_integral;

    /**
     * Held as a field after startAnimation casts the plane's drawable.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The content view is set before initView so the three image views can be found.
     */
    public LandmarkReleaseDialog(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.dialog_landmark_release);
        mContext = context;
        initView();
    }

    private void initView() {
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        iv_plane = (ImageView) findViewById(R.id.iv_plane);
        iv_integral = (ImageView) findViewById(R.id.iv_integral);
    }

    private void startAnimation() {
        // 开启播放动画
        iv_plane.setImageResource(R.drawable.plane_anim);
        // The cast depends on plane_anim being a frame animation drawable.
        animationDrawable = (AnimationDrawable) iv_plane.getDrawable();
        animationDrawable.start();
        Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        translateAnimation.setFillAfter(true);
        // The plane waits 1000 ms before moving, while its frames are already cycling.
        translateAnimation.setStartOffset(1000);
        iv_plane.startAnimation(translateAnimation);

        // The listener is attached right after startAnimation in the same call, before any frame
        // is drawn, so the end callback still fires.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Closes the dialog as soon as the plane finishes moving, whether or not the other
                // animations have ended.
                dismiss();
            }
        });

        // The tip fades from fully opaque to invisible between 1000 ms and 2000 ms, and
        // setFillAfter keeps it invisible.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setStartOffset(1000);
        iv_tip.startAnimation(alphaAnimation);

        // 创建一个AnimationSet对象,参数为Boolean型，
        // true表示使用Animation的interpolator，false则是用自己的
        AnimationSet animationSet = new AnimationSet(true);
        // Moves the points image up by four times its own height with no horizontal shift.
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -4f);
        animationSet.addAnimation(translate);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(alpha);
        // 设置动画执行时间
        animationSet.setDuration(1500);
        // With a 500 ms offset and a 1500 ms duration the rise and fade both run from 500 ms to
        // 2000 ms.
        animationSet.setStartOffset(500);
        animationSet.setFillAfter(true);

        // 启动动画
        iv_integral.startAnimation(animationSet);
    }

    @Override
    public void show() {
        super.show();

        // 修改参数
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the whole dialog window slightly translucent.
        params.alpha = 0.9f;
        // The width comes from MyApplication.WINDOW_WIDTH instead of being measured from the
        // display here.
        params.width = MyApplication.WINDOW_WIDTH;
        window.setAttributes(params);

        // Runs on each show(), so every showing restarts all three animations from the beginning.
        startAnimation();
    }
}
