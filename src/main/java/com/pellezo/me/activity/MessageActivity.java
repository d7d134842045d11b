/*
 * Shows the message centre as two tabs, "消息" (type "1") and "悄悄话" (type "2"), each a
 * MessageFragment in a view pager. The fragment list and tab list use the same order, so pager
 * position 0 or 1 picks the same tab in both. Unread counts are loaded from the server on start
 * and again when a Code12 or Code14 push broadcast reloads both fragments. The delete menu item
 * clears the current tab after confirmation. Going back by key or by any other menu item marks all
 * messages read first.
 */
package com.pellezo.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter.ModelPagerAdapter;
import com.pellezo.framework.model.FragmentPagerModel;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.CustomViewPager;
import com.pellezo.framework.widget.viewpagerindicator.LinePagerIndicator;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumPushBusiness;
import com.pellezo.me.common.URLS;
import com.pellezo.me.fragment.MessageFragment;
import com.pellezo.me.marker.RecommendManager;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    LinePagerIndicator tabIndicator;
    private CustomViewPager viewPager;

    private ModelPagerAdapter pagerAdapter;

    /**
     * Position 0 is type "1" and position 1 is type "2"; the receiver and clearMessages index into
     * this list by pager position.
     */
    List<FragmentPagerModel> fragmentModels;
    List<MessageTab> tabs = new ArrayList<>();

    private RecommendManager sessionManager;

    MessageTab firstTab,secondTab;

    @Override
    public void fillView() {
        setToolBar("消息中心");

        pagerAdapter = new ModelPagerAdapter(mContext,getSupportFragmentManager(), fragmentModels);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setTitle(viewPager, tabs);
    }

    @Override
    public void initData() {
        sessionManager = new RecommendManager(mContext);

        fragmentModels = new ArrayList<>();
        fragmentModels.add(new FragmentPagerModel("消息", MessageFragment.newInstance("1")));
        fragmentModels.add(new FragmentPagerModel("悄悄话", MessageFragment.newInstance("2")));

        firstTab = new MessageTab(this,0,"消息",null);
        secondTab = new MessageTab(this,1,"悄悄话",null);

        tabs.add(firstTab);
        tabs.add(secondTab);

        loadUnreadCount();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);

        tabIndicator = (LinePagerIndicator) findViewById(R.id.line_tab_indicator);
        tabIndicator.setSelectedColor(Color.WHITE);
        tabIndicator.setIndicatorColor(Color.WHITE);
        tabIndicator.setUnselectColor(0xffe4e4d6);
        tabIndicator.setBackgroundResource(R.color.app_default_bg);

        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        // setNoScroll(true) is set on the pager, and tabs change through the indicator set up in
        // fillView.
        viewPager.setNoScroll(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("action_pellezo_receive_message");
        // The null check reuses an existing receiver instead of creating a second one; it is
        // unregistered in onDestroy.
        if (broadcastReceiver == null) {
            broadcastReceiver = new MainBroadcastReceiver(this);
        }

        registerReceiver(broadcastReceiver, filter, BROADCAST_PERMISSION, null);
    }


    private void clearMessages() {

       // The current pager position chooses the fragment, and MessageTabDialogCallback receives
       // that same position.
       int selPos = viewPager.getCurrentItem();
        MessageFragment fragment = (MessageFragment) fragmentModels.get(selPos)
                .getFragment();
        // With no fragment or an empty list, no dialog is shown, so there is nothing to confirm.
        if (fragment != null && fragment.getMessages().size() != 0) {
            UIHelper.showDialog(mContext, "是否清空消息?",
                    "取消", "确认", new MessageTabDialogCallback(this,selPos,fragment));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        MenuItem item = menu.findItem(R.id.action_ok);
        if (item != null) {
            item.setIcon(R.mipmap.ic_delete_white_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // 清空消息操作
                clearMessages();
                result = true;
                break;
            default:
                // 返回标记已读
                sessionManager.markAllRead();
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    private MainBroadcastReceiver broadcastReceiver;

    public static class MainBroadcastReceiver extends BroadcastReceiver {
        final MessageActivity activity;

        public MainBroadcastReceiver(MessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_pellezo_receive_message":
                    int businessKey = intent.getIntExtra("push_business_key", 0);
                    // Only Code12 and Code14 pushes reload both tabs and the unread counts; other
                    // keys are ignored.
                    if(businessKey== EnumPushBusiness.Code12.getValue() || businessKey==EnumPushBusiness.Code14.getValue()) {
                        ((MessageFragment) activity.fragmentModels.get(0).getFragment()).reloadMessages();
                        ((MessageFragment) activity.fragmentModels.get(1).getFragment()).reloadMessages();
                        activity.loadUnreadCount();
                    }
                    break;
            }
        }
    }

    /**
     * 清空指定类型信息
     *
     * @param tabType
     */
    final void clearByType(int tabType, MessageFragment fragment) {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        // The tab type is sent as a decimal string form field, for example 1 becomes "1".
        params.addBodyParameter("TabType", tabType + "");

        String url = URLS.CLEAR_MESSAGE_BYTYPE;
        // MessageTabRequestCallback receives the tab type and fragment, so the matching list can
        // be updated when the request ends.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new MessageTabRequestCallback(this,tabType,fragment));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // 返回标记已读
            sessionManager.markAllRead();
            AppManager.getAppManager().finishActivity(mContext);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 请求父view不要拦截触摸事件
        viewPager.requestDisallowInterceptTouchEvent(true);
        // Returns true so this screen consumes touches that reach it.
        return true;
    }

    /**
     * 加载未读消息数
     */
    final void loadUnreadCount() {
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes each call go to the server, not to a cached earlier count.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();

        String url = URLS.GET_UNREAD_MESSAGE_COUNT_GROUP;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new MessageCountCallback(this));
    }
}
