/*
 * Part of the replacement of the app's own server (see PellezoServer): moments (身边事) and what
 * every moment/store path shares: publishing, details, my moments, deleting, appends, random
 * moments, recommendations, the picture wall and the first moment.
 * State: table "moments", one row per moment or store (MomentType 1 = moment, 2 = store), holding
 * the fields AmapApi reads and those of com.pellezo.me.domain.MomentModel / StoreModel:
 *   MomentId, MomentType, UserId, UserNickName, MomentContent, StoreName (stores),
 *   Latitude, Longitude, Provience, City, CityCode, District, AdCode, Road, DetailAddress,
 *   CreateTime, LastModifyTime ("yyyy-MM-dd HH:mm:ss"), Timestamp (ms),
 *   PicFiles, ThunbernailPicFiles (file names), PicFile, PicFile_256, PicFile_1024, FirstPicFile_256,
 *   MarkerPicFile (the first name), CommentCount, UpCount, ShareCount, Weighting (UpCount +
 *   CommentCount), AuthStatus (stores: 1 authing, 2 passed), AuditStatus,
 *   MomentAppends [{PicFiles, ThunbernailPicFiles, AppendContent, CreateTime}],
 *   StoreId, StoreName, StoredLogo (a store near a moment when it was posted).
 * Pictures are kept at PARAM_MOMENT_PIC_PATH with the user id (= PARAM_MOMENTAPPEND_PIC_PATH =
 * the app's R.string.moment_photo_dir / landmark_photo_dir): "/upload/moment/{userId}/{name}".
 * Reads "users", "collections" (CollectionId of the caller in the details) and "comments".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MomentApi {

    static final int MOMENT = 1, STORE = 2;
    /** The picture folder of a user, a MessageFormat pattern filled with the user id. */
    static final String PIC_PATH = "/upload/moment/{0}";

    MomentApi(PellezoServer server) {
        server.common.config.put("PARAM_MOMENT_PIC_PATH", PIC_PATH);
        server.common.config.put("PARAM_MOMENTAPPEND_PIC_PATH", PIC_PATH);

        // Multipart: location fields, MomentContent, MomentType, file_1..file_n. Data: the moment
        // (MomentModel) with its reward (GetPoints, GetMoney, StoreId, StoredLogo, StoreName, IsStoreNearby).
        server.route("POST /moment", req -> publish(server, req, req.intParam("MomentType", MOMENT)));
        // /moment/get/{id}: the MomentModel as raw JSON, "null" when there is none.
        server.route("GET /moment/get/", req -> req.tail().isEmpty() ? myMoments(server, req) : details(server, req.tail(), server.user(req)));
        // /moment/get?pageIndex&pageSize[&userId]: a page (ThingsAroundModel) of the caller's moments.
        server.route("GET /moment/get", req -> myMoments(server, req));
        server.route("POST /moment/delete/", req -> delete(server, req, req.tail()));
        // A raw JSON array of up to 10 moments (MomentModel) in random order.
        server.route("GET /moment/getrandommoment", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : rows(server)) if (row.getIntValue("MomentType") == MOMENT) list.add(view(server, row, server.user(req)));
            Collections.shuffle(list);
            return list.subList(0, Math.min(10, list.size()));
        });
        // Multipart MomentId, AppendContent, file_1..n (appendmomentnopic: no files). Data: the
        // moment with its reward, as MomentModifyCallback reads it (ComentIntegralModel).
        server.route("POST /moment/appendmoment", req -> append(server, req));
        server.route("POST /moment/appendmomentnopic", req -> append(server, req));
        // A raw JSON array of RecommandModel: the most praised and commented items of others.
        server.route("GET /moment/getrecommand", req -> recommend(server, server.user(req)));
        // Location fields: a first moment at the user's place, once per user. Data: MomentModel.
        server.route("POST /moment/publishfirst", req -> publishFirst(server, req));
        // A page (PictureListModel) of every posted picture, newest first; FileName is its URL.
        server.route("GET /pic/getbypage", req -> {
            List<JSONObject> pics = new ArrayList<>();
            for (JSONObject row : newestFirst(server)) {
                List<String> names = new ArrayList<>(names(row.getJSONArray("PicFiles")));
                JSONArray appends = row.getJSONArray("MomentAppends");
                for (int i = 0; appends != null && i < appends.size(); i++) names.addAll(names(appends.getJSONObject(i).getJSONArray("PicFiles")));
                for (String name : names) {
                    JSONObject p = new JSONObject();
                    p.put("FileName", picUrl(server, row.getString("UserId"), name));
                    pics.add(p);
                }
            }
            return PellezoServer.page(pics, req);
        });
    }

    // ---- paths --------------------------------------------------------------------------

    static String publish(PellezoServer server, PellezoServer.Req req, int type) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        String content = first(req.param("MomentContent"), req.param("LandmarkContent"));
        if (content == null || content.trim().isEmpty()) return PellezoServer.fail(1, "请输入内容");
        JSONObject row = newRow(server, req, me, type, content.trim());
        row.put("PicFiles", savePictures(server, req, me.getString("UserId"), row.getString("MomentId")));
        row.put("ThunbernailPicFiles", row.get("PicFiles"));
        setFirstPicture(row);
        JSONObject reward = reward(server, me, row, PointsApi.POST, type == MOMENT ? "发布身边事" : "发布身边店");
        if (type == MOMENT && reward.getBooleanValue("IsStoreNearby")) {
            for (String key : new String[]{"StoreId", "StoreName", "StoredLogo"}) row.put(key, reward.get(key));
        }
        if (type != MOMENT) {
            me.put("StoreId", row.getString("MomentId"));
            me.put("StoreName", row.getString("StoreName"));
            me.put("StoreLogo", logo(server, row));
        }
        server.table("moments").put(row.getString("MomentId"), row);
        JSONObject answer = type == MOMENT ? view(server, row, me) : LandmarkApi.landmark(server, row, me);
        answer.putAll(reward);
        if (type != MOMENT) answer.put("StoreName", row.getString("StoreName"));
        return result(type == MOMENT ? "发布成功" : "推荐店发布成功", answer);
    }

    private static Object details(PellezoServer server, String id, JSONObject me) {
        JSONObject row = server.table("moments").get(id);
        return row == null ? "null" : view(server, row, me);
    }

    private static Object myMoments(PellezoServer server, PellezoServer.Req req) {
        JSONObject me = server.user(req);
        String userId = first(req.param("userId"), me == null ? null : me.getString("UserId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : newestFirst(server)) {
            if (row.getIntValue("MomentType") != MOMENT || !row.getString("UserId").equals(userId)) continue;
            JSONObject o = new JSONObject(true);
            for (String key : new String[]{"MomentId", "CommentCount", "UpCount", "MomentContent", "DetailAddress", "CreateTime"}) o.put(key, row.get(key));
            o.put("FirstPicFile_256", picPath(row.getString("UserId"), row.getString("FirstPicFile_256")));
            list.add(o);
        }
        return PellezoServer.page(list, req);
    }

    /** Deletes the caller's moment or store with its comments and the collections of it. */
    static String delete(PellezoServer server, PellezoServer.Req req, String id) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        JSONObject row = server.table("moments").get(id);
        if (row == null) return PellezoServer.fail(1, "该内容已被删除");
        if (!row.getString("UserId").equals(me.getString("UserId"))) return PellezoServer.fail(1, "只能删除自己发布的内容");
        server.table("moments").remove(id);
        server.table("comments").values().removeIf(c -> id.equals(c.getString("CommentSourceId")));
        server.table("collections").values().removeIf(c -> id.equals(c.getString("ContentId")));
        if (id.equals(me.getString("StoreId"))) {
            me.remove("StoreId");
            me.remove("StoreName");
            me.remove("StoreLogo");
        }
        return PellezoServer.ok(null);
    }

    private static String append(PellezoServer server, PellezoServer.Req req) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        JSONObject row = server.table("moments").get(String.valueOf(req.param("MomentId")));
        if (row == null) return PellezoServer.fail(1, "该内容已被删除");
        if (!row.getString("UserId").equals(me.getString("UserId"))) return PellezoServer.fail(1, "只能追加自己发布的内容");
        String content = req.param("AppendContent") == null ? "" : req.param("AppendContent").trim();
        JSONArray appends = row.getJSONArray("MomentAppends");
        List<String> pics = savePictures(server, req, me.getString("UserId"), row.getString("MomentId") + "_a" + (appends.size() + 1));
        if (content.isEmpty() && pics.isEmpty()) return PellezoServer.fail(1, "请输入内容");
        JSONObject a = new JSONObject(true);
        a.put("PicFiles", pics);
        a.put("ThunbernailPicFiles", pics);
        a.put("AppendContent", content);
        a.put("CreateTime", UserApi.now());
        appends.add(a);
        touch(row);
        for (JSONObject c : collectors(server, row.getString("MomentId"))) {
            MessageApi.notify(server, c.getString("UserId"), me, 4, row.getString("MomentId"), content,
                    pics.isEmpty() ? logo(server, row) : picUrl(server, me.getString("UserId"), pics.get(0)), row.getString("MomentContent"), false);
        }
        JSONObject answer = view(server, row, me);
        answer.putAll(reward(server, me, row, PointsApi.APPEND, "追加内容"));
        return result("追加成功", answer);
    }

    private static List<JSONObject> recommend(PellezoServer server, JSONObject me) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : newestFirst(server)) {
            if (me != null && me.getString("UserId").equals(row.getString("UserId"))) continue;
            list.add(row);
        }
        list.sort((a, b) -> Double.compare(b.getDoubleValue("Weighting"), a.getDoubleValue("Weighting")));
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject row : list.subList(0, Math.min(10, list.size()))) {
            JSONObject o = new JSONObject(true);
            o.put("MomentId", row.getString("MomentId"));
            o.put("MomentType", row.getIntValue("MomentType"));
            o.put("DisplayTime", displayTime(row.getString("CreateTime")));
            o.put("MomentContent", row.getString("MomentContent"));
            o.put("UpCount", row.getString("UpCount"));
            o.put("CommentCount", row.getString("CommentCount"));
            o.put("FirstDetailPicFile", logo(server, row));
            answer.add(o);
        }
        return answer;
    }

    private static String publishFirst(PellezoServer server, PellezoServer.Req req) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        for (JSONObject row : rows(server)) {
            if (row.getString("UserId").equals(me.getString("UserId")) && row.getIntValue("MomentType") == MOMENT) return PellezoServer.fail(1, "已发布过身边事");
        }
        String place = first(req.param("DetailAddress"), req.param("District"), req.param("City"), "这里");
        JSONObject row = newRow(server, req, me, MOMENT, "我来到了" + place);
        row.put("PicFiles", new ArrayList<String>());
        row.put("ThunbernailPicFiles", new ArrayList<String>());
        server.table("moments").put(row.getString("MomentId"), row);
        return PellezoServer.ok(view(server, row, me));
    }

    // ---- rows ---------------------------------------------------------------------------

    /** A new row from the request's location fields. */
    static JSONObject newRow(PellezoServer server, PellezoServer.Req req, JSONObject me, int type, String content) {
        JSONObject row = new JSONObject(true);
        String id = server.newId();
        row.put("MomentId", id);
        row.put("MomentType", type);
        row.put("UserId", me.getString("UserId"));
        row.put("UserNickName", me.getString("NickName"));
        row.put("MomentContent", content);
        if (type != MOMENT) row.put("StoreName", first(req.param("StoreName"), content));
        row.put("Latitude", number(req.param("Latitude")));
        row.put("Longitude", number(req.param("Longitude")));
        for (String key : new String[]{"Provience", "City", "District", "AdCode", "Road", "DetailAddress"}) row.put(key, req.param(key));
        row.put("CityCode", req.param("CityCode"));
        row.put("CreateTime", UserApi.now());
        row.put("CommentCount", 0);
        row.put("UpCount", 0);
        row.put("ShareCount", 0);
        row.put("AuthStatus", type == MOMENT ? 0 : 1);
        row.put("AuditStatus", 0);
        row.put("MomentAppends", new JSONArray());
        touch(row);
        return row;
    }

    /** Marks a row changed: LastModifyTime, Timestamp and Weighting (for the map and recommendations). */
    static void touch(JSONObject row) {
        row.put("LastModifyTime", UserApi.now());
        row.put("Timestamp", System.currentTimeMillis());
        row.put("Weighting", row.getIntValue("UpCount") + row.getIntValue("CommentCount"));
    }

    /** Keeps file_1..file_n in the user's picture folder as "{prefix}_{n}.ext"; the names in order. */
    static List<String> savePictures(PellezoServer server, PellezoServer.Req req, String userId, String prefix) {
        List<String> names = new ArrayList<>();
        for (int i = 1; req.files.containsKey("file_" + i); i++) {
            String original = req.fileNames.get("file_" + i);
            String ext = original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')) : ".jpg";
            String name = prefix + "_" + i + ext;
            server.storeFile(picPath(userId, name), req.files.get("file_" + i));
            names.add(name);
        }
        return names;
    }

    static void setFirstPicture(JSONObject row) {
        List<String> pics = names(row.getJSONArray("PicFiles"));
        String name = pics.isEmpty() ? null : pics.get(0);
        for (String key : new String[]{"PicFile", "PicFile_256", "PicFile_1024", "FirstPicFile_256", "MarkerPicFile"}) row.put(key, name);
    }

    /** A row as MomentModel: with the owner's current name and photo and the caller's CollectionId. */
    static JSONObject view(PellezoServer server, JSONObject row, JSONObject me) {
        JSONObject o = new JSONObject(true);
        o.putAll(row);
        JSONObject owner = server.table("users").get(row.getString("UserId"));
        if (owner != null) {
            o.put("UserNickName", owner.getString("NickName"));
            o.put("UserPhoto", owner.getString("Photo"));
        }
        o.put("DisplayTime", displayTime(row.getString("CreateTime")));
        o.put("MomentAppends", new JSONArray(new ArrayList<>(row.getJSONArray("MomentAppends"))));
        JSONObject c = me == null ? null : CollectionApi.find(server, me.getString("UserId"), row.getString("MomentId"));
        o.put("CollectionId", c == null ? "" : c.getString("CollectionId"));
        return o;
    }

    /**
     * Gives the caller the points of an action (PointsApi's rules) and answers the reward
     * (ComentIntegralModel: GetPoints, GetMoney, StoreId, StoreName, StoredLogo, IsStoreNearby),
     * given by the nearest other store within PARAM_AROUND_DISTANCE of the row, else by the
     * store PARAM_DEFAULT_STORE_ID names, if any.
     */
    static JSONObject reward(PellezoServer server, JSONObject me, JSONObject row, int points, String reason) {
        JSONObject store = null;
        double best = parse(String.valueOf(server.common.config.get("PARAM_AROUND_DISTANCE")), 3000);
        for (JSONObject s : rows(server)) {
            if (s.getIntValue("MomentType") == MOMENT || s == row) continue;
            double d = distance(row.getDoubleValue("Latitude"), row.getDoubleValue("Longitude"), s.getDoubleValue("Latitude"), s.getDoubleValue("Longitude"));
            if (d <= best) {
                best = d;
                store = s;
            }
        }
        boolean nearby = store != null;
        if (store == null) store = server.table("moments").get(String.valueOf(server.common.config.get("PARAM_DEFAULT_STORE_ID")));
        JSONObject giver = null;
        if (store != null) {
            giver = new JSONObject();
            giver.put("StoreId", store.getString("MomentId"));
            giver.put("StoreName", store.getString("StoreName"));
            giver.put("StoreLogo", logo(server, store));
        }
        JSONObject o = PointsApi.award(server, me.getString("UserId"), points, reason, giver);
        o.put("IsStoreNearby", nearby && o.getIntValue("GetPoints") > 0);
        return o;
    }

    /** The users who collected the row. */
    static List<JSONObject> collectors(PellezoServer server, String id) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : new ArrayList<>(server.table("collections").values())) if (id.equals(c.getString("ContentId"))) list.add(c);
        return list;
    }

    static List<JSONObject> rows(PellezoServer server) {
        return new ArrayList<>(server.table("moments").values());
    }

    static List<JSONObject> newestFirst(PellezoServer server) {
        List<JSONObject> list = rows(server);
        Collections.reverse(list);
        return list;
    }

    // ---- pictures and helpers -----------------------------------------------------------

    /** "/upload/moment/{userId}/{name}", or null without a name. */
    static String picPath(String userId, String name) {
        return name == null ? null : MessageFormat.format(PIC_PATH, userId) + "/" + name;
    }

    static String picUrl(PellezoServer server, String userId, String name) {
        return name == null ? null : server.origin() + picPath(userId, name);
    }

    /** The URL of the row's first picture (a store's logo), or null. */
    static String logo(PellezoServer server, JSONObject row) {
        return picUrl(server, row.getString("UserId"), row.getString("FirstPicFile_256"));
    }

    static List<String> names(JSONArray array) {
        return array == null ? new ArrayList<>() : array.toJavaList(String.class);
    }

    static String result(String msg, Object data) {
        return PellezoServer.result(0, msg, data);
    }

    static String displayTime(String time) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return null;
    }

    private static double number(String text) {
        return parse(text, 0);
    }

    private static double parse(String text, double fallback) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
