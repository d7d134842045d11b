/*
 * HTTP callback that fills a RecommendManager. On failure it shows the network_anomaly string as a
 * toast. On success it parses the body as a JSON array of RecommandModel, appends any non-empty
 * result to the manager's list and notifies the manager's adapter.
 */
package com.pellezo.me.marker;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.RecommandModel;

import java.util.List;

class RecommendLoadCallback extends RequestCallBack<String> {
    final RecommendManager manager;
    RecommendLoadCallback(RecommendManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        UIHelper.toastMessage(manager.context, manager.context.getResources().getString(
                R.string.network_anomaly));
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            // A null body is ignored, and the list is left untouched.
            if (info.result != null) {
                String retString = info.result;
                // Any exception from parsing or from the size check is caught and swallowed below,
                // so malformed JSON leaves the list unchanged.
                List<RecommandModel> recommands = JSON.parseArray(retString, RecommandModel.class);
                // An empty array neither changes the list nor triggers an adapter refresh.
                if (recommands.size() != 0) {
                    manager.recommands.addAll(recommands);
                    manager.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }
}
