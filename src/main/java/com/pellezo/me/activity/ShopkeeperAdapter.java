/*
 * Binds the shopkeeper's store list in a load-more RecyclerView. The last entry of the activity's
 * dataList is a footer placeholder, the empty StoreModel that StoreListCallback appends after each
 * page, and is drawn as the load-more footer. Every other entry is drawn as a store card with
 * details and counts. Depending on its auth status, a card shows either tv_renzhen or
 * tv_yirenzhen, each wired to its own click listener.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.rey.material.widget.ProgressView;
import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.SysEnums.EnumAuthStatus;
import com.pellezo.me.domain.StoreModel;

import java.util.List;

/**
 * Adapter类  
 */
class ShopkeeperAdapter extends LoadMoreAdapter<StoreModel> {
	ShopkeeperActivity activity;
	
	ShopkeeperAdapter(ShopkeeperActivity activity, RecyclerView recyclerView, int itemLayoutId, List<StoreModel> datasList, Context context, int footerViewId) {
		super(recyclerView, itemLayoutId, datasList, context, footerViewId);
		
		this.activity = activity;
	}

	@Override
	public void convertItem(CommonViewHolder holder, final StoreModel data, int position, boolean isScrolling) {
    	// Footer row: when loading more is off and only page 1 is shown, the rl_fooder row is
    	// hidden. Otherwise it shows a spinning ProgressView while loading more is on, or the
    	// tv_loadmore text once it is off.
    	if (position == this.activity.dataList.size() - 1) {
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
    	else {
    		// Image loading is skipped while the list is scrolling, but text and listeners are
    		// still bound.
    		if (!isScrolling) {
    			holder.loadImage(R.id.iv_shop, Common.getMomentPicUrl(data.getFirstPicFile_256()));
    		}
    		holder.setText2(R.id.tv_shopname, data.getMomentContent());
    		holder.setText2(R.id.tv_shopaddress, data.getDetailAddress());
    		// Counts are concatenated onto "" so that setText2 receives strings.
    		holder.setText2(R.id.tv_upnum, "" + data.getUpCount());
    		holder.setText2(R.id.tv_comentnum, "" + data.getCommentCount());
    		// 详情
    		holder.setOnClickListener2(R.id.tv_detail,new StoreDetailClickListener(this, data));
    		//日记认证状态
    		if (data.getAuthStatus() == EnumAuthStatus.Authing.getValue()) {
    			holder.setVisible(R.id.tv_renzhen, true);
        		holder.setVisible(R.id.tv_yirenzhen, false);
        		// 去认证点击事件
        		holder.setOnClickListener2(R.id.tv_renzhen,new StoreAuthClickListener(this, data));
    		}
    		else {
    			holder.setVisible(R.id.tv_renzhen, false);
        		holder.setVisible(R.id.tv_yirenzhen, true);
        		// 已认证点击事件
        		holder.setOnClickListener2(R.id.tv_yirenzhen,new StoreAuthedClickListener(this, data));
    		}
    	}
	}
}
