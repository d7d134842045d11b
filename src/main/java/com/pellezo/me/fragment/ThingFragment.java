/*
 * Shows the moments and landmarks found by a keyword search and lets the user open one or send the
 * keyword back to the calling screen. onCreateView builds the list, its adapter and the click
 * handlers over the shared listMoment. The host then calls onSearch with each keyword. A
 * non-empty, changed keyword runs a cloud search, and its callback refills listMoment and
 * refreshes the adapter. Because onSearch touches the views and the adapter, it must only be
 * called after onCreateView has run.
 */
package com.pellezo.me.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.framework.adapter.Recycler.BaseRecyclrAdapter;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>标点搜索结果</strong>
 * 
 */
public class ThingFragment extends Fragment {
	// 搜索关键字
	private String searchstring = "";
	/**
	 * Cloud table id, read from resources in onCreateView; it stays empty until then.
	 */
	private String tabId = "";
	/**
	 * The same list instance backs the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<MomentModel> listMoment = new ArrayList<>();

	/**
	 * Shown together with line only while the last search returned at least one row.
	 */
	private TextView search_around;
	private TextView line;

	private RecyclerView rv_recyvlerview;
	private BaseRecyclrAdapter<MomentModel> baseRecyclrAdapter;

	/**
	 * Takes no arguments; the keyword arrives later through onSearch.
	 */
	public static ThingFragment newInstance() {
		ThingFragment fragment = new ThingFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_thing, container, false);
		rv_recyvlerview = (RecyclerView) view.findViewById(R.id.rv_recyvlerview);
		rv_recyvlerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		tabId = getActivity().getResources().getString(R.string.amap_lbs_moment_table_id);
		search_around = (TextView) view.findViewById(R.id.search_around);
		line = (TextView) view.findViewById(R.id.line);

		baseRecyclrAdapter = new BaseRecyclrAdapter<MomentModel>(rv_recyvlerview, R.layout.item_search_thing, listMoment,
				getActivity(), R.mipmap.ic_list_default_lightgray) {
			@Override
			public void convert(BaseRecyclrAdapter.SparseArrayViewHolder holder, final MomentModel item, final int position, boolean isScrolling) {

				holder.setText(R.id.tv_thingaddress, item.getDetailAddress());
				holder.setText(R.id.tv_thingcontent, item.getMomentContent());
				holder.setText(R.id.tv_upnum, item.getUpCount() + "");
				// A zero or negative comment count, for example -3, is shown as "0"; the up count
				// is printed as it is.
				if (item.getCommentCount() <= 0) {
					holder.setText(R.id.tv_comentnum, "0");
				} else {
					holder.setText(R.id.tv_comentnum, item.getCommentCount() + "");
				}
				holder.setImageLoad(R.id.iv_thing, Common.getMomentPicUrl(item.getUserId(), item.getFirstPicFile_256()));
				holder.setOnClickListener(R.id.rl_head, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// LandMark items open ShopdetailActivity and Moment items open
						// MomentDetailsActivity, both with the id under "moment_id"; any other
						// type ignores the click. The id is read from listMoment at position,
						// which is the same item as long as the list has not changed since
						// binding.
						if (item.getMomentType() == SysEnums.EnumMessageCenterType.LandMark.getValue()) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("moment_id", ThingFragment.this.listMoment.get(position).getMomentId());
							UIHelper.startActivity(ThingFragment.this.getActivity(), ShopdetailActivity.class, bundle);
						} else if (item.getMomentType() == SysEnums.EnumMessageCenterType.Moment.getValue()) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("moment_id", ThingFragment.this.listMoment.get(position).getMomentId());
							UIHelper.startActivity(ThingFragment.this.getActivity(), MomentDetailsActivity.class, bundle);
						}
					}
				});
			}
		};

		rv_recyvlerview.setAdapter(baseRecyclrAdapter);

		search_around.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Code 2 marks this return path for the caller, which receives the current keyword
				// and sees this activity finish.
				intent.putExtra("forresult_code", 2);
				intent.putExtra("keyword", searchstring);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		return view;
	}

	/**
	 * 点击搜索按钮
	 * 
	 * @param key
	 */
	public void onSearch(String key) {
		// A repeated keyword does nothing, so onSearch("cafe") twice runs only one search.
		if (!searchstring.equals(key)) {
			searchstring = key;
			// An empty keyword clears the results and hides the extra row without querying.
			if (key.equals("")) {
				search_around.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
				listMoment.clear();
				baseRecyclrAdapter.notifyDataSetChanged();
			} else {
				search(key);
			}
		}
	}

	/**
	 * 根据关键搜索
	 * 
	 * @param key
	 */
	private void search(String key) {
		// Each search creates its own client and listener.
		CloudSearchEx client = new CloudSearchEx(getActivity());
		client.executeCloudSearch(tabId, "全国", key, 0, 100);
		client.setListener(new CloudSearchEx.OnCloudSearchExListener() {
			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void onSuccess(List<CloudDataModel> listCloudData) {
				try {
					// Results replace the previous list; each CloudDataModel becomes one
					// MomentModel.
					listMoment.clear();
					for (CloudDataModel item : listCloudData) {
						MomentModel model = new MomentModel(item);
						listMoment.add(model);
					}
					if (listMoment.size() > 0) {
						search_around.setVisibility(View.VISIBLE);
						line.setVisibility(View.VISIBLE);
					} else {
						search_around.setVisibility(View.GONE);
						line.setVisibility(View.GONE);
					}
					baseRecyclrAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

}
