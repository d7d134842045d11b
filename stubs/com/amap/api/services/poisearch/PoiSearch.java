/*
 * Small working replacement for the AMap search SDK's PoiSearch (a server): searchPOIAsyn asks
 * the server replacement (GET /pellezo/amap/poi?keywords=&ctgr=&city=&page=&size=, see
 * stubs/server/AmapApi) on a background thread and answers the listener on the main thread,
 * with code 0 and the page of places, or code 1804 (network failure) and a null result.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StubServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    /** A keyword search: the keyword, a category ("" for all), a city name or code ("" for all). */
    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keywords", query.query);
        params.put("ctgr", query.ctgr);
        params.put("city", query.city);
        params.put("page", String.valueOf(query.pageNum));
        params.put("size", String.valueOf(query.pageSize));
        StubServer.get(context, "/amap/poi", params, answer -> {
            if (listener == null) return;
            JSONArray list = answer == null ? null : answer.getJSONArray("pois");
            if (list == null) {
                listener.onPoiSearched(null, 1804);
                return;
            }
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                JSONObject o = list.getJSONObject(i);
                PoiItem item = new PoiItem(o.getString("id"),
                        new LatLonPoint(o.getDoubleValue("latitude"), o.getDoubleValue("longitude")),
                        text(o, "title"), text(o, "snippet"));
                item.setCityName(text(o, "cityName"));
                item.setAdName(text(o, "adName"));
                pois.add(item);
            }
            listener.onPoiSearched(new PoiResult(query, pois), 0);
        });
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
