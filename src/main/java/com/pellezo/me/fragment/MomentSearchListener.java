/*
 * Cloud search result handler for MomentSearchFragment. It turns each returned record into a
 * MomentModel and replaces the fragment's list with them. The search-around and line views are
 * shown only when at least one result exists.
 */
package com.pellezo.me.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;

import java.util.List;

class MomentSearchListener implements CloudSearchEx.OnCloudSearchExListener {
	final MomentSearchFragment fragment;

	MomentSearchListener(MomentSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	public void onSuccess(List<CloudDataModel> modelList) {
		try{
			// If the fragment's keyword is empty by the time results arrive, the results are
			// discarded and the list is emptied instead.
			if(fragment.keyword.length() == 0){
				fragment.moments.clear();
				fragment.searchAroundView.setVisibility(View.GONE);
				fragment.lineView.setVisibility(View.GONE);
				fragment.adapter.notifyDataSetChanged();
				
				return;
			}
			
			// The list is cleared before refilling, so results replace earlier ones rather than
			// being appended.
			fragment.moments.clear();
						
			for(CloudDataModel cm : modelList){
				MomentModel temp = new MomentModel(cm);
				fragment.moments.add(temp);
			}
			
			if(fragment.moments.size() > 0){
				fragment.searchAroundView.setVisibility(View.VISIBLE);
				fragment.lineView.setVisibility(View.VISIBLE);
			}
			else{
				fragment.searchAroundView.setVisibility(View.GONE);
				fragment.lineView.setVisibility(View.GONE);
			}
				
			fragment.adapter.notifyDataSetChanged();
		}
		catch(Exception ex){}
	}
}
