package com.pellezo.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.widget.RecyclerRefreshLayout;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.IntegralModel;
import com.pellezo.me.domain.JinMi;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金米: the points held (JinMi) and their history, 20 a page, with pull to refresh and load
 * more. The cash button opens CashActivity with the points held.
 */
public class IntegralActivity extends BaseActivity {

    RecyclerRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView pointsText;
    private TextView cashButton;

    LoadMoreAdapter<IntegralModel> adapter;
    /** The last entry is the empty placeholder that IntegralListCallback appends as the footer. */
    List<IntegralModel> integralList = new ArrayList<>();
    /** 1-based; refresh sets it to 1, load more raises it before the request. */
    int pageIndex = 1;

    JinMi jinMi;
    /** The points held as the server sends them ("120.00"), handed to CashActivity. */
    String cashCode;
    /** Colours the store's name in each row's "由...奖励". */
    ForegroundColorSpan storeNameSpan;

    @Override
    public void initView() {
        setContentView(R.layout.activity_integral);
        pointsText = (TextView) findViewById(R.id.tv_points);
        cashButton = (TextView) findViewById(R.id.btn_cash);
        refreshLayout = (RecyclerRefreshLayout) findViewById(R.id.srl_integral);
        recyclerView = (RecyclerView) findViewById(R.id.rv_integral);
    }

    @Override
    public void initData() {
        storeNameSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void fillView() {
        setToolBar("我的金米");
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);

        adapter = new IntegralAdapter(this, recyclerView, R.layout.item_integral, integralList, mContext, R.mipmap.ic_list_default_lightgray_small);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setLoadingFooter(true);
        refreshLayout.autoRefresh();
    }

    @Override
    public void bindListener() {
        super.bindListener();
        refreshLayout.setOnRefreshListener(new IntegralRefreshListener(this));
        refreshLayout.setOnLoadListener(new IntegralLoadListener(this));
        cashButton.setOnClickListener(new IntegralCashClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The points are read again on every return, e.g. after cashing out in CashActivity.
        loadJinMi();
    }

    /**
     * 加载金米总数
     */
    final void loadJinMi() {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.GET_POINTS, params, new JinMiCallback(this));
    }

    /**
     * 加载金米记录，loadMore为加载下一页
     */
    final void loadIntegralList(boolean loadMore) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "20");
        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.GET_POINTS_HISTORY, params, new IntegralListCallback(this, loadMore));
    }
}
