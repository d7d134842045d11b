/*
 * Small working replacement for the AMap search SDK's GeocodeSearch (a server): the reverse
 * geocode asks the server replacement (GET /pellezo/amap/regeocode?lat=&lng=&radius=, see
 * stubs/server/AmapApi) on a background thread and answers the listener on the main thread,
 * with code 0 and the address, or code 1804 (network failure) and a null result.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StubServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /**
         * Never called by this stub, which has no getFromLocationNameAsyn, unlike AMap's
         * GeocodeSearch.
         */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("lat", String.valueOf(point.getLatitude()));
        params.put("lng", String.valueOf(point.getLongitude()));
        params.put("radius", String.valueOf(query.getRadius()));
        StubServer.get(context, "/amap/regeocode", params, answer -> {
            if (listener == null) return;
            JSONObject a = answer == null ? null : answer.getJSONObject("regeocode");
            if (a == null) {
                listener.onRegeocodeSearched(null, 1804);
                return;
            }
            RegeocodeAddress address = new RegeocodeAddress();
            address.setFormatAddress(text(a, "formatAddress"));
            address.setProvince(text(a, "province"));
            address.setCity(text(a, "city"));
            address.setCityCode(text(a, "cityCode"));
            address.setAdCode(text(a, "adCode"));
            address.setDistrict(text(a, "district"));
            List<RegeocodeRoad> roads = new ArrayList<>();
            JSONArray list = a.getJSONArray("roads");
            for (int i = 0; list != null && i < list.size(); i++) {
                RegeocodeRoad road = new RegeocodeRoad();
                road.setName(text(list.getJSONObject(i), "name"));
                roads.add(road);
            }
            address.setRoads(roads);
            listener.onRegeocodeSearched(new RegeocodeResult(query, address), 0);
        });
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
