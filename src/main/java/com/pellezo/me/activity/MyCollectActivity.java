package com.pellezo.me.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.widget.RecyclerRefreshLayout;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.CollectListModel;
import com.pellezo.me.domain.CollectModel;
import com.pellezo.me.domain.MomentModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the moments and stores the user collected, 10 a page, with pull to refresh and load
 * more. A tap loads the item and opens its detail screen (MomentLoadCallBack).
 */
public class MyCollectActivity extends BaseActivity {

    RecyclerRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View emptyView;

    CollectAdapter adapter;
    /** The last entry is the empty placeholder that CollectListCallBack appends as the footer. */
    List<CollectModel> collectList = new ArrayList<>();
    CollectListModel collectListModel;
    /** 1-based; refresh sets it to 1, load more raises it before the request. */
    int pageIndex = 1;
    /** The row opened last. */
    int selectedPosition = -1;
    /** The moment or store opened last. */
    MomentModel moment;

    @Override
    public void initView() {
        setContentView(R.layout.activity_my_collect);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.srl_collect);
        recyclerView = (RecyclerView) findViewById(R.id.rv_collect);
        emptyView = findViewById(R.id.view_empty);
    }

    @Override
    public void initData() {
    }

    @Override
    public void fillView() {
        setToolBar("我的收藏");
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        adapter = new CollectAdapter(this, recyclerView, R.layout.item_my_collect, collectList, mContext, R.mipmap.ic_list_default_lightgray_small);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setLoadingFooter(true);
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        refreshLayout.setOnRefreshListener(new MyCollectRefreshListener(this));
        refreshLayout.setOnLoadListener(new MyCollectLoadListener(this));
    }

    /**
     * 加载收藏列表，loadMore为加载下一页
     */
    final void loadData(int page, boolean loadMore) {
        emptyView.setVisibility(View.GONE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "10");
        // Type 1 are buildings (CollectionActivity); this screen lists the collected moments and stores.
        params.addQueryStringParameter("CollectionType", "2");
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.COLLECT_GET_PAGER, params, new CollectListCallBack(this, page, loadMore));
    }

    /**
     * 加载身边事详情，然后打开详情界面
     */
    final void loadMoment(String momentId) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        String url = MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, momentId);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, MyApplication.getParams_2(), new MomentLoadCallBack(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from a detail screen: the item may have been uncollected or deleted there.
        if (requestCode == 0) {
            refreshLayout.autoRefresh();
        }
    }
}
