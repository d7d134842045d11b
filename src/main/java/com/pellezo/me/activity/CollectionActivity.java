/*
 * Shows the user's collection list in an XListView, fetching it a page at a time through
 * ListViewBase's loadData hook.
 */
package com.pellezo.me.activity;

import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.framework.xlstview.XListView;
import com.pellezo.me.R;
import com.pellezo.me.base.ListViewBase;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.CollectionModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends ListViewBase{
	List<CollectionModel> collectionList = new ArrayList<CollectionModel>();
    @Override
    protected void loadData()
    {
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 sends every page request to the server instead of answering from the
		// xUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		// pageIndex is inherited from ListViewBase; pages hold 10 items and CollectionCallback
		// handles the response.
		params.addQueryStringParameter("pageSize", "10");
		http.send(HttpRequest.HttpMethod.GET, URLS.COLLECTION_LIST, params, new CollectionCallback(this));
    }

	@Override
	public void initData()
    {
	}

	@Override
	public void fillView()
    {
		// The adapter is built over the shared collectionList and assigned before initListView is
		// called.
		adapter = new CollectionAdapter(this, this, collectionList, R.layout.view_collection_item);
		initListView();
	}

	@Override
	public void initView()
    {
		setContentView(R.layout.activity_collection);
		listView = ((XListView)findViewById(R.id.lv_common));
		emptyView = findViewById(R.id.view_empty);
        emptyText = (TextView) findViewById(R.id.tv_tips);
    }


}
