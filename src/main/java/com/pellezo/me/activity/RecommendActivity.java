/*
 * Shows a list of recommendations in a RecyclerView. All of the setup happens in initView: it
 * installs the toolbar as the action bar with a fixed title, gives the list a vertical linear
 * layout, and attaches a RecommendListAdapter over the shared recommends list. It then sends a
 * single GET request whose callback is handed this activity. fillView and initData do nothing. The
 * i_subtitle menu item closes the screen through AppManager.
 */
package com.pellezo.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.RecommandModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends BaseActivity {
    LoadMoreAdapter<RecommandModel> adapter;
    List<RecommandModel> recommends=new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView recyclerView;

    /**
     * Sends only the shared base params, with no paging values, so each call asks for the whole
     * list at once.
     */
    private void loadRecommends(){
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        httpUtils.send(HttpRequest.HttpMethod.GET,
                URLS.GET_RECOMMAND, params,
                new RecommendLoadCallback(this));
    }

    @Override
    public void fillView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend);

        toolbar= (Toolbar) findViewById(R.id.t_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("晴川推荐");
        recyclerView = (RecyclerView) findViewById(R.id.rv_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created and attached before loadRecommends runs, so it already exists
        // when the asynchronous response arrives.
        adapter = new RecommendListAdapter(this,recyclerView, R.layout.item_recommand, recommends,
                mContext, R.color.color_B6B6B6);
        recyclerView.setAdapter(adapter);
        loadRecommends();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recommend, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.i_subtitle:
                // Closes through AppManager rather than finish(). After the break, the event still
                // reaches super, and its result is what this method returns.
                AppManager.getAppManager().finishActivity();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
