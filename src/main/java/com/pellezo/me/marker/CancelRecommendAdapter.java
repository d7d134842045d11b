package com.pellezo.me.marker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.RecommandModel;

import java.util.List;

/**
 * Card list used after the points dialog. It binds the image, text, counts and time, and routes
 * taps through RecommendCardClickListener.
 */
class CancelRecommendAdapter extends LoadMoreAdapter<RecommandModel> {
	final FirstLoginCancelListener parent;

	CancelRecommendAdapter(FirstLoginCancelListener parent, RecyclerView view, int itemViewId, List<RecommandModel> list, Context context,
			int colorId) {
		super(view, itemViewId, list, context, colorId);
		this.parent = parent;
	}

	@Override
	public void convertItem(CommonViewHolder holder, RecommandModel model, int position, boolean isScrolling) {
		holder.loadImage(R.id.chiv_bg, model.getFirstDetailPicFile());
		holder.setText2(R.id.tv_content, model.getMomentContent());
		holder.setText2(R.id.t_up, model.getUpCount());
		holder.setText2(R.id.t_coment, model.getCommentCount());
		holder.setText2(R.id.tv_date, model.getDisplayTime());
		// A new listener is made on each bind and holds this row's model. A tap then opens the
		// item shown, even after views are recycled.
		holder.setOnClickListener2(R.id.cv_card, new RecommendCardClickListener(this, model));
	}

}
