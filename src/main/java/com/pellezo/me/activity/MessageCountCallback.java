/*
 * Reads unread message counts from the server, shows them as tab subtitles, then redraws the tab
 * strip. The reply is a flat JSON object that maps keys to counts.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;

import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

class MessageCountCallback extends RequestCallBack<String> {
    final MessageActivity activity;

    MessageCountCallback(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        UIHelper.toastMessage(activity.mContext, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String content = responseInfo.result;
        HashMap<String, Object> map = JSON.parseObject(content,
                HashMap.class);
        Set<Entry<String, Object>> entries = map.entrySet();
        // Key "1" feeds the first tab and every other key feeds the second, so if there are
        // several other keys the last one iterated wins.
        for (Entry<String, Object> entry : entries) {
            if (entry.getKey().toString().equals("1")) {
                // A count of "0" clears the subtitle so the tab shows no number; for example
                // {"1":"3","2":"0"} gives the first tab the subtitle 3 and the second none.
                if (entry.getValue().toString().equals("0")) {
                    activity.firstTab.setSubtitle(null);
                } else {
                    activity.firstTab.setSubtitle(entry.getValue().toString());
                }
            } else {
                if (entry.getValue().toString().equals("0")) {
                    activity.secondTab.setSubtitle(null);
                } else {
                    activity.secondTab
                            .setSubtitle(entry.getValue().toString());
                }
            }
        }
        // The subtitles are set only on the tab objects; this call makes the indicator redraw with
        // them.
        activity.tabIndicator.notifyDataSetChangedNum(activity.tabs);
    }
}
