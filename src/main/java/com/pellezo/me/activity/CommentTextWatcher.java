package com.pellezo.me.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the comment input: once it is emptied while no reply is under way, the hint goes back to
 * the plain comment prompt (a reply keeps its "回复@..." hint).
 */
class CommentTextWatcher implements TextWatcher
{
    private final CommentActivity activity;

    CommentTextWatcher(CommentActivity commentActivity)
    {
        activity = commentActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (s.length() == 0 && !activity.isReply)
        {
            activity.inputEdit.setHint("请输入评论...");
        }
    }
}
