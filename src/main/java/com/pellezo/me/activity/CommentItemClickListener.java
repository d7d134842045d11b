/*
 * Turns a tap on a comment row into reply mode on the comment screen, passing the tapped position
 * to setReplyTarget.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.widget.AdapterView;

class CommentItemClickListener implements AdapterView.OnItemClickListener
{
    private final CommentActivity activity;

    CommentItemClickListener(CommentActivity commentActivity)
    {
        activity = commentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id)
    {
        activity.isReply = true;
        activity.setReplyTarget(position);
    }
}
