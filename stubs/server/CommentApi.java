/*
 * Part of the replacement of the app's own server (see PellezoServer): comments and praise on
 * moments and stores. A praise is a comment with CommentFlag "5" (CommentAdapter shows it as a
 * heart); it raises UpCount, other comments raise CommentCount.
 * State: table "comments", rows in the shape of com.pellezo.me.domain.CommentModel: CommentId,
 * CommentSourceId (the MomentId), CommentSourceType, CommentFlag, CommentContent, CommentUserId,
 * CommentNickName, CommentUserPhoto, ReplyToCommentId, ReplyToUserId, ReplyToUserNickName,
 * PrivateFlag ("1" private), DisplayTime, CreateTime. Updates "moments" counts.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommentApi {

    static final String PRAISE = "5";

    CommentApi(PellezoServer server) {
        // ?pageIndex&pageSize&momentId: a page (CommentListModel), newest first. A private comment
        // shows only to its writer, the one it replies to and the owner of the moment.
        server.route("GET /comment/moment/getbypage", req -> {
            JSONObject me = server.user(req);
            String meId = me == null ? "" : me.getString("UserId");
            JSONObject row = server.table("moments").get(String.valueOf(req.param("momentId")));
            String ownerId = row == null ? "" : row.getString("UserId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : new ArrayList<>(server.table("comments").values())) {
                if (!String.valueOf(req.param("momentId")).equals(c.getString("CommentSourceId"))) continue;
                boolean mine = meId.equals(c.getString("CommentUserId")) || meId.equals(c.getString("ReplyToUserId")) || meId.equals(ownerId);
                if ("1".equals(c.getString("PrivateFlag")) && !mine) continue;
                list.add(0, c);
            }
            return PellezoServer.page(list, req);
        });
        // CommentSourceId, CommentContent, CommentFlag ("-1"; "5" = praise), CommentSourceType,
        // PrivateFlag, ReplyToUserId, ReplyToCommentId. Data: the reward (ComentIntegralModel).
        server.route("POST /comment", req -> add(server, req));
        server.route("POST /comment/moment/delete/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject c = server.table("comments").get(req.tail());
            if (c == null) return PellezoServer.fail(1, "该评论已被删除");
            JSONObject row = server.table("moments").get(c.getString("CommentSourceId"));
            String meId = me.getString("UserId");
            if (!meId.equals(c.getString("CommentUserId")) && (row == null || !meId.equals(row.getString("UserId")))) {
                return PellezoServer.fail(1, "只能删除自己的评论");
            }
            server.table("comments").remove(req.tail());
            if (row != null) {
                String count = PRAISE.equals(c.getString("CommentFlag")) ? "UpCount" : "CommentCount";
                row.put(count, Math.max(0, row.getIntValue(count) - 1));
                MomentApi.touch(row);
            }
            return PellezoServer.ok(null);
        });
    }

    private static String add(PellezoServer server, PellezoServer.Req req) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        JSONObject row = server.table("moments").get(String.valueOf(req.param("CommentSourceId")));
        if (row == null) return PellezoServer.fail(1, "该内容已被删除");
        String meId = me.getString("UserId"), id = row.getString("MomentId");
        boolean praise = PRAISE.equals(req.param("CommentFlag"));
        String content = praise ? "赞" : req.param("CommentContent") == null ? "" : req.param("CommentContent").trim();
        if (content.isEmpty()) return PellezoServer.fail(1, "说点什么吧...");
        if (praise) {
            for (JSONObject c : new ArrayList<>(server.table("comments").values())) {
                if (id.equals(c.getString("CommentSourceId")) && meId.equals(c.getString("CommentUserId")) && PRAISE.equals(c.getString("CommentFlag"))) {
                    return PellezoServer.fail(1, "您已经赞过了");
                }
            }
        }
        JSONObject replyTo = server.table("users").get(String.valueOf(req.param("ReplyToUserId")));
        boolean isPrivate = "1".equals(req.param("PrivateFlag"));
        JSONObject c = new JSONObject(true);
        String commentId = server.newId();
        c.put("CommentId", commentId);
        c.put("CommentSourceId", id);
        c.put("CommentSourceType", MomentApi.first(req.param("CommentSourceType"), "1"));
        c.put("CommentFlag", praise ? PRAISE : MomentApi.first(req.param("CommentFlag"), "-1"));
        c.put("CommentContent", content);
        c.put("CommentUserId", meId);
        c.put("CommentNickName", me.getString("NickName"));
        c.put("CommentUserPhoto", me.getString("Photo"));
        c.put("ReplyToCommentId", req.param("ReplyToCommentId"));
        c.put("ReplyToUserId", replyTo == null ? null : replyTo.getString("UserId"));
        c.put("ReplyToUserNickName", replyTo == null ? null : replyTo.getString("NickName"));
        c.put("PrivateFlag", isPrivate ? "1" : "0");
        c.put("CreateTime", UserApi.now());
        c.put("DisplayTime", MomentApi.displayTime(c.getString("CreateTime")));
        server.table("comments").put(commentId, c);
        String count = praise ? "UpCount" : "CommentCount";
        row.put(count, row.getIntValue(count) + 1);
        MomentApi.touch(row);

        int type = row.getIntValue("MomentType");
        String pic = MomentApi.logo(server, row), source = row.getString("MomentContent");
        MessageApi.notify(server, row.getString("UserId"), me, type, id, content, pic, source, isPrivate);
        if (replyTo != null && !replyTo.getString("UserId").equals(row.getString("UserId"))) {
            MessageApi.notify(server, replyTo.getString("UserId"), me, type, id, content, pic, source, isPrivate);
        }
        if (!praise && !isPrivate) {
            for (JSONObject col : MomentApi.collectors(server, id)) {
                String to = col.getString("UserId");
                if (!to.equals(row.getString("UserId")) && (replyTo == null || !to.equals(replyTo.getString("UserId")))) {
                    MessageApi.notify(server, to, me, 3, id, content, pic, source, false);
                }
            }
        }
        // Points only for praising or commenting on someone else's item.
        int points = meId.equals(row.getString("UserId")) ? 0 : praise ? PointsApi.PRAISE : PointsApi.COMMENT;
        JSONObject reward = MomentApi.reward(server, me, row, points, praise ? "点赞" : "评论");
        String msg = praise ? "点赞成功" : "评论成功";
        return PellezoServer.result(0, msg, reward);
    }
}
