/*
 * Point-of-interest search listener that rebuilds the fragment's results list from a search
 * response and refreshes the adapter.
 */
package com.pellezo.me.fragment;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.pellezo.me.domain.PoiSearchModel;

class PoiSearchCallback implements com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener {
	final SearchAddressFragment fragment;

	PoiSearchCallback(SearchAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPoiSearched(com.amap.api.services.poisearch.PoiResult result, int arg1) {
		// The list is cleared before the code check, so a non-zero code leaves an empty list
		// rather than stale results.
		fragment.results.clear();
		if(arg1 == 0){
			for(PoiItem poi : result.getPois()){
				PoiSearchModel item = new PoiSearchModel();
				LatLonPoint latlonPoint=poi.getLatLonPoint();
				item.setTitle(poi.getTitle());
				item.setPoint(latlonPoint);
				// The address is the city name, the getAdName value and the snippet, joined with
				// no separators.
				item.setAddress(poi.getCityName()+poi.getAdName()+poi.getSnippet());
				fragment.results.add(item);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}

}
