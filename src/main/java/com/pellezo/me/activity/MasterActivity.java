/*
 * Acts as the main screen. It sets up the friend list, unread counts, moments, push handlers and
 * map marker events, and it checks for an app update when the network is up and login is not the
 * last activity. A broadcast receiver with a permission passes incoming push messages to
 * dispatchPush, which uses the business key to choose the work: store or delete friends, refresh
 * lists, show notifications or open a chat or web page. "Release" broadcasts go to
 * MarkerEventDispatcher. Button clicks start a fresh location client, and the back key uses a
 * two-press exit.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.camera.CameraActivity;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.NetWorkHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.utils.UpdateManager;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.BusinessHandle;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumFriendStatus;
import com.pellezo.me.common.SysEnums.EnumMessageType;
import com.pellezo.me.common.SysEnums.EnumPushBusiness;
import com.pellezo.me.marker.FriendListHandle;
import com.pellezo.me.marker.MarkerEventDispatcher;
import com.pellezo.me.marker.MomentManager;
import com.pellezo.me.marker.RecommendManager;
import com.pellezo.me.marker.RongMessageNavigator;
import com.pellezo.me.marker.RongPushHandler;
import com.pellezo.me.view.FriendView;

import java.text.MessageFormat;
import java.util.Timer;

public class MasterActivity extends BaseActivity {

    static final String TAG = MasterActivity.class.getSimpleName();

    /**
     * Created in fillView; refresh() and the moment push cases in dispatchPush need it set.
     */
    private MomentManager momentManager;
    private RecommendManager sessionManager;
    private MarkerEventDispatcher releaseManager;
    private RongMessageNavigator inviteManager;
    private RongPushHandler messageManager;

    /**
     * Static, so the first-press flag belongs to the class, not to any one instance of this
     * screen.
     */
    static Boolean exitPressed = false;
    private float defaultZoom;

    private AMapLocationClientOption locationOption;
    private AMapLocationClient locationClient = null;

    FriendListHandle friendListManager;

    private FriendView friendView;

    private CloudSearchEx cloudSearch;

    @Override
    public void initView() {
        friendView = (FriendView) findViewById(R.id.view_friend);
    }

    @Override
    public void bindListener() {
        super.bindListener();

        cloudSearch.setListener(new CloudSearchCallback(this));
    }

    @Override
    public void fillView() {
        if (NetWorkHelper.isNetworkConnected(mContext)) {
            Activity lastActivity = AppManager.getAppManager().getLastActivity();
            // A null last activity counts as login too, so the update check is also skipped when
            // there is none.
            boolean isLogin = lastActivity == null || lastActivity.getClass().equals(LoginActivity.class);
            if (!isLogin) {
                UpdateManager.getUpdateManager().checkAppUpdate(this, true, true);
            }
        }

        friendListManager = new FriendListHandle(mContext, friendView);
        sessionManager = new RecommendManager(mContext);

        cloudSearch = new CloudSearchEx(mContext);
        momentManager = new MomentManager(this);
        messageManager = new RongPushHandler(mContext);
        inviteManager = new RongMessageNavigator(mContext);
        releaseManager = new MarkerEventDispatcher(mContext, MyApplication.mMapView);

        receiver = new MasterBroadcastReceiver();
        receiver.activity = this;
        IntentFilter filter = new IntentFilter("action_pellezo_receive_message");
        filter.addAction("action_pellezo_receive_release");
        // Registering with BROADCAST_PERMISSION means only senders that hold that permission reach
        // the receiver; the receiver is unregistered in onDestroy.
        registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);

        Handler handler = new Handler();
        // RefreshRunnable runs 2000 ms after fillView rather than straight away.
        handler.postDelayed(new RefreshRunnable(this), 2000);

        // Starts listening through BusinessHandle after every manager above is created.
        BusinessHandle.startBuildListen(mContext);
    }

    @Override
    public void initData() {
        // The zoom comes from a string resource, so that text has to parse as a float.
        defaultZoom = Float.parseFloat(getResources().getString(R.string.default_zoom));

        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // Continuous high-accuracy fixes every 2 s (2 * 1000L ms), with address lookup and mock
        // locations allowed.
        locationOption.setOnceLocation(false);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(true);
        locationOption.setInterval(2 * 1000L);

        super.connectRongCloud();
    }

    private void openSearch() {
    }

    final void refresh() {
        momentManager.refresh();
    }


    @Override
    protected void onCreate(Bundle icicle) {
        // 布局在父类初始化之前设置
        setContentView(R.layout.activity_master);
        super.onCreate(icicle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The unread count is reloaded each time the screen comes back to the foreground.
        sessionManager.loadUnreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A client exists only after startLocation has run, so this check is needed.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        // Returns false even for back, so the key is never reported as handled here.
        return false;
    }

    private void exitApp() {
        // A first back press sets the flag, shows a toast and schedules MasterExitTimerTask for
        // 2000 ms later. A second press while the flag is still true finishes the screen and ends
        // the process with System.exit(0).
        if (!exitPressed) {
            exitPressed = true; // 准备退出
            UIHelper.toastMessage(mContext, "再按一次退出程序");
            Timer tExit = new Timer();
            tExit.schedule(new MasterExitTimerTask(this), 2000);
        } else {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_setting:
                UIHelper.startActivityForResult(mContext, MyCenterActivity.class
                        , 18, null);
                break;
            case R.id.btn_search:
                openSearch();
                break;

            case R.id.btn_integral:
                UIHelper.startActivity(mContext, IntegralActivity.class);
                break;
            case R.id.btn_camera:
                // 拍照
                startLocation();
                UIHelper.startActivity(mContext, CameraActivity.class);
                break;
            case R.id.btn_publish:
                // Publishing sets enabled to false and then starts a new location request.
                enabled = false;
                startLocation();
                break;
            default:
                break;
        }
    }


    private int counter = 0;
    private boolean enabled = true;

    /**
     * Stops and destroys any earlier client before creating the next one, so at most one client is
     * held. The application context keeps the client from holding this activity.
     */
    final void startLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private MasterBroadcastReceiver receiver;

    public static class MasterBroadcastReceiver extends BroadcastReceiver {
        MasterActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_pellezo_receive_message":
                    activity.dispatchPush(context, intent);
                    break;
                case "action_pellezo_receive_release":
                    activity.onReleaseReceived(context, intent);
                    break;
            }
        }
    }

    /**
     * A business key of 0 (missing extra) does nothing. Each key is tested in its own if, so a key
     * matching several codes would run each matching block in order.
     */
    final void dispatchPush(Context context, Intent intent) {
        int businessKey = intent.getIntExtra("push_business_key", 0);
        int dataKey = intent.getIntExtra("push_message_key", 0);
        if (businessKey != 0) {
            // 好友邀请
            if (businessKey == EnumPushBusiness.Code1.getValue()) {
                // The stored friend is marked as invited but not yet accepted before
                // BusinessHandle.addFriends saves it.
                intent.putExtra("friend_join_status", EnumFriendStatus.BeInvitedNotAccepted.getValue());
                BusinessHandle.addFriends(context, intent);
                friendListManager.refresh();
            }
            // 好友邀请接受
            if (businessKey == EnumPushBusiness.Code4.getValue()) {
                // The friend is stored and a chat is opened only for message type Code8. The
                // friend list below is refreshed for every Code4 push.
                if(dataKey == EnumMessageType.Code8.getValue()){
                intent.putExtra("friend_join_status", EnumFriendStatus.InvitationAccepted.getValue());
                Friend friend = BusinessHandle.addFriends(context, intent);
                    // The chat is not opened when ChatActivity is already on top, so no second
                    // chat screen is stacked.
                    if(!AppManager.getAppManager().currentActivity().getClass().equals(ChatActivity.class)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("friend", friend);
                        // Builds a private-conversation URI whose targetId is the friend's user
                        // id; ChatActivity gets this URI plus the friend object.
                        Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/private?targetId={0}", friend.getFriendUserId()));
                        Intent chatIntent = new Intent(mContext, ChatActivity.class);
                        chatIntent.setData(uri);
                        chatIntent.putExtras(bundle);
                        startActivity(chatIntent);
                    }
                }

                friendListManager.refresh();
            }
            if (businessKey == EnumPushBusiness.Code5.getValue()) {
                // Code5 and Code6 pass isCollection true and Code7 passes false; all three then
                // update the status and refresh moments.
                intent.putExtra("isCollection", true);
                BusinessHandle.buildStatusChange(context, intent);
                momentManager.refresh();
            }
            if (businessKey == EnumPushBusiness.Code6.getValue()) {
                intent.putExtra("isCollection", true);
                BusinessHandle.buildStatusChange(context, intent);
                momentManager.refresh();
            }
            if (businessKey == EnumPushBusiness.Code7.getValue()) {
                intent.putExtra("isCollection", false);
                BusinessHandle.buildStatusChange(context, intent);
                momentManager.refresh();
            }
            // 好友删除
            if (businessKey == EnumPushBusiness.Code8.getValue()) {
                BusinessHandle.deleteFriends(intent);
                friendListManager.refresh();

                // 广播通知
                Intent deleteIntent = new Intent();
                deleteIntent.setAction("action_pellezo_friend_delete");
                mContext.sendBroadcast(deleteIntent);
            }
            // 好友信息变更
            if (businessKey == EnumPushBusiness.Code10.getValue()) {
                BusinessHandle.friendsChange(intent);
                friendListManager.refresh();
            }
            // 好友头像变更
            if (businessKey == EnumPushBusiness.Code9.getValue()) {
                // Photo changes refresh nothing here; MasterFriendPhotoCallback gets the result.
                BusinessHandle.friendPhotoChange(intent, new MasterFriendPhotoCallback(this));
            }
            if (businessKey == EnumPushBusiness.Code11.getValue()) {
                messageManager.onRichContentReceived(intent);
            }
            if (businessKey == EnumPushBusiness.Code12.getValue()) {
                // Code12 and Code14 do the same work, and MessageActivity's receiver reloads its
                // lists for these two codes as well.
                messageManager.showBusinessNotification(intent);
                sessionManager.loadUnreadCount();
            }
            if (businessKey == EnumPushBusiness.Code13.getValue()) {
                inviteManager.handleRongMessage(intent);
            }
            if (businessKey == EnumPushBusiness.Code14.getValue()) {
                messageManager.showBusinessNotification(intent);
                sessionManager.loadUnreadCount();
            }

            if (businessKey == EnumPushBusiness.Code99.getValue()) {
                // The push data is passed as-is to WebBrowseActivity as its link extra.
                String rongCloudData = intent.getStringExtra("rong_cloud_data");
                Bundle extras = new Bundle();
                extras.putString("web_browse_link_tag", rongCloudData);
                UIHelper.startActivity(mContext, WebBrowseActivity.class, extras);
            }
        }
    }


    final void onReleaseReceived(Context context, Intent intent) {
        releaseManager.dispatchIntent(intent);
    }


}
