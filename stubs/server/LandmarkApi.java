/*
 * Part of the replacement of the app's own server (see PellezoServer): stores (身边店, called
 * Landmark or Shop in the app), kept as rows of table "moments" with MomentType 2 (see MomentApi
 * for the row fields; a store adds StoreName and AuthStatus 1 authing / 2 passed). Its details
 * are answered both as MomentModel (/moment/get/{id}) and as LandmarkModel (/landmark/get/{id}:
 * the same fields plus LandmarkId = MomentId and LandmarkContent = MomentContent).
 * Publishing a store also sets the user's StoreId, StoreName and StoreLogo ("users").
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LandmarkApi {

    LandmarkApi(PellezoServer server) {
        // Multipart like POST /moment: location fields, MomentContent (or LandmarkContent),
        // StoreName, file_1..n. With the id of one of the caller's stores (LandmarkId or MomentId)
        // it changes that store (content, name, added pictures) instead. Data: the LandmarkModel.
        server.route("POST /landmark", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject row = server.table("moments").get(String.valueOf(MomentApi.first(req.param("LandmarkId"), req.param("MomentId"))));
            if (row == null || row.getIntValue("MomentType") == MomentApi.MOMENT) return MomentApi.publish(server, req, MomentApi.STORE);
            if (!row.getString("UserId").equals(me.getString("UserId"))) return PellezoServer.fail(1, "只能修改自己的推荐店");
            String content = MomentApi.first(req.param("MomentContent"), req.param("LandmarkContent"));
            if (content != null) row.put("MomentContent", content.trim());
            if (req.param("StoreName") != null) row.put("StoreName", req.param("StoreName"));
            List<String> pics = new ArrayList<>(MomentApi.names(row.getJSONArray("PicFiles")));
            pics.addAll(MomentApi.savePictures(server, req, me.getString("UserId"), row.getString("MomentId") + "_" + server.newId()));
            row.put("PicFiles", pics);
            row.put("ThunbernailPicFiles", pics);
            MomentApi.setFirstPicture(row);
            MomentApi.touch(row);
            return PellezoServer.result(0, "修改成功", landmark(server, row, me));
        });
        server.route("GET /landmark/get/", req -> {
            JSONObject row = server.table("moments").get(req.tail());
            return row == null || row.getIntValue("MomentType") == MomentApi.MOMENT ? "null" : landmark(server, row, server.user(req));
        });
        server.route("POST /landmark/delete/", req -> MomentApi.delete(server, req, req.tail()));
        // ?pageIndex&pageSize: a page (StoreListModel) of the caller's stores, newest first;
        // FirstPicFile_256 is the picture's path under the server (ShopkeeperAdapter adds PARAM_API_URL).
        server.route("GET /store", req -> {
            JSONObject me = server.user(req);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject row : MomentApi.newestFirst(server)) {
                if (me == null || row.getIntValue("MomentType") == MomentApi.MOMENT || !me.getString("UserId").equals(row.getString("UserId"))) continue;
                JSONObject o = MomentApi.view(server, row, me);
                o.put("AmapRowId", row.getString("MomentId"));
                o.put("FirstPicFile_256", MomentApi.picPath(row.getString("UserId"), row.getString("FirstPicFile_256")));
                list.add(o);
            }
            return PellezoServer.page(list, req);
        });
        // /moment/getstore/{id} (or ?StoreId=): a store as raw StoreModel JSON; with no id the
        // caller's own store; "null" when there is none.
        server.route("GET /moment/getstore", req -> store(server, req, req.param("StoreId")));
        server.route("GET /moment/getstore/", req -> store(server, req, MomentApi.first(req.tail(), req.param("StoreId"))));
    }

    private static Object store(PellezoServer server, PellezoServer.Req req, String id) {
        JSONObject me = server.user(req);
        if (id == null && me != null) id = me.getString("StoreId");
        JSONObject row = id == null ? null : server.table("moments").get(id);
        return row == null || row.getIntValue("MomentType") == MomentApi.MOMENT ? "null" : MomentApi.view(server, row, me);
    }

    static JSONObject landmark(PellezoServer server, JSONObject row, JSONObject me) {
        JSONObject o = MomentApi.view(server, row, me);
        o.put("LandmarkId", row.getString("MomentId"));
        o.put("LandmarkContent", row.getString("MomentContent"));
        return o;
    }
}
