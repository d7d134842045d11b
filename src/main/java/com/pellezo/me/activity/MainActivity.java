/*
 * Runs the home map screen. Two stacked Mapbox map views show building and other markers, which
 * BuildHandle and MapMarker load as the camera moves, while friend, publish, search and side-menu
 * panels sit above them. initView builds the views and initData creates the handles and registers
 * the broadcast receiver. bindListener then wires callbacks onto those handles, so it must run
 * after initData. One Handler defers work through message codes 1 to 3, and the markerLoadAllowed
 * flag stops a new marker load from starting while one is still pending. Push broadcasts reach
 * MainBroadcastReceiver and are routed by business key to friend, building and notification
 * handling.
 */
package com.pellezo.me.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.database.domain.SysData;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.BusinessHandle;
import com.pellezo.me.common.ClickFilter;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumFriendStatus;
import com.pellezo.me.common.SysEnums.EnumMarkerType;
import com.pellezo.me.common.SysEnums.EnumMessageType;
import com.pellezo.me.common.SysEnums.EnumPushBusiness;
import com.pellezo.me.domain.MapModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.fragment.HomeGuideFragment;
import com.pellezo.me.fragment.HomeMenuFragment;
import com.pellezo.me.marker.FriendListHandle;
import com.pellezo.me.handle.NotificationHandle;
import com.pellezo.me.handle.PellezoHandle;
import com.pellezo.me.mapbox.BuildHandle;
import com.pellezo.me.mapbox.MapHandle;
import com.pellezo.me.mapbox.MapMarker;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerTagModel;
import com.pellezo.me.view.FriendView;
import com.pellezo.me.view.MessageTipView;
import com.pellezo.me.view.PellezoView;

import java.text.MessageFormat;
import java.util.Timer;

public class MainActivity extends BaseActivity implements Handler.Callback, MapView.OnMapChangedListener, MapView.OnMarkerClickListener, MapHandle.OnMapExListener{

    static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so every instance shares it; handleBackPress sets it on the first back press and
     * exits only while it is still true.
     */
    static Boolean exitPressed = false;
    private RelativeLayout mapContainer;//地图容器
    /**
     * Both views sit in mapContainer at the same time and only one is opaque; switchMapView
     * rebuilds the hidden one and swaps their alpha values.
     */
    private MapView mapViewMain,mapViewTemp;//主地图视图
    private MainBroadcastReceiver receiver;
    private LinearLayout recommendLayout;//推荐弹层
    private RecyclerView recommendList; //推荐列表
    private TextView closeText;//关闭
    /**
     * Read once when the activity is constructed and later passed to pellezoHandle by
     * refreshRecommend.
     */
    private UserModel user = MyApplication.getUser_2();
    private TextView searchText;
    String searchKeyword = "";
    /**
     * Zoom and center captured by handler message 2 just before a layer switch, then handed to
     * mapHandle.loadCacheMap for the rebuilt view; stays null when buildCurrentMapModel fails.
     */
    private MapModel lastMapModel;
    GestureDetectorCompat gestureDetector;//视图手势发现器
    /**
     * 0 while mapViewMain is the visible map and 1 while mapViewTemp is; toggleMapLayer flips it
     * after each switchMapView.
     */
    private int activeMapIndex;
    /**
     * True between a returned search (request 17, forresult_code 2) and resetSearch. While true,
     * camera moves start no marker load and message 3 initializes markers in search mode.
     */
    private boolean searchActive = false;//搜索激活标记
    /**
     * Gate against overlapping marker loads: cleared when a load or layer switch starts, and set
     * again by handler messages 1 and 3 and by onResume.
     */
    private boolean markerLoadAllowed = true;
    /**
     * Starts true, so onMapChanged ignores every change until the first onLocationSuccess call,
     * which always leaves it false.
     */
    private boolean locationReady = true;
    ImageView newMessageIcon;//消息通知
    private ImageView clearButton;//清除按钮

    private final int modeFirst = 1;
    private final int modeSecond = 2;
    private final int modeThird = 3;

    RelativeLayout headerLayout;
    LinearLayout friendLayout;
    private LinearLayout publishLayout;
    private FriendView friendView;
    private PellezoView pellezoView;
    private ImageView publishButton;
    private HomeGuideFragment homeGuideFragment;//首页指导
    private HomeMenuFragment homeMenuFragment;//首页菜单
    private MessageTipView messageTipView;

