/*
 * Binds the paged points-history list for IntegralActivity on top of LoadMoreAdapter. The last
 * entry is a blank placeholder appended by IntegralListCallback and is drawn as the footer; every
 * other entry is drawn as a points record.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;
import com.pellezo.framework.adapter2.CommonViewHolder;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.IntegralModel;

import java.util.List;

class IntegralAdapter extends LoadMoreAdapter<IntegralModel> {
    final IntegralActivity activity;

    IntegralAdapter(IntegralActivity integralActivity, RecyclerView recyclerView, int itemLayoutId, List<IntegralModel> items, Context context, int footerLayoutId) {
        super(recyclerView, itemLayoutId, items, context, footerLayoutId);
        this.activity = integralActivity;
    }

    @Override
    public void convertItem(CommonViewHolder holder, IntegralModel data, int position, boolean isScrolling) {
        // the last item is the load-more footer
        if (position == this.activity.integralList.size() - 1) {
            // On the first page with load-more off, the footer row is hidden entirely.
            if (!getLoadMoreEnabled() && this.activity.pageIndex == 1) {
                holder.setVisible(R.id.rl_fooder, false);
            }
            // While more pages may exist, the footer shows a running spinner; otherwise it shows
            // the end-of-list text.
            if (getLoadMoreEnabled()) {
                holder.setVisible(R.id.tv_loadmore, false);
                holder.setVisible(R.id.pv_loadmore, true);
                ((ProgressView) holder.findView(R.id.pv_loadmore)).start();
            } else {
                holder.setVisible(R.id.pv_loadmore, false);
                holder.setVisible(R.id.tv_loadmore, true);
            }
        } else {
            // Dashes become slashes and characters 5 to 15 are kept, so a yyyy-MM-dd HH:mm:ss
            // stamp is shown as MM/dd HH:mm.
            holder.setText2(R.id.tv_time, data.getOpDateTime().replaceAll("-", "/").substring(5, 16));
            SpannableStringBuilder builder = new SpannableStringBuilder("由" + data.getSouceStoreName() + "奖励");
            // The span covers only the store name, from index 1 up to the name length plus one;
            // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
            builder.setSpan(this.activity.storeNameSpan, 1, data.getSouceStoreName().length() + 1, 33);
            ((TextView) holder.findView(R.id.tv_from)).setText(builder);
            // The last three characters are dropped, e.g. a points value of 150.00 is shown as
            // +150.
            holder.setText2(R.id.tv_jinminum, "+" + data.getTranPoints().substring(0, data.getTranPoints().length() - 3));
            holder.setText2(R.id.tv_type, data.getTranDetail());
            holder.loadImage(R.id.tv_img, data.getSourceStroeLogo());
        }
    }
}
