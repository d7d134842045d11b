package com.pellezo.me.fragment;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.pellezo.me.domain.PoiSearchModel;

/**
 * Refills fragment.results from a place search.
 */
class PoiSearchCallback implements com.amap.api.services.b.d {
	final SearchAddressFragment fragment;

	PoiSearchCallback(SearchAddressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a(com.amap.api.services.b.a result, int arg1) {
		// Cleared first, so a non-zero status leaves an empty list.
		fragment.results.clear();
		if(arg1 == 0){
			for(PoiItem poi : result.a()){
				PoiSearchModel item = new PoiSearchModel();
				LatLonPoint latlonPoint=poi.f();
				item.setTitle(poi.d());
				item.setPoint(latlonPoint);
				// The address is three concatenated fields, joined with no separator.
				item.setAddress(poi.b()+poi.a()+poi.e());
				fragment.results.add(item);
			}
		}
		fragment.adapter.notifyDataSetChanged();
	}

}