    private Handler handler;
    MapHandle mapHandle;
    BuildHandle buildHandle;//建筑句柄
    FriendListHandle friendListHandle;//好友列表
    DrawerLayout drawerLayout;
    private PellezoHandle pellezoHandle;
    MapMarker mapMarker;
    private NotificationHandle notificationHandle;


    @Override
    public void bindListener() {
        super.bindListener();
        // Both views get the same map-change and marker-click listeners, so events from whichever
        // map is visible reach onMapChanged and onMarkerClick.
        mapViewMain.addOnMapChangedListener(this);
        mapViewMain.setOnMarkerClickListener(this);
        mapViewTemp.addOnMapChangedListener(this);
        mapViewTemp.setOnMarkerClickListener(this);
        // Registers this activity for MapHandle.OnMapExListener callbacks such as
        // onLocationSuccess and onMapClick.
        mapHandle.setListener(this);
        mapHandle.setMapListener(mapViewMain,mapViewTemp);

        pellezoHandle.setCallback(new MainMomentListener(this));
        //添加主界面模块点击监听
        pellezoHandle.setCallback(new PellezoHandle.CallbackAdapter(){
            @Override
            public void onClick(int key) {
                // FIRST and SECOND open the moment and reserve screens, while THIRD stays on this
                // screen and asks pellezoView to show its sketch.
                switch (key) {
                    case PellezoHandle.CallbackAdapter.FIRST:
                        UIHelper.startActivity(mContext, MomentActivity.class);
                        break;
                    case PellezoHandle.CallbackAdapter.SECOND:
                        UIHelper.startActivity(mContext, PellezoReserveActivity.class);
                        break;
                    case PellezoHandle.CallbackAdapter.THIRD:
                        pellezoView.showSketch();
                        break;
                }
            }

            @Override
            public void onCloseClick() {
                // Closing the module panel reloads the recommendation layer through
                // refreshRecommend.
                refreshRecommend();
            }
        });

        publishLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the publish area goes to the gesture detector built in initData
                // with GestureCallback. Returning true consumes the event, so the layout's own
                // touch handling never sees it.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });


    }

