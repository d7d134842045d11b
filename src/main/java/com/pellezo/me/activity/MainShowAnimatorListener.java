/*
 * When the show animation ends, the friend panel becomes visible, and the header is hidden if the
 * panel's top lies above the header's on-screen y position.
 */
package com.pellezo.me.activity;

import android.animation.Animator;
import android.view.View;

class MainShowAnimatorListener implements Animator.AnimatorListener {
    final MainActivity activity;

    MainShowAnimatorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        int top = activity.friendLayout.getTop();
        int[] location = new int[2];
        activity.headerLayout.getLocationOnScreen(location);
        // getTop is measured within the panel's parent, and location[1] is the header's y on
        // screen; e.g. a top of 120 against a header at y 200 hides the header, while 250 keeps
        // it.
        if (top < location[1]) {
            activity.headerLayout.setVisibility(View.GONE);
        }
        activity.friendLayout.setVisibility(View.VISIBLE);
        activity.friendLayout.clearAnimation();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
