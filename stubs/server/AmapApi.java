/*
 * Part of the replacement of the app's own server (see PellezoServer): the server side of the
 * AMap search stand-ins (stubs/com/amap/api/services: CloudSearch, GeocodeSearch, PoiSearch),
 * answering from the moments and stores that this server holds, so that posted items appear on
 * the map. Answers are plain JSON (no MessageResult envelope).
 *
 * Rows read: table "moments" (moments and stores, one JSONObject each, as the app posts them):
 *   MomentId        id of the row (or "_id")                                 -> _id, DataId
 *   MomentType      1 = moment, anything else = store/landmark (absent = 1)
 *   Latitude, Longitude  degrees, numbers or strings (or "_location" = "lng,lat")
 *   MomentContent   text of a moment                  -> _name of a moment, keyword search
 *   StoreName       name of a store                   -> _name of a store, keyword and POI search
 *   DetailAddress   full address text                 -> _address, keyword/POI search, regeocode
 *   Provience, City, CityCode, District, AdCode, Road  address parts (city filter, regeocode, POI)
 *   CreateTime, LastModifyTime  "yyyy-MM-dd HH:mm:ss" -> _createtime, _updatetime
 *   Timestamp       ms; when absent it is made from LastModifyTime, else CreateTime
 *   every other scalar field is passed to the app as a cloud custom field, as text; the app
 *   reads DataId, UserId, UserNickName, CommentCount, UpCount, PicFile, PicFile_256,
 *   PicFile_1024, Weighting, AuthStatus, GridNumber, DataInfo, Zoom, MarkerCount,
 *   MarkTopLeftPicFlag, MarkTopRightPicFlag, MarkTopLeftPicFile, MarkTopRightPicFile.
 *
 * Cloud table ids (the tableid parameter): "landmark" = the stores of "moments" (MomentType
 * != 1); any other id (e.g. "moment") = every row of "moments".
 *
 * Paths:
 *   GET /pellezo/amap/cloud/local ?tableid&keywords&city&filter&sortrule&limit&page
 *   GET /pellezo/amap/cloud/bound ?tableid&keywords&(polygon | center&radius)&filter&sortrule&limit&page
 *       city "全国" or empty = everywhere; polygon "lng,lat;lng,lat;..." (two points = a rectangle);
 *       center "lng,lat", radius in metres; filter "Field:value+Field:[min,max]"; sortrule
 *       "Field:1" ascending / "Field:0" descending; page counts from 0.
 *       -> {"status":0,"count":N,"datas":[{_id,_name,_location,_address,_createtime,_updatetime,
 *          [_distance], custom fields...}]}
 *   GET /pellezo/amap/regeocode ?lat&lng&radius
 *       -> {"status":0,"regeocode":{formatAddress,province,city,cityCode,adCode,district,roads:[{name}]}}
 *       from the nearest stored row within radius metres, else formatAddress = "lat,lng".
 *   GET /pellezo/amap/poi ?keywords&city&page&size
 *       -> {"status":0,"count":N,"pois":[{id,title,snippet,cityName,adName,latitude,longitude}]}
 *       stores whose name holds the keyword, and stored rows whose address holds it.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AmapApi {

    private final PellezoServer server;

    AmapApi(PellezoServer server) {
        this.server = server;
        server.route("GET /amap/cloud/local", this::cloud);
        server.route("GET /amap/cloud/bound", this::cloud);
        server.route("GET /amap/regeocode", this::regeocode);
        server.route("GET /amap/poi", this::poi);
    }

    // ---- cloud search -------------------------------------------------------------------

    private Object cloud(PellezoServer.Req req) {
        String keywords = req.param("keywords");
        String city = req.param("city");
        double[] center = pair(req.param("center"));
        double radius = number(req.param("radius"));
        List<double[]> polygon = new ArrayList<>();
        if (req.param("polygon") != null) {
            for (String p : req.param("polygon").split(";")) {
                double[] point = pair(p);
                if (point != null) polygon.add(point);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject row : rows(req.param("tableid"))) {
            JSONObject item = item(row);
            double[] at = pair(item.getString("_location"));
            if (at == null) continue;
            if (city != null && !matchesCity(row, city, false)) continue;
            if (!polygon.isEmpty() && !inside(polygon, at)) continue;
            if (center != null) {
                double d = distance(center[1], center[0], at[1], at[0]);
                if (d > radius) continue;
                item.put("_distance", (int) Math.round(d));
            }
            if (!isEmpty(keywords) && !contains(keywords, item.getString("_name"), item.getString("_address"),
                    row.getString("MomentContent"), isMoment(row) ? null : row.getString("StoreName"))) continue;
            if (!matchesFilter(item, req.param("filter"))) continue;
            items.add(item);
        }
        sort(items, req.param("sortrule"));
        int limit = req.intParam("limit", 20), page = Math.max(0, req.intParam("page", 0));
        List<JSONObject> datas = new ArrayList<>();
        for (int i = page * limit; i < items.size() && i < (page + 1) * limit; i++) datas.add(items.get(i));
        JSONObject answer = new JSONObject(true);
        answer.put("status", 0);
        answer.put("count", items.size());
        answer.put("datas", datas);
        return answer;
    }

    private List<JSONObject> rows(String tableId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : new ArrayList<>(server.table("moments").values())) {
            if (!"landmark".equals(tableId) || !isMoment(row)) rows.add(row);
        }
        return rows;
    }

    /** A row as a cloud item: the system fields (_id, _name, ...) and the custom fields. */
    private static JSONObject item(JSONObject row) {
        JSONObject item = new JSONObject(true);
        String id = first(row, "_id", "MomentId");
        item.put("_id", id);
        item.put("_name", isMoment(row) ? first(row, "_name", "MomentContent") : first(row, "_name", "StoreName", "MomentContent"));
        double[] at = location(row);
        item.put("_location", at == null ? null : at[0] + "," + at[1]);
        item.put("_address", first(row, "_address", "DetailAddress"));
        String created = first(row, "_createtime", "CreateTime");
        String updated = first(row, "_updatetime", "LastModifyTime", "CreateTime");
        item.put("_createtime", created);
        item.put("_updatetime", updated);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (e.getKey().startsWith("_") || v == null || v instanceof Map || v instanceof Iterable || v.getClass().isArray()) continue;
            item.put(e.getKey(), String.valueOf(v));
        }
        if (!item.containsKey("DataId")) item.put("DataId", id);
        if (!item.containsKey("MomentType")) item.put("MomentType", "1");
        if (!item.containsKey("Timestamp")) {
            long time = time(updated);
            if (time > 0) item.put("Timestamp", String.valueOf(time));
        }
        return item;
    }

    /** "Field:value+Field:[min,max]": every condition must hold. */
    private static boolean matchesFilter(JSONObject item, String filter) {
        if (isEmpty(filter)) return true;
        for (String condition : filter.split("\\+")) {
            int colon = condition.indexOf(':');
            if (colon < 0) continue;
            String value = item.getString(condition.substring(0, colon));
            String want = condition.substring(colon + 1);
            if (value == null) return false;
            if (want.startsWith("[") && want.endsWith("]")) {
                String[] range = want.substring(1, want.length() - 1).split(",");
                double v = number(value);
                if (range.length != 2 || Double.isNaN(v) || v < number(range[0]) || v > number(range[1])) return false;
            } else {
                double a = number(value), b = number(want);
                if (!(value.equals(want) || (!Double.isNaN(a) && a == b))) return false;
            }
        }
        return true;
    }

    /** "Field:1" ascending or "Field:0" descending; numbers compare as numbers, absent last. */
    private static void sort(List<JSONObject> items, String rule) {
        if (isEmpty(rule) || rule.indexOf(':') < 0) return;
        final String field = rule.substring(0, rule.indexOf(':'));
        final boolean ascend = rule.endsWith(":1");
        items.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                String a = x.getString(field), b = y.getString(field);
                if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
                double na = number(a), nb = number(b);
                int c = !Double.isNaN(na) && !Double.isNaN(nb) ? Double.compare(na, nb) : a.compareTo(b);
                return ascend ? c : -c;
            }
        });
    }

    // ---- reverse geocoder ---------------------------------------------------------------

    private Object regeocode(PellezoServer.Req req) {
        double lat = number(req.param("lat")), lng = number(req.param("lng"));
        double radius = number(req.param("radius"));
        if (Double.isNaN(radius)) radius = 1000;
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject row : new ArrayList<>(server.table("moments").values())) {
            double[] at = location(row);
            if (at == null || isEmpty(first(row, "DetailAddress", "City", "District"))) continue;
            double d = distance(lat, lng, at[1], at[0]);
            if (d <= radius && d < best) {
                best = d;
                nearest = row;
            }
        }
        JSONObject address = new JSONObject(true);
        if (nearest == null) {
            address.put("formatAddress", String.format(java.util.Locale.ROOT, "%.6f,%.6f", lat, lng));
        } else {
            String format = first(nearest, "DetailAddress");
            if (isEmpty(format)) format = text(nearest, "Provience") + text(nearest, "City") + text(nearest, "District");
            address.put("formatAddress", format);
        }
        address.put("province", text(nearest, "Provience"));
        address.put("city", text(nearest, "City"));
        address.put("cityCode", text(nearest, "CityCode"));
        address.put("adCode", text(nearest, "AdCode"));
        address.put("district", text(nearest, "District"));
        List<JSONObject> roads = new ArrayList<>();
        if (!isEmpty(text(nearest, "Road"))) {
            JSONObject road = new JSONObject();
            road.put("name", text(nearest, "Road"));
            roads.add(road);
        }
        address.put("roads", roads);
        JSONObject answer = new JSONObject(true);
        answer.put("status", 0);
        answer.put("regeocode", address);
        return answer;
    }

    // ---- POI search ---------------------------------------------------------------------

    private Object poi(PellezoServer.Req req) {
        String keywords = req.param("keywords");
        String city = req.param("city");
        List<JSONObject> pois = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (JSONObject row : new ArrayList<>(server.table("moments").values())) {
            double[] at = location(row);
            if (at == null || isEmpty(keywords)) continue;
            if (!isEmpty(city) && !matchesCity(row, city, true)) continue;
            String address = text(row, "DetailAddress");
            String name = isMoment(row) ? "" : first(row, "_name", "StoreName");
            String title;
            if (contains(keywords, name)) title = name;
            else if (contains(keywords, address)) title = address;
            else continue;
            // The street part of the address: the app puts city and district names before it.
            String street = address;
            for (String part : new String[]{"District", "City", "Provience"}) {
                String p = text(row, part);
                if (!p.isEmpty() && street.contains(p)) {
                    street = street.substring(street.indexOf(p) + p.length());
                    break;
                }
            }
            if (!seen.add(title + "|" + street)) continue;
            JSONObject poi = new JSONObject(true);
            poi.put("id", first(row, "_id", "MomentId"));
            poi.put("title", title);
            poi.put("snippet", street);
            poi.put("cityName", text(row, "City"));
            poi.put("adName", text(row, "District"));
            poi.put("latitude", at[1]);
            poi.put("longitude", at[0]);
            pois.add(poi);
        }
        int size = Math.max(1, req.intParam("size", 20)), page = Math.max(0, req.intParam("page", 0));
        List<JSONObject> shown = new ArrayList<>();
        for (int i = page * size; i < pois.size() && i < (page + 1) * size; i++) shown.add(pois.get(i));
        JSONObject answer = new JSONObject(true);
        answer.put("status", 0);
        answer.put("count", pois.size());
        answer.put("pois", shown);
        return answer;
    }

    // ---- helpers ------------------------------------------------------------------------

    private static boolean isMoment(JSONObject row) {
        String type = row.getString("MomentType");
        return isEmpty(type) || "1".equals(type.trim());
    }

    /**
     * A city name or code; "全国" or empty is everywhere. When lenient, a row that lacks the kind
     * of field asked for (a code, or names) matches too.
     */
    private static boolean matchesCity(JSONObject row, String city, boolean lenient) {
        if (isEmpty(city) || "全国".equals(city)) return true;
        String code = text(row, "CityCode");
        String names = text(row, "Provience") + "|" + text(row, "City") + "|" + text(row, "District");
        if (city.equals(code) || city.equals(text(row, "AdCode")) || names.contains(city)) return true;
        boolean asksCode = city.matches("[0-9]+");
        return lenient && (asksCode ? code.isEmpty() && text(row, "AdCode").isEmpty() : names.equals("||"));
    }

    /** [lng, lat] of a row: "_location" ("lng,lat") or Longitude/Latitude. */
    private static double[] location(JSONObject row) {
        double[] at = pair(row.getString("_location"));
        if (at != null) return at;
        double lng = number(row.getString("Longitude")), lat = number(row.getString("Latitude"));
        return Double.isNaN(lng) || Double.isNaN(lat) ? null : new double[]{lng, lat};
    }

    /** "a,b" as two numbers, or null. */
    private static double[] pair(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        if (parts.length != 2) return null;
        double a = number(parts[0]), b = number(parts[1]);
        return Double.isNaN(a) || Double.isNaN(b) ? null : new double[]{a, b};
    }

    /** Whether a [lng, lat] point lies in the polygon; two points make a rectangle. */
    private static boolean inside(List<double[]> polygon, double[] p) {
        if (polygon.size() == 2) {
            double[] a = polygon.get(0), b = polygon.get(1);
            return p[0] >= Math.min(a[0], b[0]) && p[0] <= Math.max(a[0], b[0])
                    && p[1] >= Math.min(a[1], b[1]) && p[1] <= Math.max(a[1], b[1]);
        }
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i), b = polygon.get(j);
            if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0]) in = !in;
        }
        return in;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static long time(String text) {
        if (isEmpty(text)) return 0;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            double n = number(text);
            return Double.isNaN(n) ? 0 : (long) n;
        }
    }

    private static boolean contains(String keyword, String... texts) {
        String k = keyword.toLowerCase();
        for (String t : texts) if (t != null && !t.isEmpty() && t.toLowerCase().contains(k)) return true;
        return false;
    }

    private static String first(JSONObject row, String... keys) {
        for (String k : keys) {
            String v = row.getString(k);
            if (!isEmpty(v)) return v;
        }
        return "";
    }

    private static String text(JSONObject row, String key) {
        String v = row == null ? null : row.getString(key);
        return v == null ? "" : v;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return Double.NaN;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