    @Override
    public void fillView() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // The codes are posted only from this class: 1 by onMapChanged 300 ms after a marker load
        // starts, 2 by onPause after 100 ms, and 3 by toggleMapLayer after 300 ms.
        switch (msg.what) {
            case 1:
                buildHandle.loadBuild();
                markerLoadAllowed = true;
                break;
            case 2:
                // Captures the visible map's camera before toggleMapLayer destroys and rebuilds
                // the other view.
                lastMapModel = buildCurrentMapModel();
                toggleMapLayer();
                break;
            case 3:
                // Runs 300 ms after a layer switch, so the new view has had a moment to take the
                // cached camera before markers go on it.
                mapMarker.initMarker(searchActive);
                markerLoadAllowed = true;
                break;
        }
        return true;
    }

    @Override
    public void initData() {
        recommendList.setLayoutManager(new LinearLayoutManager(this));
        // The Handler is bound to this activity's Handler.Callback, so deferred messages run on
        // the main thread through handleMessage.
        handler = new Handler(this);
        mapHandle = new MapHandle(mContext);
        buildHandle = new BuildHandle(mContext);
        friendListHandle = new FriendListHandle(this,friendView);
        pellezoHandle = new PellezoHandle(mContext);
        mapMarker = new MapMarker(mContext,buildHandle);
        notificationHandle = new NotificationHandle(mContext);
        // Opens the messaging connection before the receiver is registered; the chat and push
        // handling below depend on that service.
        connectRongCloud();

        //注册接收
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pellezo_receive_message");
        filter.addAction("action_pellezo_receive_release");
        filter.addAction("action_pellezo_receive_marker");
        filter.addAction("action_pellezo_receive_refresh_marker");
        if (null == receiver)
            receiver = new MainBroadcastReceiver(this);
        // Registered with BROADCAST_PERMISSION, so only broadcasts whose sender holds that
        // permission are delivered; onDestroy unregisters the same receiver.
        registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);

        gestureDetector = new GestureDetectorCompat(MainActivity.this, new GestureCallback(this));

        //地图相关初始化操作
        mapHandle.initSetting(mapViewTemp);//初始化设置信息
        // Posted instead of called directly, so the guide check runs after initData returns and
        // the layout is fully in place.
        handler.post(this::showHomeGuideIfNeeded);
        // A collected or searched building to show (CollectionItemClickListener, BuildSearchItemClickListener).
        if (getIntent().getStringExtra("buildId") != null)
            buildHandle.loadBuildDetails(getIntent().getStringExtra("buildId"));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);

        friendView = (FriendView) findViewById(R.id.view_friend);
        pellezoView = (PellezoView) findViewById(R.id.view_pellezo);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        newMessageIcon = (ImageView) findViewById(R.id.iv_new_message);
        publishButton = (ImageView) findViewById(R.id.iv_publish);
        friendLayout = (LinearLayout) findViewById(R.id.ll_friend);
        publishLayout = (LinearLayout) findViewById(R.id.ll_publish);
        messageTipView = (MessageTipView) findViewById(R.id.view_message_tip);

        drawerLayout = (DrawerLayout) findViewById(R.id.dl_content);
        searchText = (TextView) findViewById(R.id.tv_search);
        mapContainer = (RelativeLayout) findViewById(R.id.rl_mapview);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommand);
        closeText = (TextView) findViewById(R.id.tv_close);
        recommendList = (RecyclerView) findViewById(R.id.rv_recommend);

        // mapContainer must already be found above, because initMapViews clears it and adds both
        // map views into it.
        initMapViews();
        setupMenuFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 17:
                    // Request 17 returns either a location (code 1, also the default when the
                    // extra is missing) or a search keyword (code 2).
                    int forResultCode = data.getIntExtra("forresult_code", 1);

                    if (forResultCode == 1){
                        // Missing coordinates default to 0, which would center the map at latitude
                        // 0, longitude 0 at zoom 14.
                        double latitude = data.getDoubleExtra("map_location_latitude_tag", 0);
                        double longitude = data.getDoubleExtra("map_location_longitude_tag",0);
                        LatLng latLng = new LatLng(latitude,longitude);
                        mapHandle.setMapCenter(latLng,14f,R.mipmap.ic_position_blue,true);
                    }
                    if(forResultCode==2){//查询状态处理
                        // Search mode is entered before screenSearch, so camera moves during the
                        // search no longer trigger normal marker loads in onMapChanged.
                        searchActive = true;
                        String keyword = data.getStringExtra("keyword");
                        searchKeyword = keyword;
                        searchText.setText(keyword);
                        clearButton.setVisibility(View.VISIBLE);
                        mapMarker.screenSearch(keyword);
                    }

                    break;
                // 19 is the request code used when handlePushMessage opens ChatActivity, so
                // returning from that chat refreshes the friend list.
                case 19:

                    friendListHandle.refresh();
                    break;
                case 18:
                    buildHandle.goHs();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_submenu:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.iv_message:
                UIHelper.startActivity(mContext, MessageActivity.class);
                break;
            case R.id.tv_search:
                searchAddressAtCenter();
                break;
            case R.id.iv_clear:
                resetSearch();
                break;
            case R.id.view_message_tip:
                showFriendPanel();
                break;
            case R.id.ll_publish:
                // The publish area works as a toggle: if the friend panel is open it is closed and
                // no location request is made.
                if(friendLayout.getVisibility()==View.VISIBLE)
                {
                    hidePublishPanel();
                    return;
                }
                // When ClickFilter.filter() returns true the tap is ignored. Otherwise a location
                // request starts, whose result comes back through onLocationSuccess.
                if(!ClickFilter.filter())
                {
                    mapHandle.location();
                }
                break;
            case R.id.btn_search:
                searchAddressAtCenter();
                break;
            case R.id.btn_integral:
                UIHelper.startActivity(mContext, IntegralActivity.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both map views are destroyed along with the activity, because Mapbox views need every
        // lifecycle call forwarded; the same holds for onStart, onResume, onPause, onStop and
        // onSaveInstanceState.
        mapViewMain.onDestroy();
        mapViewTemp.onDestroy();
        if (null != receiver)
            unregisterReceiver(receiver);
        mapMarker.onDestroy();
        mapHandle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Every back key press is handed to handleBackPress, which either arms the exit
                // prompt or finishes the process.
                handleBackPress();
                break;
        }
        return false;
    }

    @Override
    public void onLocationSuccess(boolean result) {
        // A successful fix triggers pellezoHandle.publishFirstMoment once, then the flag is
        // cleared so onMapChanged starts reacting to camera changes.
        locationReady = result;
        if(locationReady){
            pellezoHandle.publishFirstMoment();
            locationReady = false;
        }
    }

    @Override
    public void onMapChanged(int changeType) {
        MyLog.i(TAG, "地图改变类型：" + changeType);
        // Only change types 2, 3 and 4 pass this filter, and only 3 and 4 below start a load;
        // everything is ignored until the first location result arrives.
        if (changeType<=1 || changeType>=5 || locationReady)
            return;

        if(!markerLoadAllowed)
            return;

        // Example: type 3 while not searching clears the gate, starts the marker load and posts
        // message 1 for 300 ms later. Any type 3 or 4 arriving before then is dropped, and message
        // 1 loads buildings and reopens the gate.
        if((changeType==3||changeType==4)
                && !searchActive){
            markerLoadAllowed=false;
            mapMarker.startLoadMarker();
            Message message = Message.obtain();
            message.what = 1;
            handler.sendMessageDelayed(message, 300);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hidePublishPanel();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        MyLog.i(TAG, "标注被点击");

        MarkerTagModel markerData = MarkerCommon.getMarkerData(marker);
        // Markers without tag data return false, leaving the click to the map's default handling.
        if(null==markerData)
            return false;

        // Building markers go to buildHandle and all other tagged markers to mapMarker; returning
        // true marks the click as handled.
        if(markerData.getMarkerType()==EnumMarkerType.Build){
            buildHandle.onMarkerClick(marker);
        } else{
            mapMarker.onMarkerClick(marker);
        }

        return true;
    }

    @Override
    public void onPause() {
        try {
            mapViewMain.onPause();
            mapViewTemp.onPause();
            // Message 2 fires 100 ms after pausing and rebuilds the hidden map layer, so the
            // screen shows a fresh view on return.
            Message msg = Message.obtain();
            msg.what = 2;
            handler.sendMessageDelayed(msg, 100);
            super.onPause();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the marker gate in case a pending load or switch was interrupted while paused.
        markerLoadAllowed = true;
        mapViewMain.onResume();
        mapViewTemp.onResume();
        // The new-message icon is hidden on every resume and the unread count is reloaded from
        // pellezoHandle.
        newMessageIcon.setVisibility(View.GONE);
        pellezoHandle.loadUnreadCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapViewMain.onSaveInstanceState(outState);
        mapViewTemp.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapViewMain.onStart();
        mapViewTemp.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapViewMain.onStop();
        mapViewTemp.onStop();
    }

    /**
     * Receives intents from MainBroadcastReceiver for the message action. The branches are
     * separate if statements checked in order, each comparing the business key with one
     * EnumPushBusiness value.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void handlePushMessage(Context context, Intent intent) {
        // A missing business key reads as 0 and ends handling at once.
        int businessKey = intent.getIntExtra("push_business_key", 0);
        int messageKey = intent.getIntExtra("push_message_key", 0);

        if (businessKey == 0) {
            return;
        }
        //1.加好友被请求
        if (businessKey == EnumPushBusiness.Code1.getValue()) {
            // The join status is written into the intent before BusinessHandle.addFriends reads
            // it, marking the friend as invited but not yet accepted.
            intent.putExtra("friend_join_status", EnumFriendStatus.BeInvitedNotAccepted.getValue());
            BusinessHandle.addFriends(context, intent);
            friendListHandle.refresh();
        }
        //2.加好友请求被接收
        if (businessKey == EnumPushBusiness.Code4.getValue()) {
            // The chat screen opens only for message type Code8, and only when ChatActivity is not
            // already the current activity, so an open chat is not stacked twice.
            if (messageKey == EnumMessageType.Code8.getValue()) {
                intent.putExtra("friend_join_status", EnumFriendStatus.InvitationAccepted.getValue());
                Friend friend = BusinessHandle.addFriends(context, intent);
                if (!AppManager.getAppManager().currentActivity().getClass().equals(ChatActivity.class)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("friend", friend);
                    // The friend's user id fills the targetId query parameter of the conversation
                    // URI given to ChatActivity.
                    Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/private?targetId={0}", friend.getFriendUserId()));
                    Intent intent1 = new Intent(mContext, ChatActivity.class);
                    intent1.setData(uri);
                    intent1.putExtras(bundle);
                    // Started with request 19, so onActivityResult refreshes the friend list when
                    // the chat returns RESULT_OK.
                    mContext.startActivityForResult(intent1, 19, null);
                }
            }
            showLatestMessageTip();
            friendListHandle.refresh();
        }
        if (businessKey == EnumPushBusiness.Code5.getValue()) {
            // Code5 and Code6 store the building status with isCollection true, Code7 with false.
            // Each of them then reloads the buildings on the map.
            intent.putExtra("isCollection", true);
            BusinessHandle.buildStatusChange(context, intent);
            buildHandle.loadBuild();
        }
        if (businessKey == EnumPushBusiness.Code6.getValue()) {
            intent.putExtra("isCollection", true);
            BusinessHandle.buildStatusChange(context, intent);
            buildHandle.loadBuild();
        }
        if (businessKey == EnumPushBusiness.Code7.getValue()) {
            intent.putExtra("isCollection", false);
            BusinessHandle.buildStatusChange(context, intent);
            buildHandle.loadBuild();
        }
        //删除好友
        if (businessKey == EnumPushBusiness.Code8.getValue()) {
            BusinessHandle.deleteFriends(intent);
            friendListHandle.refresh();

            // After the local delete, other screens are told through the
            // action_pellezo_friend_delete broadcast.
            Intent intent1 = new Intent();
            intent1.setAction("action_pellezo_friend_delete");
            mContext.sendBroadcast(intent1);
        }

        //好友信息改变
        if (businessKey == EnumPushBusiness.Code10.getValue()) {
            BusinessHandle.friendsChange(intent);
            friendListHandle.refresh();
        }

        //好友头像改变
        if (businessKey == EnumPushBusiness.Code9.getValue()) {
            // The photo update finishes asynchronously and reports through FriendPhotoCallback
            // holding this activity.
            BusinessHandle.friendPhotoChange(intent, new FriendPhotoCallback(this));
        }

        if (businessKey == EnumPushBusiness.Code11.getValue()) {
            notificationHandle.onRichContentReceived(intent);
        }

        if (businessKey == EnumPushBusiness.Code12.getValue()) {
            notificationHandle.showBusinessNotification(intent);
            // Notification pushes of this kind also reload the unread count, so the message
            // indicator stays current.
            pellezoHandle.loadUnreadCount();
        }

        if (businessKey == EnumPushBusiness.Code13.getValue()) {
        }
        if (businessKey == EnumPushBusiness.Code14.getValue()) {
            notificationHandle.showBusinessNotification(intent);
            pellezoHandle.loadUnreadCount();
        }
        if (businessKey == EnumPushBusiness.Code15.getValue()) {
            notificationHandle.showBusinessNotification(intent);
            pellezoHandle.loadUnreadCount();
        }
        if (businessKey == EnumPushBusiness.Code16.getValue()) {
            pellezoHandle.showIntegralNotification(intent);
            pellezoHandle.loadUnreadCount();
        }
        if (businessKey == EnumPushBusiness.Code17.getValue()) {
            notificationHandle.showBusinessNotification(intent);
            pellezoHandle.loadUnreadCount();
        }
        if (businessKey == EnumPushBusiness.Code90.getValue()) {
            pellezoHandle.showWebNotification(intent);
        }

        //打开推送的网页链接
        if (businessKey == EnumPushBusiness.Code99.getValue()) {
            // The push's rong_cloud_data extra is passed unchanged to WebBrowseActivity as the
            // link to open.
            String tag = intent.getStringExtra("rong_cloud_data");
            Bundle bundle = new Bundle();
            bundle.putString("web_browse_link_tag",tag);
            UIHelper.startActivity(mContext,WebBrowseActivity.class,bundle);
        }
    }


    //加载菜单列表
    private void setupMenuFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeMenuFragment = new HomeMenuFragment();
        transaction.add(R.id.ll_menu, homeMenuFragment);
        transaction.commit();
        // Two listeners are set: MainMenuClickListener for main menu items and the anonymous one
        // below for the menu list.
        homeMenuFragment.setMainMenuItemListener(new MainMenuClickListener(this));
        homeMenuFragment.setMenuItemClickListener(new HomeMenuFragment.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, String menuTitle) {
                // The drawer closes first, then the first entry in MyApplication.menuList whose
                // title matches decides the target; a title with no match opens nothing.
                drawerLayout.closeDrawers();
                for (int i=0;i< MyApplication.menuList.size();i++){
                    if(MyApplication.menuList.get(i).getMenuTitle().equals(menuTitle)){
                        // One specific title opens MessageActivity instead of the target class
                        // stored on its menu entry.
                        if(menuTitle.equals("拖出去")){
                            UIHelper.startActivity(mContext,MessageActivity.class);
                            return;
                        }
                        Class<?> cls = MyApplication.menuList.get(i).getTargetName();
                        UIHelper.startActivity(mContext,cls);
                        return;
                    }
                }
            }
        });
    }

    //处理发布成功广播
    final void handleReleaseBroadcast(Context context, Intent intent){
        // Forwards a publish-success broadcast to mapMarker, which receives the whole intent.
        mapMarker.releaseSuccess(intent);
    }

    //清除搜索状态
    private void resetSearch() {
        // Undoes everything request 17 with code 2 set: search flag, clear button, search text,
        // marker filter and stored keyword.
        searchActive = false;
        clearButton.setVisibility(View.GONE);
        searchText.setText("搜索太米地图");
        mapMarker.clearScreenSearch();
        searchKeyword = "";
    }

    final void showHomeGuideIfNeeded() {
        //首次加载显示首页指导
        boolean isHomeGuide = (boolean) SharedHelper.get("home_guide", false);
        if (isHomeGuide)
            return;

        SysData ss = DbOperations.getSysData("home_guide");
        if (null != ss && !TextUtils.isEmpty(ss.getSysValue())) {
            if (ss.getSysValue().equals("true")){
                SharedHelper.put("home_guide",true);
                return;
            }
        }

        FragmentManager fragmentManager = getFragmentManager();
        drawerLayout.closeDrawers();

        // Both flags are written before the fragment is added, so the guide appears once even if
        // the user never finishes it.
        SharedHelper.put("home_guide", true);
        DbOperations.saveSysData(new SysData("home_guide","true"));

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeGuideFragment = new HomeGuideFragment();
        // The finished guide leaves the screen.
        homeGuideFragment.setGuideListener(() -> getFragmentManager().beginTransaction().remove(homeGuideFragment).commit());
        transaction.add(R.id.rl_guide, homeGuideFragment);
        transaction.commit();
    }

    //根据屏幕中心坐标反查地址
    private void searchAddressAtCenter() {
        LatLng latLng = mapHandle.getScreenCenterLatLng();
        // Converts the Mapbox center into an AMap LatLonPoint for reverse geocoding; the address
        // comes back through MainGeocodeListener.
        mapHandle.getGeocodeAddress(new LatLonPoint(latLng.getLatitude(), latLng.getLongitude()), new MainGeocodeListener(this));
    }

    private void initMapViews(){
        // Empties the container so both maps are added fresh. The temp map is added first and the
        // main map on top, which gives mapViewMain the top drawing slot.
        mapContainer.removeAllViews();

        //创建临时地图
        mapViewTemp = new MapView(mContext,mContext.getString(R.string.mapbox_access_token));
        mapViewTemp.setId(R.id.mTempMapView);
        mapViewTemp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        mapViewTemp.onCreate(savedInstanceState);
        mapContainer.addView(mapViewTemp);
        mapViewTemp.onCreate(savedInstanceState);
        // The temp map starts fully transparent, so only mapViewMain is seen and activeMapIndex
        // starts at 0.
        mapViewTemp.setAlpha(0f);

        //创建主地图
        mapViewMain = new MapView(mContext, mContext.getString(R.string.mapbox_access_token));
        mapViewMain.setId(R.id.mMapView);
        mapViewMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        mapContainer.addView(mapViewMain);
        mapViewMain.onCreate(savedInstanceState);
        mapViewMain.setAlpha(1f);
        // MyApplication.mMapView always points at the currently visible map; buildCurrentMapModel
        // reads the camera from it.
        MyApplication.mMapView = mapViewMain;
    }

    private void switchMapView(){
        // With activeMapIndex 0, mapViewMain is destroyed and rebuilt behind at index 0, made
        // transparent and given listeners again, and mapViewTemp becomes visible. The else branch
        // does the mirror swap.
        if(activeMapIndex==0){//原先地图激活
            mapContainer.removeView(mapViewMain);
            mapViewMain.onDestroy();
            mapViewMain = new MapView(mContext, mContext.getString(R.string.mapbox_access_token));
            mapViewMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            mapViewMain.onCreate(savedInstanceState);
            mapContainer.addView(mapViewMain,0);
            mapViewMain.addOnMapChangedListener(this);
            mapViewMain.setOnMarkerClickListener(this);
            mapHandle.initSetting(mapViewMain);//初始化设置信息
            mapViewMain.setAlpha(0f);
            mapViewTemp.setAlpha(1f);
            // The rebuilt hidden view gets its center set, while mapHandle's map listener moves to
            // the view that is now visible.
            mapHandle.setCenterCoordinate(mapViewMain);
            mapHandle.setMapListener(mapViewTemp);
            MyApplication.mMapView = mapViewTemp;
        } else {
            mapContainer.removeView(mapViewTemp);
            mapViewTemp.onDestroy();
            mapViewTemp = new MapView(mContext, mContext.getString(R.string.mapbox_access_token));
            mapViewTemp.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            mapViewTemp.onCreate(savedInstanceState);
            mapContainer.addView(mapViewTemp,0);
            mapViewTemp.addOnMapChangedListener(this);
            mapViewTemp.setOnMarkerClickListener(this);
            mapHandle.initSetting(mapViewTemp);//初始化设置信息
            mapViewTemp.setAlpha(0f);
            mapViewMain.setAlpha(1f);
            mapHandle.setCenterCoordinate(mapViewTemp);
            mapHandle.setMapListener(mapViewMain);
            MyApplication.mMapView = mapViewMain;
        }
    }

    //切换图层，触发元素重新加载
    private void toggleMapLayer() {
        // The gate stays closed until message 3 initializes markers on the new view, so camera
        // changes from loading the cached map start no marker load.
        markerLoadAllowed = false;
        switchMapView();
        // Flipped after switchMapView so the next call rebuilds the other view; two switches in a
        // row return to mapViewMain being visible.
        activeMapIndex = activeMapIndex == 0 ? 1 : 0;
        if (lastMapModel != null)
            mapHandle.loadCacheMap(lastMapModel);
        handler.sendEmptyMessageDelayed(3,300);
    }

    //生成当前的地图模型
    private MapModel buildCurrentMapModel() {
        MapModel mapModel = null;
        try {
            if (null != MyApplication.mMapView && null != MyApplication.mMapView) {
                // The zoom goes through String.valueOf and Float.parseFloat so whatever numeric
                // type getZoom returns becomes a float. Any exception leaves the model null.
                float zoom = Float.parseFloat(String.valueOf(MyApplication.mMapView.getZoom()));
                LatLng center = MyApplication.mMapView.getCenterCoordinate();
                mapModel = new MapModel(zoom, center);
            }
        } catch (Exception ex) {
        }
        return mapModel;
    }

    //隐藏好友面板
    private void hidePublishPanel(){
        // Ends at once if the panel is already gone, so repeated map taps start no repeated
        // animations.
        if(friendLayout.getVisibility()==View.GONE)
            return;

        friendLayout.clearAnimation();
        int[] friendSize = Common.getViewSize(friendLayout);
        int[] publishSize = Common.getViewSize(publishLayout);
        int[] publishLocation = new int[2];
        publishLayout.getLocationOnScreen(publishLocation);
        // The panel slides down from just above the publish area. Example: publish top at 1500,
        // panel height 600, publish height 120 gives fromY 1500 - 600 - 30 = 870 and toY 1500,
        // fading from 1 to 0.2 over 500 ms.
        float fromY = publishLocation[1] - friendSize[1] - publishSize[1] /4;
        float toY = publishLocation[1];
        fromY = fromY<0?0:fromY;
        PropertyValuesHolder pvhColor = PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", fromY, toY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(friendLayout,
                pvhColor, pvhY);
        animator.setDuration(500);
        animator.start();

        // The listener is attached right after start(); MainHideAnimatorListener receives the
        // animation events for this activity.
        animator.addListener(new MainHideAnimatorListener(this));

        //按钮旋转
        RotateAnimation rotateAnimation = new RotateAnimation(315f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(100);
        rotateAnimation.setDuration(400);
        rotateAnimation.setFillAfter(true);
        publishButton.startAnimation(rotateAnimation);
    }

    //展示好友列表
    final void showFriendPanel(){
        if(friendLayout.getVisibility()==View.VISIBLE)
            return;

        // Made visible before its size is read and before the slide, so the panel is on screen
        // during the animation.
        friendLayout.setVisibility(View.VISIBLE);
        messageTipView.clearMessage();
        int[] friendSize = Common.getViewSize(friendLayout);
        int[] publishLocation = new int[2];
        int[] headerLocation = new int[2];
        headerLayout.getLocationOnScreen(headerLocation);
        publishLayout.getLocationOnScreen(publishLocation);

        float fromY = publishLocation[1];
        // Slides up by the panel's own height, clamped at the top of the screen. Example: publish
        // top 1500 and height 1400 give toY 100; with the header top at 200 the panel would cover
        // it, so the header is hidden.
        float toY = publishLocation[1] - friendSize[1];
        toY = toY<0?0:toY;
        if(toY<headerLocation[1]){
            headerLayout.setVisibility(View.GONE);
        }
        PropertyValuesHolder pvhColor = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", fromY, toY);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(friendLayout, pvhColor, pvhY);
        animator.setDuration(500);
        animator.start();

        animator.addListener(new MainShowAnimatorListener(this));

        //按钮旋转
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 315f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setStartOffset(100);
        rotateAnimation.setDuration(400);
        rotateAnimation.setFillAfter(true);
        publishButton.startAnimation(rotateAnimation);
    }

    final void showPellezoMoment(){
        // The moment view opens only while the friend panel is closed.
        if(friendLayout.getVisibility()==View.VISIBLE)
            return;

        pellezoView.showMoment();
    }

    //显示最新的消息提示
    private void showLatestMessageTip(){
        // The tip is added only while the friend panel is closed; the friend comes from the stored
        // messaging target id, and an unknown friend gives an empty photo.
        if(friendLayout.getVisibility()==View.GONE){
            Friend friend = DbOperations.getFriendByUserId(String.valueOf(SharedHelper.get("rong_cloud_target_id","")));
            String photo = friend==null?"":friend.getPhoto();
            messageTipView.addMessage(photo);
        }
    }

    //处理后退
    private void handleBackPress(){
        // First press shows the exit prompt and schedules ExitTimerTask 2000 ms later. A press
        // while exitPressed is still true finishes the activity and ends the process with
        // System.exit(0).
        if (!exitPressed) {
            exitPressed = true;
            UIHelper.toastMessage(mContext, "再按一次退出程序");
            Timer timer = new Timer();
            timer.schedule(new ExitTimerTask(this), 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    //刷新推荐视图
    final void refreshRecommend(){
        // Hands the recommendation views and the user captured at construction to pellezoHandle,
        // which fills them.
        pellezoHandle.showLoginDialog(user,recommendLayout,closeText,recommendList);
    }

    /**
     * Holds the activity explicitly and calls its package-visible methods, so each of the four
     * registered actions reaches the matching handler.
     */
    public class MainBroadcastReceiver extends BroadcastReceiver {

        final MainActivity activity;

        public MainBroadcastReceiver(MainActivity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent arg1) {
            String action = arg1.getAction();
            switch (action) {
                case "action_pellezo_receive_message":
                    activity.handlePushMessage(context, arg1);
                    break;
                case "action_pellezo_receive_release":
                    activity.handleReleaseBroadcast(context, arg1);
                    break;
                case "action_pellezo_receive_marker":
                    // Marker broadcasts go straight to mapMarker; the refresh action restarts a
                    // marker load without going through the markerLoadAllowed gate.
                    activity.mapMarker.showMarker(arg1);
                    break;
                case "action_pellezo_receive_refresh_marker":
                    activity.mapMarker.startLoadMarker();
                    break;
            }
        }
    }

}
