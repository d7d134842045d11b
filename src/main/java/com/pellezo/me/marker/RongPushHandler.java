/*
 * Turns RongCloud push payloads into navigation. A rich content message opens the moment details
 * screen for the id in its extra JSON. A business message becomes a system notification that opens
 * either moment or shop details. Both read the parcelable stored under "rong_cloud_data" and log
 * any exception instead of throwing.
 */
package com.pellezo.me.marker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.NotificationHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.rongcloud.message.BusinessMessage;

import io.rong.message.RichContentMessage;

public class RongPushHandler {

    private static final String TAG = RongPushHandler.class.getSimpleName();

    private Context context;  

    public RongPushHandler(Context context) {
        this.context = context;
        init();
    }

    private void init() {
    }

    public void onRichContentReceived(Intent intent) {

        RichContentMessage contentMessage;
        String momentId = "";

        // A missing bundle, a null extra or unparseable JSON all end in the log; the moment id is
        // read from the "Data" key.
        try {
            Bundle bundle = intent.getExtras();
            contentMessage = bundle.getParcelable("rong_cloud_data");
            JSONObject json = JSON.parseObject(contentMessage.getExtra());
            momentId = json.getString("Data");

            openMomentDetails(momentId);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 打开动态详情
     * 
     * @param momentId
     */
    public void openMomentDetails(String momentId) {
        // Starts MomentDetailsActivity with the id under "moment_id"; an empty id is passed on as
        // is.
        Bundle bundle = new Bundle();
        bundle.putString("moment_id", momentId);
        UIHelper.startActivity(this.context, MomentDetailsActivity.class, bundle);
    }

    /**
     * 显示通知广播
     * 
     * @param intent
     */
    public void showBusinessNotification(Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            BusinessMessage message = (BusinessMessage) bundle.getParcelable("rong_cloud_data");

            JSONObject json = JSON.parseObject(message.getData());

            // MomentId is required: if it is absent, toString throws and no notification is shown.
            String momentId = json.get("MomentId").toString(); // 动态ID

            // MomentType is optional and defaults to Moment; a non-numeric value throws
            // NumberFormatException, which is logged.
            int momentType = SysEnums.EnumMomentType.Moment.getValue();

            String tempVal = json.getString("MomentType");
            if (!TextUtils.isEmpty(tempVal)) {
                momentType = Integer.parseInt(tempVal);
            }

            Intent intentDetails = new Intent();
            // A Moment type opens MomentDetailsActivity; any other value opens ShopdetailActivity.
            intentDetails.setClass(this.context, momentType == SysEnums.EnumMomentType.Moment.getValue() ? MomentDetailsActivity.class
                    : ShopdetailActivity.class);
            intentDetails.putExtra("moment_id", momentId);
            // NEW_TASK lets the activity start from a non-activity context, and CLEAR_TOP clears
            // activities above an existing instance of it.
            intentDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The low 32 bits of the current time give each PendingIntent its own request code, so
            // a new notification does not reuse an earlier intent with its old extras.
            int requestCode = (int) System.currentTimeMillis();

            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, requestCode, intentDetails, PendingIntent.FLAG_ONE_SHOT);

            String appName = this.context.getResources().getString(R.string.app_name);
            String text = message.getDisplayMessage();
            int random = CommonHelper.getRandomNumber(1000, 9999);

            NotificationHelper.showNotification(this.context, appName, text, pendingIntent, random);
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

}
