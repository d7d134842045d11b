/*
 * Reacts to chat connection-status broadcasts for its BaseActivity: a dropped connection or lost
 * network triggers connectRongCloud. Being logged in on another device shows a dialog whose
 * confirm action logs the user out through LogoutDialogListener.
 */
package com.pellezo.me.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;

import io.rong.imlib.RongIMClient;

import java.text.MessageFormat;

class ConnectionStatusReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ConnectionStatusReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = (RongIMClient.ConnectionStatusListener.ConnectionStatus) intent.getSerializableExtra("rong_cloud_connection_status");
        // A broadcast without a status extra, or with CONNECTED or any other unlisted status, does
        // nothing.
        if (status != null) {
            switch (status) {
                case CONNECTED:// 连接成功。
                    break;
                case DISCONNECTED:// 断开连接。
                    activity.connectRongCloud();
                    break;
                case NETWORK_UNAVAILABLE:// 网络不可用
                    activity.connectRongCloud();
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT:// 用户账户在其他设备登录，本机会被踢掉线
                    // The tip text is a MessageFormat pattern whose argument is filled with the
                    // current time as hours and minutes.
                    String message = MessageFormat.format(activity.mContext.getResources().getString(R.string.single_device_login_tip), DateHelper.getHHMM(System.currentTimeMillis()));
                    UIHelper.showDialog(activity.mContext, message, "", "确定", new LogoutDialogListener(this));
                    break;
                default:
                    break;
            }
        }
    }
}
