/*
 * Fragment that lists moments found by a keyword cloud search and can hand the keyword back to its
 * host activity. The host pushes keywords through setKeyword. A new non-empty keyword starts a
 * CloudSearchEx query, and its MomentSearchListener refills the shared moments list and refreshes
 * the adapter. An empty keyword clears the list and hides the search-around and line views. The
 * views, adapter and tableId are set only in onCreateView, so setKeyword must not run before the
 * view exists.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.MomentModel;

import java.util.ArrayList;
import java.util.List;

public class MomentSearchFragment extends Fragment {
	private RecyclerView recyclerView;
	/**
	 * Last keyword received. It starts empty, so an initial empty keyword counts as unchanged and
	 * does nothing.
	 */
	String keyword = "";
	private String tableId = "";
	TextView searchAroundView,lineView;
	LoadMoreAdapter<MomentModel> adapter;
	/**
	 * Backing list shared with the adapter. The search listener clears and refills it in place.
	 */
	List<MomentModel>moments=new ArrayList<MomentModel>();
	
	public static MomentSearchFragment newInstance() {
		MomentSearchFragment fragment = new MomentSearchFragment();
		return fragment;
	}
	
	public MomentSearchFragment() {
		
	}
	
	//发送云图检索
	private void searchCloud(String keyword){
		if(getActivity()!=null){
			CloudSearchEx cloudSearchEx = new CloudSearchEx(getActivity());
			cloudSearchEx.executeCloudSearch(tableId,"全国", keyword, 0,100);
			cloudSearchEx.setListener(new MomentSearchListener(this));
		}
	}
	
	//接收新的关键字
	public void setKeyword(String keyword) {
		// An identical repeat keyword is skipped, so no duplicate search is sent. The argument
		// must not be null, because it is stored and then compared with equals.
		if (!this.keyword.equals(keyword)) {
			this.keyword = keyword;
			if(keyword.equals("")){
				searchAroundView.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				moments.clear();
				adapter.notifyDataSetChanged();
			}
			else{
			searchCloud(keyword);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_thing, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_recyvlerview);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		tableId=SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID");
		searchAroundView = (TextView) view.findViewById(R.id.search_around);
		lineView=(TextView) view.findViewById(R.id.line);
		adapter=new MomentSearchAdapter(this, recyclerView, R.layout.item_search_thing, moments, getActivity(), R.mipmap.ic_list_default_lightgray);
		recyclerView.setAdapter(adapter);
		searchAroundView.setOnClickListener(new SearchConfirmListener(this));
		return view;
	}

}
