/*
 * Part of the replacement of the app's own server (see PellezoServer): the start-up paths, i.e.
 * the system config, the data sync, the app version and the crash logs.
 * State: table "builds" (rows in the shape of com.pellezo.database.domain.Build, ModifyTime in
 * milliseconds as text), "collections" (Collection rows with UserId), "friends" (Friend rows with
 * the owner's id in OwnerId; the sync adds the robot to a user's friends), "errorlogs" (crash
 * logs: Content, CreateTime); `config` holds the server's settings and `appVersion` the newest
 * app.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonApi {

    /** The server's settings, sent whole by /common/getsysconfig. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** The newest app version, answered by /common/appupdate/1. */
    public final JSONObject appVersion = new JSONObject(true);

    CommonApi(PellezoServer server) {
        server.common = this;
        config.put("PARAM_SYS_PIC_FILE", new JSONArray());
        config.put("PARAM_API_URL", server.origin());
        config.put("PARAM_MOMENT_PIC_PATH", "/upload/moment");
        config.put("PARAM_MOMENTAPPEND_PIC_PATH", "/upload/momentappend");
        config.put("PARAM_MARK_TOPLEFT_PIC_PATH", "/upload/mark");
        config.put("PARAM_MARK_TOPRIGHT_PIC_PATH", "/upload/mark");
        config.put("PARAM_DEFAULT_STORE_ID", "");
        config.put("PARAM_PER_GRID_DATA_COUNT", "20");
        config.put("PARAM_AROUND_DISTANCE", "3000");
        config.put("PARAM_RONGCLOUD_CUSTOMERSERVICEID", "robot");
        config.put("PARAM_MOMENT_EXPIREMINUTESPAN", "10");
        config.put("PARAM_MOMENT_EXPIRE_DAY_SPAN", "30");
        config.put("PARAM_WITHDRAW_TIP", "每次提现不少于10元");
        config.put("PARAM_POINTS_ONE_YUAN", "100");
        config.put("PARAM_POINTS_ONCE_WITHDRAW_MIN", "10");
        config.put("PARAM_POINTS_ONCE_WITHDRAW_MAX", "100000");
        config.put("PARAM_STORE_AUTH_MONEY", "0.01");
        config.put("PARAM_REWARD_STORE_NEARBY_TIP", "附近的店");
        config.put("PARAM_AMAP_MOMENT_TABLEID", "moment");
        config.put("PARAM_AMAP_GRIDDATA_TABLEID", "griddata");
        config.put("PARAM_AMAP_LANDMARK_TABLEID", "landmark");
        appVersion.put("Version", 1);
        appVersion.put("VersionName", "1.0");
        appVersion.put("DownloadUrl", server.origin() + "/download/pellezo.apk");
        appVersion.put("UpdateLog", "");
        appVersion.put("IsForce", false);

        server.route("GET /common/getsysconfig", req -> new JSONObject(config));
        server.route("GET /common/appupdate/", req -> PellezoServer.ok(appVersion));
        // Every build with the newest change time, the user's collections and friends.
        server.route("GET /common/syncdata/", req -> PellezoServer.ok(syncData(server, req, req.tail())));
        server.route("GET /common/initsyncdata/", req -> PellezoServer.ok(syncData(server, req, "0")));
        // A crash log that CrashHandler saved (Content), kept in table "errorlogs".
        server.route("POST /common/logapperrror", req -> {
            JSONObject log = new JSONObject(true);
            log.put("Content", req.param("Content"));
            log.put("CreateTime", UserApi.now());
            server.table("errorlogs").put(server.newId(), log);
            return PellezoServer.ok(null);
        });
    }

    private static JSONObject syncData(PellezoServer server, PellezoServer.Req req, String since) {
        long from = parseLong(since);
        JSONObject user = server.user(req);
        String userId = user == null ? null : user.getString("UserId");
        List<JSONObject> builds = new ArrayList<>();
        long newest = from;
        for (JSONObject build : new ArrayList<>(server.table("builds").values())) {
            long modified = parseLong(build.getString("ModifyTime"));
            // Every build, not only those changed since: StartSyncDataCallback replaces the
            // local table with the list (DbOperations.replaceBuilds).
            builds.add(build);
            newest = Math.max(newest, modified);
        }
        JSONObject buildSync = new JSONObject(true);
        buildSync.put("List", builds);
        buildSync.put("TimeStamp", String.valueOf(newest));
        JSONObject data = new JSONObject(true);
        data.put("Builds", buildSync);
        data.put("Collections", rowsOf(server, "collections", "UserId", userId));
        List<JSONObject> friends = rowsOf(server, "friends", "OwnerId", userId);
        if (userId != null) friends.add(robot(server));
        data.put("Friends", friends);
        return data;
    }

    /**
     * The customer-service robot, in every user's friend list: the fixed FriendId that the app
     * knows (FriendView, ChatActivity, RongCloudEvent) and the RongCloud id of the config.
     */
    static JSONObject robot(PellezoServer server) {
        JSONObject f = new JSONObject(true);
        f.put("FriendId", "88888888-8888-8888-8888-888888888888");
        f.put("FriendUserId", server.common.config.get("PARAM_RONGCLOUD_CUSTOMERSERVICEID"));
        f.put("FriendName", "客服");
        f.put("JoinStatus", FriendApi.BE_INVITED_ACCEPTED);
        f.put("IsUnreadMsg", "false");
        f.put("Photo", "");
        f.put("PhotoName", "");
        f.put("ModifyTime", "2000-01-01 00:00:00");
        return f;
    }

    private static List<JSONObject> rowsOf(PellezoServer server, String table, String key, String userId) {
        List<JSONObject> rows = new ArrayList<>();
        if (userId == null) return rows;
        for (JSONObject row : new ArrayList<>(server.table(table).values())) {
            if (userId.equals(row.getString(key))) rows.add(row);
        }
        return rows;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }
}
