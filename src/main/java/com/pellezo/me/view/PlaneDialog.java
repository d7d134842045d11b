/*
 * Plays a short plane animation in a dialog, then closes the dialog when the animation ends.
 * show() sets the window to 90% opacity and the app's window width, then starts three animations
 * together. The first is a frame animation on the plane image; the second is a translation from
 * R.anim.left_to_right on the same image, delayed 1000 ms; the third fades out the tip image. Only
 * the end of the translation closes the dialog.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

public class PlaneDialog extends Dialog {
    private static final String TAG = PlaneDialog.class.getSimpleName();
    private AnimationDrawable animationDrawable;
    private ImageView iv_tip, iv_plane;
    private Context mContext;

    public PlaneDialog(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.view_plane_anim);

        this.mContext = context;
        initView();
    }

    private void initView() {
        iv_tip = (ImageView) findViewById(R.id.iv_tip);
        iv_plane = (ImageView) findViewById(R.id.iv_plane);
    }

    private void startAnimation() {
        iv_plane.setImageResource(R.drawable.plane_anim);
        animationDrawable = (AnimationDrawable) iv_plane.getDrawable();
        // The frame animation starts at once, so the plane animates in place during the 1000 ms
        // delay before it moves.
        animationDrawable.start();

        Animation inAnimation = AnimationUtils.loadAnimation(mContext, R.anim.left_to_right);
        // Keeps the plane at its end position until the dialog is dismissed.
        inAnimation.setFillAfter(true);
        inAnimation.setStartOffset(1000);
        iv_plane.startAnimation(inAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closes the dialog when the translation finishes, so that resource's duration
                // sets how long the dialog stays up.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The tip fades from full to no opacity over 1000 ms, starting 1000 ms in, so it is gone
        // by 2000 ms. fillAfter keeps it hidden after that.
        AlphaAnimation outAlphaAnimation = new AlphaAnimation(1.0f, 0f);
        outAlphaAnimation.setDuration(1000);
        outAlphaAnimation.setFillAfter(true);
        outAlphaAnimation.setStartOffset(1000);
        iv_tip.startAnimation(outAlphaAnimation);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.alpha = 0.9f;
        params.width = MyApplication.WINDOW_WIDTH;
        dialogWindow.setAttributes(params);
        // Runs after the window attributes are applied, on every call to show.
        startAnimation();
    }
}
