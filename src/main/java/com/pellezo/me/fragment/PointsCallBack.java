/*
 * HTTP callback that parses the points response into the fragment's jinMi field and shows it in
 * pointsView. Network failures and parsing errors leave the view unchanged.
 */
package com.pellezo.me.fragment;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.JinMi;

class PointsCallBack extends RequestCallBack<String> {
    final HomeMenuFragment fragment;
    PointsCallBack(HomeMenuFragment fragment) { this.fragment = fragment; }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        try {
            fragment.jinMi = JSON.parseObject(info.result, JinMi.class);
            // The last three characters of the points string are dropped before display, so
            // "120.00" is shown as 120.
            fragment.pointsView.setText("金米 " + fragment.jinMi.getPoints().substring(0,fragment.jinMi.getPoints().length()-3));
        }catch(Exception ex){
        } finally {

        }
    }
}
