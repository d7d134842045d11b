/*
 * Handles the reply to a request for one moment made from MessageFragment. A loading indicator is
 * shown on start and hidden on either outcome; on success the parsed MomentModel is stored in the
 * fragment's moment field and a screen is opened according to its type. The LandMark type opens
 * ShopdetailActivity and the Moment type opens MomentDetailsActivity, each with the moment id
 * under "moment_id"; any other type opens nothing.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;

class MomentRequestCallback extends RequestCallBack<String> {
    final MessageFragment fragment;

    MomentRequestCallback(MessageFragment messageFragment) {
        fragment = messageFragment;
    }

    @Override
    public void onFailure(HttpException exception, String strMsg) {
        UIHelper.hideLoading();
        UIHelper.toastMessage(fragment.getActivity(),R.string.network_anomaly);
    }

    @Override
    public void onStart() {
        super.onStart();
        UIHelper.showLoading(fragment.getActivity(), "");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        UIHelper.hideLoading();

        try {
            // A body that is the literal text "null" is reported with the momentnotexist message
            // and is never parsed.
            if ((responseInfo.result).equals("null")){
                UIHelper.toastMessage(fragment.getActivity(), R.string.momentnotexist);
            }
            else {
                // If parse returns null or anything in this branch throws, the catch below
                // swallows it, so no screen opens and no message is shown.
                fragment.moment = MomentModel.parse(responseInfo.result);
                if (fragment.moment.getMomentType() == SysEnums.EnumMessageCenterType.LandMark.getValue()){
                    Bundle b = new Bundle();
                    b.putSerializable("moment_id", fragment.moment.getMomentId());
                    UIHelper.startActivity(fragment.getActivity(), ShopdetailActivity.class, b);
                }
                else if(fragment.moment.getMomentType() == SysEnums.EnumMessageCenterType.Moment.getValue()){
                    Bundle b = new Bundle();
                    b.putSerializable("moment_id", fragment.moment.getMomentId());
                    UIHelper.startActivity(fragment.getActivity(), MomentDetailsActivity.class, b);
                }

            } }
        catch (Exception e) {

        }
    }
}
