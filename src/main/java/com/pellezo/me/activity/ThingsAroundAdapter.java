package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rey.material.widget.ProgressView;
import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.ThingsAroundModel;

import java.util.List;

/**
 * Adapter类  
 */
class ThingsAroundAdapter extends LoadMoreAdapter<ThingsAroundModel> {
	/**
	 * Binds the things-around list. The last entry of the activity's dataList is drawn as the
	 * load-more footer, showing a spinner while loading more is on and text once it is off. A
	 * position one past the end shows a spinner while the activity's loadingMore flag is set.
	 * Other entries are either date headers, which have no moment id and show the create time, or
	 * moment cards with image, text, counts and a click listener.
	 */
	ThingsAroundActivity activity;

	ThingsAroundAdapter(ThingsAroundActivity activity,
			RecyclerView recyclerView, int itemLayoutId,
			List<ThingsAroundModel> datasList, Context context, int footerViewId) {
		super(recyclerView, itemLayoutId, datasList, context, footerViewId);

		this.activity = activity;
	}

	@Override
	public void convertItem(CommonViewHolder holder, final ThingsAroundModel data, final int position, boolean isScrolling) {
		if (position == this.activity.dataList.size() - 1) {
			// The rl_fooder row is hidden only when page 1 is the whole list.
			if (!this.getLoadMoreEnabled() && this.activity.page == 1) {
				holder.setVisible(R.id.rl_fooder, false);
			}
			
			if (this.getLoadMoreEnabled()) {
    			holder.setVisible(R.id.tv_loadmore, false); 
    			holder.setVisible(R.id.pv_loadmore, true);
    			ProgressView progressView = (ProgressView) holder.findView(R.id.pv_loadmore);
        		progressView.start();
    		}
    		else {
    			holder.setVisible(R.id.pv_loadmore, false); 
    			holder.setVisible(R.id.tv_loadmore, true);
    		}
		}
		else if(position == this.activity.dataList.size() && this.activity.loadingMore) {
			ProgressView progressView = (ProgressView) holder.findView(R.id.pv_loadmore);
    		progressView.start(); 
		}
		else {
			if (data.getMomentId() == "" | data.getMomentId() == null) {
				// Header rows hide the moment block and show the entry's createTime in the date
				// block.
				holder.setVisible(R.id.ll_momment, false);
				holder.setText2(R.id.tv_time, data.getCreateTime());
				holder.setVisible(R.id.ll_date, true);
			}
			else {
				holder.setVisible(R.id.ll_date, false);
				holder.setVisible(R.id.ll_momment, true);
				holder.loadImage(R.id.iv_my_things_around, Common.getMomentPicUrl(data.getFirstPicFile_256()));
				holder.setText2(R.id.tv_content, data.getMomentContent());
				holder.setText2(R.id.tv_address, data.getDetailAddress());
				holder.setText2(R.id.tv_upnum, "" + data.getUpCount());
				
				// Counts below 1, negatives included, show as "0".
				if (data.getCommentCount() < 1) {
					holder.setText2(R.id.tv_commonnum, "0");
				}
				else {
					holder.setText2(R.id.tv_commonnum, "" + data.getCommentCount());
				}
				
				// The listener keeps only the position and looks the item up in dataList again
				// when clicked.
				holder.setOnClickListener2(R.id.ll_momment, new ThingsAroundItemClickListener(this, position));
			}
		}
	}
}
