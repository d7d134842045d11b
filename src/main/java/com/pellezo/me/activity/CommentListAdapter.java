/*
 * Binds shop-detail comment rows in a load-more list. For each comment it decides whether the
 * delete icon appears, sets the time and avatar, and wires row taps back to the owning activity.
 * It then builds the content, which is either a heart drawable for a like, or text led by a
 * private tag, a reply target or nothing. The private prefix is styled with the activity's shared
 * span.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.CommentModel;

import java.util.List;

/**
 * 商家详情 评论列表适配器
 *
 */
class CommentListAdapter extends LoadMoreAdapter<CommentModel> {
    /**
     * Owning activity: it supplies the current user, resources and the private span, and receives
     * the row and delete taps through the listeners.
     */
    final ShopdetailActivity activity;

    CommentListAdapter(ShopdetailActivity activity, RecyclerView recyclerView, int layoutId, List list, Context context, int loadMoreLytId) {
        super(recyclerView, layoutId, list, context, loadMoreLytId);
        this.activity = activity;
    }

    @Override
    public void convertItem(CommonViewHolder holder, CommentModel item, final int position, boolean isFooterView) {
        // 是不是自己发的评论
        if (activity.currentUser.getUserId().equals(item.getCommentUserId())) {
            // Only the comment's author sees the delete icon, and its listener keeps the comment
            // so the activity gets that comment's id.
            holder.setVisible(R.id.iv_deletecom, true);
            holder.setOnClickListener2(R.id.iv_deletecom, new ShopDeleteCommentClickListener(this, item));
        } else {
            // Hidden explicitly because recycled rows may still show the icon from an earlier
            // binding.
            holder.setVisible(R.id.iv_deletecom, false);
        }

        holder.setText2(R.id.tv_time, item.getDisplayTime());
        holder.loadImage(R.id.riv_user_photo, item.getCommentUserPhoto());

        final TextView tvContent = (TextView) holder.findView(R.id.tv_content);

        // The listener captures the position at bind time and hands it to the activity on tap.
        holder.setOnClickListener2(R.id.ll_content, new ShopCommentItemClickListener(this, position));

        // 喜欢
        if (item.getCommentFlag().equals("5")) {
            // Text is cleared so that a recycled row shows only the heart.
            tvContent.setText("");
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_favorite_red_24dp);
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvContent.setCompoundDrawables(drawable, null, null, null);
        }
        // 普通评论
        else {
            // Drawables are removed so that a row last bound as a like does not keep its heart.
            tvContent.setCompoundDrawables(null, null, null, null);

            boolean nonRemotes = "".equals(item.getReplyToUserNickName());
            // A null or empty reply nickname means a top-level comment. Any other value takes the
            // reply branch below, which takes the first character of the nickname and so needs at
            // least one character.
            if (item.getReplyToUserNickName() == null | nonRemotes) {

                // A missing private flag is treated as public.
                if (item.getPrivateFlag() != null) {

                    // 私密
                    if (item.getPrivateFlag().equals("1")) {
                        SpannableStringBuilder spanstr = new SpannableStringBuilder("悄悄话" + ":"
                                + item.getCommentContent());
                        // The span covers indices 0 to 4, which is exactly the three-character tag
                        // plus the colon, so the comment body stays unstyled.
                        spanstr.setSpan(activity.privateSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(spanstr);
                    }
                    // 公开
                    else {
                        tvContent.setText(item.getCommentContent());
                    }
                }
                // 默认公开
                else {
                    tvContent.setText(item.getCommentContent());
                }
            } else {
                if (item.getPrivateFlag() != null) {
                    // 私密
                    if (item.getPrivateFlag().equals("1")) {
                        // The prefix length is built from the same pieces as the text below, so
                        // the span ends right after the colon. For the nickname Tom the prefix is
                        // 悄悄@T*: and its length is 6.
                        int privateTipLength = (("悄悄" + "@" + item.getReplyToUserNickName().substring(0,
                                1)) + "*:").length();

                        SpannableStringBuilder spanstr = new SpannableStringBuilder("悄悄"
                                + "@"
                                + item.getReplyToUserNickName().substring(0, 1)
                                + "*:"
                                + item.getCommentContent());
                        spanstr.setSpan(activity.privateSpan, 0, privateTipLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvContent.setText(spanstr);
                    } else {
                        // Public replies show the first nickname character, an asterisk and a
                        // colon, with no styling span.
                        tvContent.setText("回复" + "@"
                                + item.getReplyToUserNickName().substring(0, 1) + "*:"
                                + item.getCommentContent());
                    }
                } else {
                    // Without a private flag, the same public reply format is used.
                    tvContent.setText("回复" + "@"
                            + item.getReplyToUserNickName().substring(0, 1) + "*:"
                            + item.getCommentContent());
                }
            }
        }
    }
}
