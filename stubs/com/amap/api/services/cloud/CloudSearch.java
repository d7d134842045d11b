/*
 * Small working replacement for the AMap search SDK's CloudSearch (a server): searchCloudAsyn
 * asks the server replacement (stubs/server/AmapApi) on a background thread and answers the
 * listener on the main thread, with code 0 and the page of rows, or code 1804 (network failure)
 * and a null result. A city bound goes to GET /pellezo/amap/cloud/local, a polygon or circle bound
 * to GET /pellezo/amap/cloud/bound, with the parameters tableid, keywords, city | polygon
 * ("lng,lat;lng,lat;...") | center ("lng,lat") and radius (metres), filter
 * ("Field:value+Field:[min,max]"), sortrule ("Field:1" ascending, "Field:0" descending), limit
 * and page (from 0). Each answered row has _id, _name, _location ("lng,lat"), _address,
 * _createtime, _updatetime, _distance and the table's custom fields.
 */
package com.amap.api.services.cloud;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudSearch {

    public interface OnCloudSearchListener {
        void onCloudSearched(CloudResult result, int rCode);

        /**
         * Never called by this stub, which has no searchCloudDetailAsyn, unlike AMap's
         * CloudSearch, where that request answers here.
         */
        void onCloudItemDetailSearched(CloudItemDetail detail, int rCode);
    }

    /** Where to search: a city ("全国" for everywhere), a polygon, or a circle. */
    public static class SearchBound {
        private String city;
        private List<LatLonPoint> polygon;
        private LatLonPoint center;
        private int radius;

        public SearchBound(String city) {
            this.city = city;
        }

        public SearchBound(List<LatLonPoint> polygon) {
            this.polygon = new ArrayList<>(polygon);
        }

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public static class Sortingrules {
        private final String field;
        private final boolean ascend;

        public Sortingrules(String field, boolean ascend) {
            this.field = field;
            this.ascend = ascend;
        }
    }

    public static class Query {
        private final String tableId;
        private final String query;
        private final SearchBound bound;
        private final StringBuilder filter = new StringBuilder();
        private Sortingrules sortingrules;
        private int pageSize = 20;
        private int pageNum;

        public Query(String tableId, String query, SearchBound bound) throws AMapException {
            if (tableId == null || tableId.isEmpty()) throw new AMapException("无效的参数 - IllegalArgumentException");
            this.tableId = tableId;
            this.query = query;
            this.bound = bound;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setSortingrules(Sortingrules sortingrules) {
            this.sortingrules = sortingrules;
        }

        public void addFilterString(String field, String value) {
            add(field + ":" + value);
        }

        public void addFilterNum(String field, String min, String max) {
            add(field + ":[" + min + "," + max + "]");
        }

        private void add(String condition) {
            if (filter.length() > 0) filter.append('+');
            filter.append(condition);
        }
    }

    private final Context context;
    private OnCloudSearchListener listener;

    public CloudSearch(Context context) {
        this.context = context;
    }

    public void setOnCloudSearchListener(OnCloudSearchListener listener) {
        this.listener = listener;
    }

    public void searchCloudAsyn(final Query query) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("tableid", query.tableId);
        params.put("keywords", query.query);
        SearchBound bound = query.bound;
        String path = "/amap/cloud/bound";
        if (bound.city != null) {
            path = "/amap/cloud/local";
            params.put("city", bound.city);
        } else if (bound.polygon != null) {
            StringBuilder polygon = new StringBuilder();
            for (LatLonPoint p : bound.polygon) {
                if (polygon.length() > 0) polygon.append(';');
                polygon.append(p.getLongitude()).append(',').append(p.getLatitude());
            }
            params.put("polygon", polygon.toString());
        } else {
            params.put("center", bound.center.getLongitude() + "," + bound.center.getLatitude());
            params.put("radius", String.valueOf(bound.radius));
        }
        if (query.filter.length() > 0) params.put("filter", query.filter.toString());
        if (query.sortingrules != null)
            params.put("sortrule", query.sortingrules.field + ":" + (query.sortingrules.ascend ? 1 : 0));
        params.put("limit", String.valueOf(query.pageSize));
        params.put("page", String.valueOf(query.pageNum));
        StubServer.get(context, path, params, answer -> {
            if (listener == null) return;
            JSONArray datas = answer == null ? null : answer.getJSONArray("datas");
            if (datas == null) {
                listener.onCloudSearched(null, 1804);
                return;
            }
            ArrayList<CloudItem> clouds = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) clouds.add(item(datas.getJSONObject(i)));
            listener.onCloudSearched(new CloudResult(query, clouds), 0);
        });
    }

    private static CloudItem item(JSONObject row) {
        String[] location = String.valueOf(row.getString("_location")).split(",");
        LatLonPoint point = location.length == 2
                ? new LatLonPoint(Double.parseDouble(location[1]), Double.parseDouble(location[0]))
                : new LatLonPoint(0, 0);
        CloudItem item = new CloudItem(row.getString("_id"), point, text(row, "_name"), text(row, "_address"));
        item.setCreatetime(text(row, "_createtime"));
        item.setUpdatetime(text(row, "_updatetime"));
        item.setDistance(row.containsKey("_distance") ? row.getIntValue("_distance") : -1);
        HashMap<String, String> custom = new HashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_") && e.getValue() != null) custom.put(e.getKey(), String.valueOf(e.getValue()));
        }
        item.setCustomfield(custom);
        return item;
    }

    private static String text(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }
}
