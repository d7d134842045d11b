/*
 * Binds each recommendation into a card of a load-more list. It sets the background picture,
 * content, up and comment counts and display time, plus a click listener that opens the matching
 * detail screen.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.RecommandModel;

import java.util.List;

/**
 * 我的推荐主界面 列表适配器
 *
 */
class RecommendListAdapter extends LoadMoreAdapter<RecommandModel> {
    /**
     * Owning activity, which the card listener uses as the context for starting detail screens.
     */
    final RecommendActivity activity;

    RecommendListAdapter(RecommendActivity activity, RecyclerView recyclerView, int layoutId, List list, Context context, int loadMoreLytId) {
        super(recyclerView, layoutId, list, context, loadMoreLytId);
        this.activity = activity;
    }

    @Override
    public void convertItem(CommonViewHolder holder, RecommandModel recommandModel, int position, boolean isFooterView) {

        holder.loadImage(R.id.chiv_bg, recommandModel.getFirstDetailPicFile());
        holder.setText2(R.id.tv_content, recommandModel.getMomentContent());
        holder.setText2(R.id.t_up, recommandModel.getUpCount());
        holder.setText2(R.id.t_coment, recommandModel.getCommentCount());
        holder.setText2(R.id.tv_date, recommandModel.getDisplayTime());
        // A new listener on each bind ties the card to the model it now shows, so a recycled card
        // opens the right item.
        holder.setOnClickListener2(R.id.cv_card, new RecommendCardClickListener(this, recommandModel));
    }
}
