/*
 * Item click handler for address search results. It returns the chosen point's coordinates, each
 * shifted by a fixed offset, to the calling activity as an OK result with forresult_code 1. It
 * then finishes that activity.
 */
package com.pellezo.me.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.LatLonPoint;
import com.pellezo.me.domain.PoiSearchModel;

class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAddressFragment fragment;
	
	PoiItemClickListener( SearchAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
		// The click position indexes the fragment's results list directly.
		PoiSearchModel item=(PoiSearchModel)fragment.results.get(index);
		LatLonPoint latlonPoint=item.getPoint();
		Intent intent=new Intent();
		intent.putExtra("forresult_code", 1);
		intent.putExtra("map_location_latitude_tag",latlonPoint.getLatitude()+0.00185);
		intent.putExtra("map_location_longitude_tag",latlonPoint.getLongitude()+-0.00463);
		fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, intent); 
		fragment.getActivity().finish();
	}

}
