/*
 * Toggles private-comment mode on the comment screen, calling disablePrivate when isPrivate is set
 * and enablePrivate otherwise.
 */
package com.pellezo.me.activity;

import android.view.View;

/**
 * 悄悄话按钮
 */
class PrivateToggleListener implements View.OnClickListener
{
    private final CommentActivity activity;

    PrivateToggleListener(CommentActivity commentActivity)
    {
        activity = commentActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.isPrivate)
        {
            activity.disablePrivate();
        } else
        {
            activity.enablePrivate();
        }
    }
}
