/*
 * Opens the landmark details screen from a Rong Cloud rich-content message carried in an intent.
 * It reads the "rong_cloud_data" parcelable, parses its extra as JSON, and takes the "Data" field
 * as the landmark id. It then starts LandmarkDetailsActivity with that id under "landmark_id".
 * Missing extras or bad JSON end in a logged error, and no screen opens.
 */
package com.pellezo.me.marker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.activity.LandmarkDetailsActivity;

import io.rong.message.RichContentMessage;

/**
 * Rong Cloud 服务消息导航器
 */
public class RongMessageNavigator {
    private static final String TAG = RongMessageNavigator.class.getSimpleName();
    private Context context;

    public RongMessageNavigator(Context context) {
        this.context = context;
    }

    public void handleRongMessage(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            RichContentMessage message = (RichContentMessage) bundle
                    .getParcelable("rong_cloud_data");
            String jsonString = message.getExtra();
            JSONObject jsonObject = JSON.parseObject(jsonString);
            String landmarkId = jsonObject.getString("Data");
            openLandmarkDetails(landmarkId);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 打开推荐店详细信息
     *
     * @param id 推荐店id
     */
    public void openLandmarkDetails(String id) {
        // Can also be called directly with a known id, which is passed through unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("landmark_id", id);
        UIHelper.startActivity(context, LandmarkDetailsActivity.class, bundle);
    }
}
