/*
 * Fragment showing a paged message list for one tab type. onCreate reads the tab type from the
 * arguments. onCreateView finds the views, builds the adapter over the shared messages list,
 * triggers an automatic refresh and registers the refresh and load-more listeners. Refresh sets
 * pageIndex to 1 and load-more increments it; both then call loadMessages, whose callback receives
 * the page. The package-private fields are read and changed directly by the adapter, listener and
 * callback classes.
 */
package com.pellezo.me.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.RecyclerRefreshLayout;
import com.pellezo.framework.widget.swipeRecyclerview.SwipeMenuRecyclerView;
import com.pellezo.me.R;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MessageCenterModel;
import com.pellezo.me.domain.MomentModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {
	private static final String TAG = MessageFragment.class.getSimpleName();
	private static final String ARG_PARAM1 = "param1";

	/**
	 * The adapter holds this same list object, so deletions and page loads must edit it in place
	 * rather than replace it.
	 */
	List<MessageCenterModel> messages = new ArrayList<MessageCenterModel>();
	MomentModel moment;
	LoadMoreAdapter<MessageCenterModel> adapter;
	ImageLoaderEx imageLoader;
	RecyclerRefreshLayout refreshLayout;
	SwipeMenuRecyclerView recyclerView;
	TextView tipsView;
	/**
	 * Page number sent with each list request. RefreshListener and reloadMessages set it to 1,
	 * LoadMoreListener increments it before each load-more, and the adapter uses page 1 to decide
	 * whether to hide its footer.
	 */
	int pageIndex;
	private String tabType;

	final void showDeleteDialog(final MessageCenterModel data, final int position) {
		try {
			// Any exception thrown while building or showing the dialog is caught and ignored.
			UIHelper.showDialog(getContext(), "是否删除消息?", "取消", "确认", new DeleteConfirmListener(this, data, position));
		} catch (Exception e) {
			
		}
	}

	final void loadMomentDetails(String momentId) {
		HttpUtils utils = new HttpUtils();
		// A cache expiry of 0 makes each GET fetch fresh data instead of a cached reply.
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		String url = MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, momentId);
						
		utils.send(HttpMethod.GET, url, params, new MomentRequestCallback(this));
	}

	private void initAdapter() {
		// The adapter receives the messages list itself, plus the row layout and the default image
		// for user photos.
		adapter = new MessageAdapter(this, recyclerView, R.layout.item_delete, messages, getActivity(), R.mipmap.ic_friend_default_blue);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		// The footer is enabled before autoRefresh starts the first load.
		adapter.setLoadingFooter(true);
		refreshLayout.autoRefresh();
	}

	public void setListeners() {
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener(this));
	}

	/**
	 * Use this factory method to create a new instance of MessageFragment
	 * 
	 * @return A new instance of fragment MessageFragment.
	 */
	public static MessageFragment newInstance(String tabType) {
		// The tab type goes into the arguments Bundle, so it is kept when the system recreates the
		// fragment, and onCreate reads it back.
		MessageFragment fragment = new MessageFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, tabType);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Loads a page of the message list.
	 */
	protected void loadMessages(final boolean isLoadMore) {
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
		// Each request carries the tab type, the current page number and a fixed page size of 10.
		params.addQueryStringParameter("tabType", tabType);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", "10");
		// isLoadMore is passed to the callback so it can tell a follow-up page from a first-page
		// load.
		utils.send(HttpMethod.GET, URLS.MESSAGE_LIST, params, new MessageListCallback(this, isLoadMore));
	}
	
	/**
	 * Public way to restart from page 1; it does the same as RefreshListener.
	 */
	public void reloadMessages() {
		pageIndex = 1;
		loadMessages(false);
	}
	
	public List<MessageCenterModel> getMessages() {
		return messages;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, tabType stays null.
		if (getArguments() != null) {
			tabType = getArguments().getString(ARG_PARAM1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.srl_message);
		recyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.smrv_delete);
		tipsView = (TextView) view.findViewById(R.id.tv_tips);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		// Image loader the adapter uses for each row's picture, with a light-gray placeholder
		// resource.
		imageLoader = new ImageLoaderEx(R.mipmap.ic_list_default_lightgray_small);
		initAdapter();
		setListeners();
		return view;
	}
}
