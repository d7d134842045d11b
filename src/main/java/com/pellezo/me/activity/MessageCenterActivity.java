/*
 * Shows a pull-to-refresh, page-by-page list of message-centre entries fetched from the server,
 * with delete and clear-all actions confirmed by dialog. reload resets to page 1 and calls
 * loadData, which sends a GET for that page with 10 entries per page. MessageListRequestCallback
 * gets the reply. fillView wires the adapter to the shared messages list and triggers an automatic
 * refresh. Dialog, refresh and load callbacks get this activity so they can act on its list and
 * paging state.
 */
package com.pellezo.me.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.RefreshLayout;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageCenterModel;
import com.pellezo.me.marker.RecommendManager;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity {
    private RecommendManager sessionManager;

    final String TAG = MessageCenterActivity.class.getSimpleName();
    RefreshLayout refreshLayout;
    ListView listView;
    TextView emptyView;



    BitmapUtils bitmapUtils;
    BaseListAdapter<MessageCenterModel> adapter;
    /**
     * The adapter is built on this same list object, so changes to it are what the adapter shows.
     */
    List<MessageCenterModel> messages = new ArrayList<>();
    /**
     * Stays 0 until reload sets it to 1; loadData sends whatever value it holds.
     */
    int pageIndex;


    // region 清空消息
    final void confirmDelete(final MessageCenterModel messageCenterModel) {
        try {
            // Any exception from showing the dialog is swallowed, so a failed prompt silently
            // deletes nothing.
            UIHelper.showDialog(mContext, "是否删除消息?",
                    "取消", "确认", new MessageDeleteDialogCallback(this,messageCenterModel));
        }catch (Exception ex){}
    }

    private void confirmClear() {
        // With an empty list the clear dialog is not shown at all.
        if (messages.size() != 0) {
            UIHelper.showDialog(mContext, "是否清空消息?",
                    "取消", "确认", new MessageClearDialogCallback(this));
        }
    }

    // endregion

    // region 刷新

    final void reload() {
        pageIndex = 1;
        loadData();
    }


    protected void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 keeps each page request from being served from the HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        // Page size is fixed at 10, so page 2 asks for entries 11 to 20.
        params.addQueryStringParameter("pageSize", "10");

        String uriAPI = URLS.MESSAGE_LIST;
        httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, params,
                new MessageListRequestCallback(this));
    }

    // endregion



    @Override
    public void initView() {
        setContentView(R.layout.activity_message_center);
        refreshLayout = (RefreshLayout) findViewById(R.id.srl_message);
        listView = (ListView) findViewById(R.id.lv_message);
        emptyView = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    public void bindListener() {
        super.bindListener();

        refreshLayout.setOnRefreshListener(new MessageRefreshListener(this));
        refreshLayout.setOnLoadListener(new MessageLoadListener(this));
    }

    @Override
    public void fillView() {
        setToolBar("消息中心");

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        adapter = new MessageCenterAdapter(this,mContext,messages,R.layout.item_message_center);
        listView.setAdapter(adapter);

        // autoRefresh starts the first fetch once the adapter is in place.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initData() {
        sessionManager = new RecommendManager(mContext);
        bitmapUtils = new BitmapUtils(mContext);
        // The same grey placeholder is used while an image loads and when it fails to load.
        bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small);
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
                confirmClear();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
