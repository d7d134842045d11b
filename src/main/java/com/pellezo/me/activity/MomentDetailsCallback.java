/*
 * Loads a moment's details into the details screen. The parsed moment goes into the static
 * MomentDetailsActivity.moment, which the map click listener also reads. Its own pictures and text
 * are inserted as the first append, and the praise and comment labels get their counts.
 */
package com.pellezo.me.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;

class MomentDetailsCallback extends RequestCallBack<String> {
    final MomentDetailsActivity activity;

    MomentDetailsCallback(MomentDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException e, String s) {
        UIHelper.toastMessage(this.activity.context, R.string.network_anomaly);
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        // Parse or view errors are swallowed. If parsing throws, the static moment keeps its
        // previous value.
        try {
            // The field is static, so the latest loaded moment is seen by any code reading
            // MomentDetailsActivity.moment, not just this activity instance.
            MomentDetailsActivity.moment = MomentModel.parse(info.result);
            // Inserting at index 0 puts the moment's own pictures, thumbnails, text and time ahead
            // of its appends, so the original post becomes the first append entry.
            MomentDetailsActivity.moment.getMomentAppends().add(0, new MomentAppendsModel(MomentDetailsActivity.moment.getPicFiles(), MomentDetailsActivity.moment.getThunbernailPicFiles(), MomentDetailsActivity.moment.getMomentContent(), MomentDetailsActivity.moment.getCreateTime()));
            // Counts below 1 show the bare label: 0 praises shows 赞 and 5 shows 赞5, and the
            // comment label follows the same pattern.
            if (MomentDetailsActivity.moment.getUpCount() < 1) {
                this.activity.praiseView.setText("赞");
            } else {
                this.activity.praiseView.setText("赞" + MomentDetailsActivity.moment.getUpCount());
            }
            if (MomentDetailsActivity.moment.getCommentCount() <= 0) {
                this.activity.commentView.setText("评论");
            } else {
                this.activity.commentView.setText("评论" + MomentDetailsActivity.moment.getCommentCount());
            }
        } catch (Exception e) {
        }
    }
}
