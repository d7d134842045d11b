/*
 * When the hide animation ends, the friend panel is removed from layout and the header is shown
 * again. Start, cancel and repeat events are ignored, so a cancelled animation leaves visibility
 * unchanged.
 */
package com.pellezo.me.activity;

import android.animation.Animator;
import android.view.View;

class MainHideAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    MainHideAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.friendLayout.setVisibility(View.GONE);
        activity.headerLayout.setVisibility(View.VISIBLE);
        activity.friendLayout.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
