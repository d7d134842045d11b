/*
 * Fills the detail screen's comment list from a server reply. A non-empty list replaces the
 * adapter's data and shows the list, divider and footer; an empty list shows the no-comment view
 * instead. Failures, including parse errors, leave the screen as it was.
 */
package com.pellezo.me.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.CommentListModel;

class ShopCommentListCallback extends RequestCallBack<String> {
    final ShopdetailActivity activity;

    ShopCommentListCallback(ShopdetailActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> arg0) {
		try {
			CommentListModel comments = CommentListModel.parse(arg0.result);
			if (comments.getData().size() != 0) {
				// hasComments stops the visibility switch from repeating on each refresh, while
				// the data is replaced every time.
				if (!activity.hasComments) {
					activity.hasComments = true;

					activity.noCommentView.setVisibility(View.GONE);

					activity.commentListView.setVisibility(View.VISIBLE);
					activity.commentDivider.setVisibility(View.VISIBLE);
					activity.commentFooter.setVisibility(View.VISIBLE);
				}

				// Cleared and refilled in place, so the adapter keeps the same list object.
				activity.comments.clear();
				activity.comments.addAll(comments.getData());
				activity.commentAdapter.notifyDataSetChanged();
			} else {
				activity.hasComments = false;
				activity.noCommentView.setVisibility(View.VISIBLE);

				activity.commentListView.setVisibility(View.GONE);
				activity.commentDivider.setVisibility(View.GONE);
				activity.commentFooter.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}
}
