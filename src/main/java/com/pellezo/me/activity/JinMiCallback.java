/*
 * Loads the points balance for IntegralActivity. The reply is parsed into the activity's jinMi,
 * and the displayed balance drops the last three characters of the points string. The full points
 * string is kept as cashCode for IntegralCashClickListener.
 */
package com.pellezo.me.activity;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.me.domain.JinMi;

class JinMiCallback extends RequestCallBack<String> {
    final IntegralActivity activity;

    JinMiCallback(IntegralActivity integralActivity) {
        this.activity = integralActivity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            this.activity.jinMi = JSON.parseObject(response.result, JinMi.class);
            this.activity.pointsText.setText(this.activity.jinMi.getPoints().substring(0, this.activity.jinMi.getPoints().length() - 3));
            // This is set after the display text, so if parsing or trimming throws, the swallowed
            // exception leaves cashCode as before; network failures are ignored too.
            this.activity.cashCode = this.activity.jinMi.getPoints();
        } catch (Exception e) {
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
