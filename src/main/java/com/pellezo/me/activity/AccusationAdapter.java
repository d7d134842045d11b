/*
 * Shows each accusation reason as a list row, with a check mark on the selected entry and a
 * divider under every row except the last. convert delegates to bindItem, and the last-row test
 * reads the size of the owning activity's accusationList rather than the adapter's own data.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;
import com.pellezo.me.domain.AccusationModel;

import java.util.List;

class AccusationAdapter extends BaseListAdapter<AccusationModel> {
    /**
     * Used only for the last-row test in bindItem.
     */
    private final AccusationActivity activity;

    AccusationAdapter(AccusationActivity activity, Context context, List<AccusationModel> data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder holder, AccusationModel accusationModel, int position) {
        holder.setText3(R.id.tv_accusation, accusationModel.getAccusationRemark());

        ImageView checkView = (ImageView) holder.findView(R.id.iv_check);
        // Visibility is reset before the test because a row view may still show an earlier item's
        // state.
        checkView.setVisibility(View.GONE);
        if (accusationModel.isSelector())
        {
            checkView.setVisibility(View.VISIBLE);
        }

        ImageView splitLine = (ImageView) holder.findView(R.id.split_line);
        splitLine.setVisibility(View.VISIBLE);
        // With five reasons, only position 4 hides its divider.
        if(position == activity.accusationList.size()-1)
        {
            splitLine.setVisibility(View.GONE);
        }
    }


    @Override
    public void convert(ViewHolder holder, AccusationModel accusationModel, int position) {
        bindItem(holder, accusationModel, position);
    }
}
