/*
 * Binds each comment row: the author photo, the display time, a delete icon on the viewer's own
 * comments, and a content line whose form depends on the comment. A flag of "5" shows only a heart
 * icon. Other comments may carry a reply prefix, with the target's nickname masked to its first
 * character, and private entries get a highlighted prefix. A delete tap goes through
 * DeleteClickListener back to the activity's deleteComment.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.domain.CommentModel;

import java.util.List;

class CommentAdapter extends BaseListAdapter<CommentModel> {
    /**
     * Package-visible so that DeleteClickListener can reach deleteComment through it.
     */
    final CommentActivity activity;

    CommentAdapter(CommentActivity activity, Context context, List<CommentModel> data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder holder, CommentModel commentModel, int pos) {
        RoundedImageView photo = (RoundedImageView) holder.findView(R.id.riv_user_photo);
        TextView time = (TextView) holder.findView(R.id.tv_time);
        TextView accusationSpan = (TextView) holder.findView(R.id.tv_content);
        ImageView deleteView = (ImageView) holder.findView(R.id.iv_deletecom);

        final String commentId = commentModel.getCommentId();
        final int position = pos;

        // Compares the logged-in user's id with the comment author's id; getUserId must not be
        // null, or this call throws.
        if ((activity.user.getUserId().equals(commentModel.getCommentUserId()))) //判断 登录用户 跟评论中的用户id 是否相同
        {
            deleteView.setVisibility(View.VISIBLE);
            // A new listener is made on every bind so that it carries the id and position of the
            // item now shown in this row.
            deleteView.setOnClickListener(new DeleteClickListener(this, commentId, position));
        } else
            deleteView.setVisibility(View.GONE);

        String photoUrl = commentModel.getCommentUserPhoto();
        activity.imageLoader.imageLoad(photoUrl, photo);
        time.setText(commentModel.getDisplayTime());

        // getCommentFlag must not be null. setBounds is needed because setCompoundDrawables draws
        // with the bounds exactly as given.
        if (commentModel.getCommentFlag().equals("5"))
        {
            accusationSpan.setText("");
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_favorite_red_24dp);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            accusationSpan.setCompoundDrawables(drawable, null, null, null);
        } else
        {
            // Clears any heart left from an earlier binding of this row view.
            accusationSpan.setCompoundDrawables(null, null, null, null);
            // A null or empty nickname means the comment is not a reply.
            if ((commentModel.getReplyToUserNickName() == null) || (commentModel.getReplyToUserNickName().equals("")))
            {
                // A null privateFlag counts as not private and shows plain text.
                if (commentModel.getPrivateFlag() != null)
                {
                    if (commentModel.getPrivateFlag().equals("1"))
                    {
                        SpannableStringBuilder builder = new SpannableStringBuilder("悄悄话:" + commentModel.getCommentContent());
                        // The span covers indices 0 to 4, which is exactly the four-character
                        // prefix "悄悄话:".
                        builder.setSpan(activity.highlightSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        accusationSpan.setText(builder);
                    } else
                    {
                        accusationSpan.setText(commentModel.getCommentContent());
                    }
                } else
                {
                    accusationSpan.setText(commentModel.getCommentContent());
                }
            } else
            {
                // Non-private replies, including those with a null privateFlag, get the same
                // masked prefix without a highlight, for example "回复@L*:".
                if (commentModel.getPrivateFlag() != null)
                {
                    if (commentModel.getPrivateFlag().equals("1"))
                    {
                        // Only the first character of the nickname is shown, followed by "*". For
                        // the nickname "Lily" the prefix is "悄悄@L*:", of length 3 + 1 + 2 = 6, and
                        // the highlight covers those 6 characters.
                        int len = ("悄悄@" + commentModel.getReplyToUserNickName().substring(0, 1) + "*:").length();
                        SpannableStringBuilder builder = new SpannableStringBuilder("悄悄@" + commentModel.getReplyToUserNickName().substring(0, 1) + "*:" + commentModel.getCommentContent());
                        builder.setSpan(activity.highlightSpan, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        accusationSpan.setText(builder);
                    } else
                        accusationSpan.setText("回复@" + commentModel.getReplyToUserNickName().substring(0, 1) + "*:" + commentModel.getCommentContent());
                } else
                    accusationSpan.setText("回复@" + commentModel.getReplyToUserNickName().substring(0, 1) + "*:" + commentModel.getCommentContent());
            }
        }
    }

    @Override
    public void convert(ViewHolder holder, CommentModel commentModel, int position) {
        bindItem(holder, commentModel, position);
    }
}
