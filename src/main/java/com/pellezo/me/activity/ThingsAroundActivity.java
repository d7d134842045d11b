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
import com.pellezo.me.domain.ThingsAroundListModle;
import com.pellezo.me.domain.ThingsAroundModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我身边的事: the user's own moments, newest first, 10 a page, under a row for each day. The first
 * time the list is empty a dialog offers to publish one (MomentReleaseActivity, result 144).
 */
public class ThingsAroundActivity extends BaseActivity {

    RecyclerRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    View emptyView;

    ThingsAroundAdapter adapter;
    /** Date rows (no MomentId), moments, and last the empty placeholder used as the footer. */
    List<ThingsAroundModel> dataList = new ArrayList<>();
    /** The moments of the page loaded last. */
    List<ThingsAroundModel> thingsData = new ArrayList<>();
    ThingsAroundListModle listModel;
    /** 1-based; refresh sets it to 1, load more raises it before the request. */
    int page = 1;
    boolean loadingMore = false;
    /** The row whose moment was opened, removed when the moment was deleted there (result 101). */
    int clickedPosition = -1;

    @Override
    public void initView() {
        setContentView(R.layout.activity_things_around);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.srl_things);
        recyclerView = (RecyclerView) findViewById(R.id.rv_things);
        emptyView = findViewById(R.id.view_empty);
    }

    @Override
    public void initData() {
    }

    @Override
    public void fillView() {
        setToolBar("我身边的事");
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        adapter = new ThingsAroundAdapter(this, recyclerView, R.layout.item_things_around, dataList, mContext, R.mipmap.ic_list_default_lightgray_small);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setLoadingFooter(true);
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        refreshLayout.setOnRefreshListener(new ThingsAroundRefreshListener(this));
        refreshLayout.setOnLoadListener(new ThingsAroundLoadListener(this));
    }

    /**
     * 加载我身边的事，loadMore为加载下一页
     */
    final void loadThings(int page, boolean loadMore) {
        loadingMore = loadMore;
        emptyView.setVisibility(View.GONE);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", page + "");
        params.addQueryStringParameter("pageSize", "10");
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.MOMENT_GET_PAGER, params, new ThingsAroundListCallback(this, page, loadMore));
    }

    /**
     * Appends a page of moments, with a date row before the first moment of each day, then the
     * footer placeholder.
     */
    final void showThings(List<ThingsAroundModel> things) {
        String lastDate = null;
        for (ThingsAroundModel item : dataList) {
            if (item.getMomentId() == null || item.getMomentId() == "") lastDate = item.getCreateTime();
        }
        for (ThingsAroundModel item : things) {
            String date = item.getCreateTime().substring(0, 10);
            if (!date.equals(lastDate)) {
                ThingsAroundModel dateRow = new ThingsAroundModel();
                dateRow.setMomentId("");
                dateRow.setCreateTime(date);
                dataList.add(dateRow);
                lastDate = date;
            }
            dataList.add(item);
        }
        dataList.add(new ThingsAroundModel());
        loadingMore = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 144 && resultCode == 144) {
            // A moment was published from the empty-list prompt.
            page = 1;
            loadThings(page, false);
        } else if (requestCode == 101 && resultCode == 101 && clickedPosition > 0 && clickedPosition < dataList.size()) {
            // The opened moment was deleted; a date row left without moments goes too.
            dataList.remove(clickedPosition);
            ThingsAroundModel next = dataList.get(clickedPosition);
            ThingsAroundModel previous = dataList.get(clickedPosition - 1);
            if (previous.getMomentId() == "" && (clickedPosition == dataList.size() - 1 || next.getMomentId() == "")) {
                dataList.remove(clickedPosition - 1);
            }
            clickedPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }
}
