/*
 * Part of the replacement of the app's own server (see PellezoServer): collections (收藏) of
 * buildings, moments and stores, and the details of a building.
 * State: table "collections", rows in the shape of com.pellezo.database.domain.Collection
 * (CollectionId, UserId, CollectionType: 1 building, 2 moment, 3 store; ContentId,
 * CollectionName, CollectionTime). Reads "builds" (rows of com.pellezo.database.domain.Build)
 * and "moments" (see MomentApi).
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CollectionApi {

    CollectionApi(PellezoServer server) {
        // GET /collection ?pageIndex&pageSize: the caller's collected buildings (CollectionListModel,
        // CollectionActivity). With CollectionType other than 1 (MyCollectActivity): the collected
        // moments and stores (CollectListModel, ExtendDic = the item's fields as text).
        server.route("GET /collection", req -> {
            JSONObject me = server.user(req);
            String type = req.param("CollectionType");
            boolean items = type != null && !type.equals("1");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : new ArrayList<>(server.table("collections").values())) {
                if (me == null || !me.getString("UserId").equals(c.getString("UserId"))) continue;
                JSONObject row = server.table("moments").get(c.getString("ContentId"));
                if (items != (row != null)) continue;
                JSONObject o = new JSONObject(true);
                o.putAll(c);
                if (row != null) o.put("ExtendDic", extend(row));
                list.add(0, o);
            }
            return PellezoServer.page(list, req);
        });
        // ContentId, CollectionName, CollectionType. Data: the CollectionId (the existing one if
        // the caller already collected it).
        server.route("POST /collection", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            String contentId = String.valueOf(req.param("ContentId"));
            JSONObject row = server.table("moments").get(contentId);
            if (row == null && !server.table("builds").containsKey(contentId)) return PellezoServer.fail(1, "该内容已被删除");
            JSONObject c = find(server, me.getString("UserId"), contentId);
            if (c != null) return PellezoServer.ok(c.getString("CollectionId"));
            c = new JSONObject(true);
            String id = server.newId();
            c.put("CollectionId", id);
            c.put("UserId", me.getString("UserId"));
            int kind = row == null ? 1 : row.getIntValue("MomentType") == MomentApi.MOMENT ? 2 : 3;
            c.put("CollectionType", req.intParam("CollectionType", kind));
            c.put("ContentId", contentId);
            c.put("CollectionName", MomentApi.first(req.param("CollectionName"), row == null ? null : row.getString("MomentContent")));
            c.put("CollectionTime", UserApi.now());
            server.table("collections").put(id, c);
            if (row != null) {
                MessageApi.notify(server, row.getString("UserId"), me, row.getIntValue("MomentType"), contentId, "收藏了你的" + (kind == 2 ? "身边事" : "推荐店"),
                        MomentApi.logo(server, row), row.getString("MomentContent"), false);
            }
            return PellezoServer.ok(id);
        });
        server.route("POST /collection/cancel/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject c = server.table("collections").get(req.tail());
            if (c == null || !me.getString("UserId").equals(c.getString("UserId"))) return PellezoServer.fail(1, "该收藏已取消");
            server.table("collections").remove(req.tail());
            return PellezoServer.ok(null);
        });
        // /build/{id}: the Build as raw JSON with the caller's IsCollection and CollectionId.
        server.route("GET /build/", req -> {
            JSONObject build = server.table("builds").get(req.tail());
            if (build == null) return "null";
            JSONObject me = server.user(req);
            JSONObject c = me == null ? null : find(server, me.getString("UserId"), req.tail());
            JSONObject o = new JSONObject(true);
            o.putAll(build);
            o.put("IsCollection", c != null);
            o.put("CollectionId", c == null ? "" : c.getString("CollectionId"));
            return o;
        });
    }

    /** The user's collection of a content id, or null. */
    static JSONObject find(PellezoServer server, String userId, String contentId) {
        for (JSONObject c : new ArrayList<>(server.table("collections").values())) {
            if (userId.equals(c.getString("UserId")) && contentId.equals(c.getString("ContentId"))) return c;
        }
        return null;
    }

    /** The fields that CollectAdapter and CollectItemClickListener read, as text. */
    private static JSONObject extend(JSONObject row) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"MomentId", "MomentType", "UserId", "MomentContent", "StoreName", "DetailAddress", "FirstPicFile_256", "UpCount", "CommentCount", "CreateTime"}) {
            if (row.get(key) != null) o.put(key, row.getString(key));
        }
        return o;
    }
}
