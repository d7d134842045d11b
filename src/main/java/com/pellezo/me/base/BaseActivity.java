/*
 * Common base for the app's screens: onCreate registers the screen with AppManager, hooks up two
 * broadcast receivers guarded by a permission, and then calls the subclass setup hooks in a fixed
 * order. Touches outside a focused EditText hide the soft keyboard, and both the hardware back key
 * and the toolbar home button go through GoBack. The business receiver is live only between
 * onResume and onPause. The connection-status receiver stays registered until onDestroy and
 * reconnects the chat client through connectRongCloud.
 */
package com.pellezo.me.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.common.BusinessHandle;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.rongcloud.RongCloudEvent;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Overwritten in onCreate from the is_test string resource; while true, the analytics pause
     * and resume calls are skipped.
     */
    public boolean isTest = true;
    public TextView tv_head_right, tv_head_left, tv_head_title;
    public ImageButton btn_head_right;
    public Activity mContext;
    protected Toolbar mToolbar;
    public AppManager appManager;
    protected Bundle savedInstanceState;
    /**
     * When false, dispatchTouchEvent skips the keyboard-hiding check.
     */
    public boolean is_hint = true;
    private ConnectionStatusReceiver connectionStatusBroadcastReceiver;
    private BusinessBroadcastReceiver mBusinessBroadcastReceiver;
    /**
     * The app's receivers take broadcasts only from senders holding this signature permission (the
     * manifest's), so other apps can't send them pushes.
     */
    public static final String BROADCAST_PERMISSION = "com.pellezo.me.permission.BROADCAST";

    /**
     * On ACTION_DOWN with is_hint set, this hides the keyboard if the touch is outside the focused
     * EditText and then passes the event on as usual. Other events go to the window first and fall
     * back to onTouchEvent if the window does not consume them.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (is_hint) {
                View v = getCurrentFocus();
                if (isShouldHideInput(v, event)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(event);
            }
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds; edges
     * count as outside because the tests are strict. Example: for a field at (100,200) sized
     * 300x50, a touch at (150,220) keeps the keyboard, but a touch at (50,220) or (150,250) hides
     * it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        appManager = AppManager.getAppManager();
        // Any instance of the same class that AppManager still returns is finished before this one
        // is added, so reopening a screen replaces the earlier copy.
        Activity activity = appManager.getActivity(this.getClass());
        if (activity != null) {
            activity.finish();
        }
        appManager.addActivity(this);
        // Boolean.parseBoolean yields true only for "true" in any letter case; any other text
        // turns test mode off.
        isTest = Boolean.parseBoolean(getResources().getString(R.string.is_test));
        mContext = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pellezo_rong_cloud_connection_status");//网络状态
        if (connectionStatusBroadcastReceiver == null) {
            connectionStatusBroadcastReceiver = new ConnectionStatusReceiver(this);
        }
        // The connection-status receiver registered here is unregistered only in onDestroy.
        registerReceiver(connectionStatusBroadcastReceiver, filter, BROADCAST_PERMISSION, null);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("action_pellezo_business_receive");
        if (mBusinessBroadcastReceiver == null) {
            mBusinessBroadcastReceiver = new BusinessBroadcastReceiver(this);
        }
        // Because of this registration, onResume, which follows onCreate, sees a non-null receiver
        // and skips registering it a second time.
        registerReceiver(mBusinessBroadcastReceiver, filter1, BROADCAST_PERMISSION, null);

        // Order matters: initCommonBar runs after initData, clears the title text and hides the
        // right-hand header controls. Subclasses should set these in fillView or bindListener, or
        // they are reset.
        initView();
        initData();
        initCommonBar();
        fillView();
        bindListener();
    }

    /***该生命周期用于onCreate之后可能绑定一些事件 init.....***/
    public void bindListener() {

    }

    public abstract void initView();

    public abstract void fillView();

    public abstract void initData();

    public void initCommonBar() {
        mToolbar = (Toolbar) findViewById(R.id.t_title);
        tv_head_left = (TextView) findViewById(R.id.tv_head_left);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        tv_head_right = (TextView) findViewById(R.id.tv_head_right);
        btn_head_right = (ImageButton) findViewById(R.id.btn_head_right);
        if (tv_head_title != null)
            tv_head_title.setText("");
        if (tv_head_right != null)
            tv_head_right.setVisibility(View.GONE);
        if (btn_head_right != null)
            btn_head_right.setVisibility(View.GONE);
    }

    public void setToolBar(String title) {
        mToolbar = (Toolbar) findViewById(R.id.t_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("   " + title);
    }

    /***
     * 处理返回键 逻辑
     **/
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击返回
        // The back key is consumed here and never reaches the default handling, so back always
        // goes through GoBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GoBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers GoBack, yet the result still comes from the superclass, so the
        // item is not reported as handled here.
        if (item.getItemId() == android.R.id.home) { // 返回用户逻辑
            GoBack(null);
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {// 子类重写该方法 处理逻辑
    }

    /***
     * 公共 返回按钮 逻辑
     **/
    public void GoBack(View view) {
        AppManager instance = AppManager.getAppManager();
        String className = instance.currentActivity().getClass().getSimpleName();
        // When AppManager tracks exactly one activity and it is LoginActivity, MainActivity is
        // started before finishing, so backing out of a lone login screen opens the main screen.
        if (Integer.valueOf(AppManager.getAppManager().getAllActivity().size()) == 1 && className.equals("LoginActivity")) {
            UIHelper.startActivity(mContext, MainActivity.class);
        }
        AppManager.getAppManager().finishActivity();
    }

    protected void onPause() {
        super.onPause();
        if (!isTest)// 是否是测试阶段
            MobclickAgent.onPause(this);
        if (mBusinessBroadcastReceiver != null) {
            // Nulling the receiver after unregistering lets onResume create and register a fresh
            // one, and keeps onDestroy from unregistering it twice.
            unregisterReceiver(mBusinessBroadcastReceiver);
            mBusinessBroadcastReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isTest)// 是否是测试阶段
            MobclickAgent.onResume(this);
        if (mBusinessBroadcastReceiver == null) {
            mBusinessBroadcastReceiver = new BusinessBroadcastReceiver(this);
            registerReceiver(mBusinessBroadcastReceiver, new IntentFilter("action_pellezo_business_receive"), BROADCAST_PERMISSION, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate and left in place through pause and resume.
        if (connectionStatusBroadcastReceiver != null)
            unregisterReceiver(connectionStatusBroadcastReceiver);
        if (mBusinessBroadcastReceiver != null) {
            unregisterReceiver(mBusinessBroadcastReceiver);
            mBusinessBroadcastReceiver = null;
        }
    }

    /**
     * Starts a new connection with the stored token whenever the client instance is missing or its
     * status is anything other than CONNECTED or CONNECTING. Repeated calls while a connection is
     * under way therefore do not start further attempts.
     */
    public void connectRongCloud() {
        //保持连接
        String token = MyApplication.getRongCloudToken();
        if (RongIM.getInstance() == null) {
            RongCloudEvent.connect(token, true);
        } else {
            if (RongIM.getInstance().getRongIMClient() == null) {
                RongCloudEvent.connect(token, true);
            } else {
                RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus();
                if (status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                        && status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
                    RongCloudEvent.connect(token, true);
                }
            }
        }
    }

    /**
     * As a static class, it reaches the activity only through the reference passed in. It reads a
     * BusinessMessage from the rong_cloud_data extra and hands Code18 and Code19 business codes to
     * BusinessHandle.friendAward; other codes and missing extras are ignored.
     */
    public static class BusinessBroadcastReceiver extends BroadcastReceiver {
        final BaseActivity activity;

        public BusinessBroadcastReceiver(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals("action_pellezo_business_receive")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    BusinessMessage message = (BusinessMessage) bundle.getParcelable("rong_cloud_data");
                    if (message != null) {
                        int code = message.getBizCode();
                        if (code == SysEnums.EnumPushBusiness.Code18.getValue() || code == SysEnums.EnumPushBusiness.Code19.getValue()) {
                            BusinessHandle.friendAward(activity.mContext, message);
                        }
                    }
                }
            }
        }
    }
}
