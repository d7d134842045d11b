/*
 * Binds comments into list rows: a delete icon only on the current user's own comments, plus time,
 * avatar and a row click listener. The content then shows as a heart for likes, a highlighted
 * whisper prefix for private comments, or a masked reply prefix.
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
 * 评论列表适配器
 */
class MomentCommentAdapter extends LoadMoreAdapter<CommentModel> {
	final MomentDetailsActivity activity;

	MomentCommentAdapter(MomentDetailsActivity activity, RecyclerView recyclerView, int layoutId, List<CommentModel> data, Context context, int footerId) {
		super(recyclerView, layoutId, data, context, footerId);
		this.activity = activity;
	}

	@Override
	public void convertItem(CommonViewHolder holder, CommentModel comment, final int position, boolean isLast) {
		if (activity.currentUser.getUserId().equals(comment.getCommentUserId())) {//当前评论为用户自己发布，可删除
			holder.setVisible(R.id.iv_deletecom, true);
			holder.setOnClickListener2(R.id.iv_deletecom, new DeleteCommentClickListener(this, comment));
		} else {
			// Hiding explicitly matters because a reused row may still show the icon from an
			// earlier own comment.
			holder.setVisible(R.id.iv_deletecom, false);
		}
		holder.setText2(R.id.tv_time, comment.getDisplayTime());
		holder.loadImage(R.id.riv_user_photo, comment.getCommentUserPhoto());
		TextView tv_content = (TextView) holder.findView(R.id.tv_content);
		holder.setOnClickListener2(R.id.ll_content, new MomentCommentItemClickListener(this, position));

		if (comment.getCommentFlag().equals("5"))//点赞标记
		{
			tv_content.setText("");
			Drawable drawable = activity.getResources().getDrawable(R.mipmap.ic_favorite_red_24dp);
			// setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
			// from the drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_content.setCompoundDrawables(drawable, null, null, null);
		}else{
			// Non-like rows clear any heart left on a reused view.
			tv_content.setCompoundDrawables(null, null, null, null);

			// Null or empty reply names take the plain branch, so the later substring(0, 1) always
			// has at least one character.
			if (comment.getReplyToUserNickName() == null || comment.getReplyToUserNickName().equals("")) {
				if (comment.getPrivateFlag() != null) {
					if (comment.getPrivateFlag().equals("1")) {
						SpannableStringBuilder ps = new SpannableStringBuilder("悄悄话:" + comment.getCommentContent());
						// The span covers only the four characters of 悄悄话:, not the comment text.
						ps.setSpan(activity.privateSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_content.setText(ps);
					} else {
						tv_content.setText(comment.getCommentContent());
					}
				} else {
					tv_content.setText(comment.getCommentContent());
				}
			} else {
				if (comment.getPrivateFlag() != null) {
					if (comment.getPrivateFlag().equals("1")) {
						// Prefix length for the span: a reply name starting with T gives 悄悄@T*:,
						// six characters, so indices 0 to 6 are styled.
						int str = ("悄悄@" + comment.getReplyToUserNickName().substring(0, 1) + "*:").length();
						SpannableStringBuilder ps = new SpannableStringBuilder("悄悄@" + comment.getReplyToUserNickName().substring(0, 1) + "*:" + comment.getCommentContent());
						ps.setSpan(activity.privateSpan, 0, str, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tv_content.setText(ps);
					} else {

						// Only the first character of the reply name is shown, followed by an
						// asterisk.
						tv_content.setText("回复@" + (comment.getReplyToUserNickName().substring(0, 1)) + "*:" + comment.getCommentContent());
					}
				} else {
					tv_content.setText("回复@" + (comment.getReplyToUserNickName().substring(0, 1)) + "*:" + comment.getCommentContent());
				}
			}
		}
	}
}
