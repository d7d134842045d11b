/*
 * Binds each nearby moment into a list row: address, distance in metres, content, praise and
 * comment counts, first picture and creation time. It also attaches a click listener that carries
 * the moment and its position.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.MomentModel;

import java.util.List;

/**
 * 周边人身边事列表的适配器
 */
class AroundMomentAdapter extends LoadMoreAdapter<MomentModel> {
	final AroundActivity activity;

	AroundMomentAdapter(AroundActivity activity, RecyclerView recyclerView, int layoutId, List<MomentModel> data, Context context, int footerId) {
		super(recyclerView, layoutId, data, context, footerId);
		this.activity = activity;
	}

	@Override
	public void convertItem(CommonViewHolder holder, MomentModel moment, int position, boolean isLast) {
		holder.setText2(R.id.tv_address, moment.getDetailAddress());
		holder.setText2(R.id.tv_distance, moment.getDistance() + "m");
		holder.setText2(R.id.tv_content, moment.getMomentContent());
		holder.setText2(R.id.tv_upnum, moment.getUpCount() + "");
		// Zero and negative comment counts both display as 0.
		if (moment.getCommentCount() <= 0) {
			holder.setText2(R.id.tv_commonnum, "0");
		} else {
			holder.setText2(R.id.tv_commonnum, moment.getCommentCount() + "");
		}

		ImageView imageView = (ImageView) holder.findView(R.id.iv_around);
		holder.loadImage(R.id.iv_around, Common.getMomentPicUrl(moment.getUserId(), moment.getFirstPicFile_256()));
		// The first ten characters of the creation time are checked against the end of
		// activity.today; for a time of the form yyyy-MM-dd HH:mm:ss, this branch shows 今天 plus "
		// HH:mm", dropping the seconds.
		if (activity.today.endsWith(moment.getCreateTime().substring(0, 10))) {
			holder.setText2(R.id.tv_time, "今天" + "  " + moment.getCreateTime().substring(10, (moment.getCreateTime().length() - 3)));
		} else {
			// Other days replace dashes with slashes and cut off the year and the seconds, giving
			// MM/dd HH:mm for that same format.
			holder.setText2(R.id.tv_time, moment.getCreateTime().replaceAll("-", "/").substring(5, (moment.getCreateTime().length() - 3)));
		}
		holder.setOnClickListener2(R.id.ll_content, new MomentItemClickListener(this, moment, position));
	}
}
