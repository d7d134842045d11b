package com.pellezo.me.activity;

import android.content.Context;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;

import java.util.List;

/**
 * List adapter whose items are strings; convert casts each item, so a non-String entry throws
 * ClassCastException.
 */
class MomentPictureAdapter extends BaseListAdapter {
    final MomentPictureActivity activity;

    MomentPictureAdapter(MomentPictureActivity activity , Context context, List list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object obj, int i) {
        bindText(viewHolder, (String) obj, i);
    }

    public void bindText(ViewHolder viewHolder, String str, int i) {
    }
}
