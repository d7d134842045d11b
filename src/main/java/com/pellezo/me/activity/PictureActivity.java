/*
 * Shows pictures in a pull-to-refresh grid, fetched from the server one page at a time. onCreate
 * inflates the layout and takes the GridView out of the PullToRefreshGridView wrapper. It then
 * configures image loading and the cell size, attaches a PictureAdapter over the shared pictures
 * list, and sends the first page request. Finally it registers the refresh listener. The request
 * callback and the refresh listener are both handed this activity, and pageIndex is read each time
 * a request is built.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.pulltorefresh.library.PullToRefreshGridView;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.PictureListModel;
import com.pellezo.me.domain.PictureModel;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends Activity {
    final String tag = PictureActivity.class.getSimpleName();
    Activity context;
    BitmapUtils bitmapUtils;
    int pageIndex = 1;
    PictureListModel pictureListModel;
    List<PictureModel> pictures = new ArrayList<>();
    protected BaseListAdapter<PictureModel> adapter;
    int itemSize;
    PullToRefreshGridView refreshView;
    private GridView gridView;

    /**
     * Builds a GET on the shared base params from MyApplication and adds the current pageIndex
     * with a fixed page size of 18. For example, pageIndex 2 asks for the 18 items after the first
     * page. The field is read when the request is built, so any change to it must happen before
     * this call.
     */
    final void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", "18");

        httpUtils.send(HttpRequest.HttpMethod.GET, URLS.PICTURE_GET_PAGER,
                params, new PictureLoadCallback(this));
    }

    public void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils
                .configDefaultLoadingImage(R.mipmap.ic_list_default_lightgray_small);
        bitmapUtils
                .configDefaultLoadFailedImage(R.mipmap.ic_list_default_lightgray_small);
        // Cell size is one third of the window width using integer division. For example, a width
        // of 1080 gives 360, and 1081 also gives 360.
        itemSize = MyApplication.WINDOW_WIDTH / 3;
    }

    public void setupAdapter() {
        // The adapter wraps the same pictures list that loading works on, and is given this
        // activity twice, once as the context and once as the owner.
        adapter = new PictureAdapter(this, this, pictures,
                R.layout.view_picture_item);
        gridView.setAdapter(adapter);
        loadData();
    }

    public void bindRefreshListener() {
        refreshView.setOnRefreshListener(new PictureRefreshListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(R.layout.activity_picture);

        refreshView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        gridView = refreshView.getRefreshableView();

        // Must run after getRefreshableView, because setupAdapter uses gridView and sends the
        // first request right away.
        initBitmapUtils();
        setupAdapter();

        bindRefreshListener();
    }

}
