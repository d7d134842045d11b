/*
 * Binds rows for MessageFragment's list. The row at the last index of the fragment's messages list
 * is drawn as a footer, showing a spinner while load-more is enabled and a text label otherwise.
 * Every other row parses its message's JSON content to fill the user photo, picture, and text or
 * like icon. It also attaches delete and content click listeners that call back into the fragment
 * through the fragment field.
 */
package com.pellezo.me.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.rey.material.widget.ProgressView;
import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MessageCenterModel;

import java.util.HashMap;
import java.util.List;

class MessageAdapter extends LoadMoreAdapter<MessageCenterModel> {

	/**
	 * Owning fragment. convertItem reads its messages list, page index and image loader, and the
	 * click listeners use it to open the delete dialog and load moment details.
	 */
	final MessageFragment fragment;

	/**
	 * 带有{@link LoadMoreAdapter}功能的加载适配器
	 * 
	 * @param recyclerView
	 *            RecyclerView实例
	 * @param layoutRes
	 *            适配项布局资源Id
	 * @param data
	 *            数据实体
	 */
	MessageAdapter(MessageFragment fragment, RecyclerView recyclerView, int layoutRes, List data, Context context, int defaultImageResId) {
		super(recyclerView, layoutRes, data, context, defaultImageResId);
		this.fragment = fragment;
	}

	@Override
	public void convertItem(final CommonViewHolder commonViewHolder, final MessageCenterModel messageCenter, final int position, final boolean isItem) {
		// Footer row. On page 1 with load-more disabled, the whole footer container is hidden.
		// Otherwise the spinner is shown and started while load-more is enabled, and the text
		// label replaces it when load-more is disabled.
		if (position == fragment.messages.size() - 1) {
			if (!getLoadMoreEnabled() && fragment.pageIndex == 1) commonViewHolder.setVisible(R.id.rl_fooder, false);
			if (getLoadMoreEnabled()) {
				commonViewHolder.setVisible(R.id.tv_loadmore, false);
				commonViewHolder.setVisible(R.id.pv_loadmore, true);
				((ProgressView)commonViewHolder.findView(R.id.pv_loadmore)).start();
			}
			else {
				commonViewHolder.setVisible(R.id.pv_loadmore, false);
				commonViewHolder.setVisible(R.id.tv_loadmore, true);
			}
			
		}
		else {
			// Message content holds a JSON object whose UserPhoto, PicFile, SourceContent and
			// CommentContent keys drive the row.
			HashMap<String, Object> params = JSON.parseObject(String.valueOf(messageCenter.getMessageContent()), HashMap.class);
			// String.valueOf turns a missing UserPhoto into the text "null", while PicFile is cast
			// directly and stays null when absent.
			String photoUrl = String.valueOf(params.get("UserPhoto"));
			// The picture goes through the fragment's ImageLoaderEx, and the user photo goes
			// through the view holder's own loader.
			String imageUrl = (String) params.get("PicFile");
			ImageView iv_photo = (ImageView) commonViewHolder.findView(R.id.iv_photo);
			fragment.imageLoader.imageLoad(imageUrl, iv_photo);
			commonViewHolder.loadImage(R.id.riv_user_photo, photoUrl);
			
			// Both collected-item types show SourceContent as text and hide the tag icon.
			if (messageCenter.getMessageType() == SysEnums.EnumMessageCenterType.CollectedMomentAppend.getValue()) {
				commonViewHolder.setText2(R.id.tv_content, (String) params.get("SourceContent"));
				commonViewHolder.setVisible(R.id.iv_tag, false);
				commonViewHolder.setVisible(R.id.tv_content, true);
			}
			else if (messageCenter.getMessageType() == SysEnums.EnumMessageCenterType.CollectedComent.getValue()) {
				commonViewHolder.setText2(R.id.tv_content, (String) params.get("SourceContent"));
				commonViewHolder.setVisible(R.id.iv_tag, false);
				commonViewHolder.setVisible(R.id.tv_content, true);
			}
			else {
				// For all other types, a CommentContent equal to "赞" is drawn as a red heart icon
				// with the text hidden; any other value, including null, is shown as text.
				String commentContent = (String) params.get("CommentContent");
				if (commentContent != null && commentContent.equals("赞")) {
					commonViewHolder.setImageResource2(R.id.iv_tag, R.mipmap.ic_favorite_red_24dp);
					commonViewHolder.setVisible(R.id.iv_tag, true);
					commonViewHolder.setVisible(R.id.tv_content, false);
				}
				else {
					commonViewHolder.setText2(R.id.tv_content, commentContent);
					commonViewHolder.setVisible(R.id.iv_tag, false);
					commonViewHolder.setVisible(R.id.tv_content, true);
				}
			}
			commonViewHolder.setText2(R.id.tv_display_time, messageCenter.getDisplayTime());
			// Listeners are created on every bind, so each one captures the item and position the
			// row currently shows.
			commonViewHolder.setOnClickListener2(R.id.iv_delete, new DeleteClickListener(this, messageCenter, position));
			commonViewHolder.setOnClickListener2(R.id.rl_content, new ContentClickListener(this, messageCenter));
		}
	}
}
