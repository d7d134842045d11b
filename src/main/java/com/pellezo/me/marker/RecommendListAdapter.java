package com.pellezo.me.marker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.RecommandModel;

import java.util.List;

/**
 * Card list used when showLoginDialog shows the card directly. It binds the same fields as
 * CancelRecommendAdapter, but taps go to RecommendItemClickListener.
 */
class RecommendListAdapter extends LoadMoreAdapter<RecommandModel> {
	final RecommendManager presenter;

	RecommendListAdapter(RecommendManager presenter, RecyclerView view, int itemViewId, List<RecommandModel> list,
			Context context, int colorId) {
		super(view, itemViewId, list, context, colorId);
		this.presenter = presenter;
	}

	@Override
	public void convertItem(CommonViewHolder holder, RecommandModel model, int position, boolean isScrolling) {
		holder.loadImage(R.id.chiv_bg, model.getFirstDetailPicFile());
		holder.setText2(R.id.tv_content, model.getMomentContent());
		holder.setText2(R.id.t_up, model.getUpCount());
		holder.setText2(R.id.t_coment, model.getCommentCount());
		holder.setText2(R.id.tv_date, model.getDisplayTime());
		// A new listener is made on each bind, so it keeps this row's model after views are
		// recycled.
		holder.setOnClickListener2(R.id.cv_card, new RecommendItemClickListener(this, model));
	}

}
