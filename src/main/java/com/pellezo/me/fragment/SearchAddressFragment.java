/*
 * Searches places by keyword through the AMap POI search service and shows the hits in a ListView.
 * updateKeyword starts a search only when the keyword differs from the last one, and searchPoi
 * sends an asynchronous query limited to the city code read from the host activity's intent.
 * PoiSearchCallback and PoiAdapter receive this fragment and can reach the package-private results
 * list and adapter. onCreateView must run before any search, because searchPoi uses the adapter
 * and the city code that it sets.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.me.R;
import com.pellezo.me.domain.PoiSearchModel;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressFragment extends Fragment {
    private ListView addressListView;
    private String cityCode;
    private String keyword = "";
    private int pageIndex;

    List<PoiSearchModel> results = new ArrayList<>();
    BaseListAdapter<PoiSearchModel> adapter;

    private com.amap.api.services.poisearch.PoiSearch poiSearch;
    private com.amap.api.services.poisearch.PoiSearch.Query searchQuery;

    public SearchAddressFragment() {
        //必须为空
    }

    public static SearchAddressFragment newInstance() {
        SearchAddressFragment sampleFragment = new SearchAddressFragment();
        return sampleFragment;
    }

    private void bindListeners() {
        addressListView.setOnItemClickListener(new PoiItemClickListener(this));
    }

    /**
     * 搜索地址
     */
    private void searchPoi(String content) {
        // Every new search restarts at page 0; an empty keyword clears the shown results without
        // sending a query.
        pageIndex = 0;
        if (TextUtils.isEmpty(content)) {
            results.clear();
            adapter.notifyDataSetChanged();
        } else {
            searchQuery = new com.amap.api.services.poisearch.PoiSearch.Query(content, "", cityCode);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
            searchQuery.setPageSize(100);//设置每页最多返回多少条poiitem
            searchQuery.setPageNum(pageIndex);//设置查第一页

            poiSearch = new com.amap.api.services.poisearch.PoiSearch(getActivity(), searchQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearchCallback(this));
            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

    /**
     * 过滤指定关键字
     */
    public void updateKeyword(String keyword) {
        //指定关键字只搜索一次
        if (!this.keyword.equals(keyword)) {
            // For example, passing "cafe" twice in a row searches only once, and passing ""
            // afterwards clears the list.
            this.keyword = keyword;
            searchPoi(keyword);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_search_address, container, false);

        addressListView = (ListView) viewRoot.findViewById(R.id.lv_search_address);

        adapter = new PoiAdapter(this,
                getActivity(),
                results,
                R.layout.view_geography_search_item
        );

        addressListView.setAdapter(adapter);

        // Read after the adapter is set up; if the intent has no "city_code" extra, cityCode stays
        // null and is passed to the query as the search area.
        cityCode = getActivity().getIntent().getStringExtra("city_code");
        bindListeners();

        return viewRoot;
    }
}
