/*
 * Appends downloaded recommendations to the activity. A network failure shows a toast. A non-null
 * JSON array with at least one element is added and the adapter refreshed. An empty array or a
 * parse error leaves both the list and the view unchanged.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.RecommandModel;

import java.util.List;

class RecommendLoadCallback extends RequestCallBack<String> {
    final RecommendActivity activity;

    RecommendLoadCallback(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String message) {
        UIHelper.toastMessage(activity.mContext, activity.getResources().getString(R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<RecommandModel> recommandModels;

        try {
            String result = responseInfo.result;
            if (result != null) {
                recommandModels = JSON.parseArray(result, RecommandModel.class);
                // Items are only appended here and never cleared, so each response adds to what
                // earlier loads brought in.
                if (recommandModels.size() != 0) {
                    activity.recommends.addAll(recommandModels);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // a malformed response leaves the list unchanged
        }
    }
}
