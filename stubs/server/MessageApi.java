/*
 * Part of the replacement of the app's own server (see PellezoServer): the message centre (what
 * other users did to the user's moments and stores), the chat log that the app reports, the robot
 * chat and the feedback (reports and opinions).
 * State: table "messages", rows in the shape of com.pellezo.me.domain.MessageCenterModel
 * (MessageId, MessageType, MessageSourceId, IsUnread, MessageContent = {UserId, UserNickName,
 * UserPhoto, CommentContent, PicFile, SourceContent}, DisplayTime) plus ToUserId, FromUserId,
 * PrivateFlag ("1": a private comment, tab 2 "悄悄话"; else tab 1 "消息") and CreateTime;
 * table "chats" (ChatId, FromUserId, ToUserId, MsgType, Content, IsUnread, IsService, CreateTime);
 * table "feedback" (FeedbackId, UserId, Kind "report"/"opinion", Content and any other field sent,
 * CreateTime). Message-centre rows come from notify(...), which the moment/store/comment parts call.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageApi {

    /** Push business code of a new message-centre message (SysEnums.EnumPushBusiness.Code12). */
    static final int BIZ_MESSAGE = 12;

    MessageApi(PellezoServer server) {
        // Raw MessageCenterListModel page; tabType 1 or 2 picks a tab, none lists all.
        server.route("GET /user/getmessage", req -> {
            JSONObject me = server.user(req);
            return PellezoServer.page(me == null ? new ArrayList<>() : mine(server, me, req.param("tabType")), req);
        });
        server.route("POST /user/clearmessage", req -> clear(server, req, null));
        server.route("POST /user/clearmessagebytype", req -> clear(server, req, String.valueOf(req.param("TabType"))));
        server.route("POST /user/deletemessage/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject m = server.table("messages").get(req.tail());
            if (m == null || !me.getString("UserId").equals(m.getString("ToUserId"))) return PellezoServer.fail(1, "消息不存在");
            server.table("messages").remove(req.tail());
            return PellezoServer.ok(null);
        });
        // Raw JSON {"1": unread in tab 1, "2": unread in tab 2} (MessageCountCallback).
        server.route("GET /user/getunreadmessagecountgroupbyprivateflag", req -> {
            JSONObject me = server.user(req), o = new JSONObject(true);
            for (String tab : new String[]{"1", "2"}) {
                int n = 0;
                if (me != null) for (JSONObject m : mine(server, me, tab)) if (m.getBooleanValue("IsUnread")) n++;
                o.put(tab, n);
            }
            return o;
        });
        // Data is the number of unread messages as text (UnreadCountCallBack).
        server.route("GET /user/getunreadmessagecount", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            int n = 0;
            for (JSONObject m : mine(server, me, null)) if (m.getBooleanValue("IsUnread")) n++;
            return PellezoServer.ok(String.valueOf(n));
        });
        server.route("POST /user/readallmessage", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            for (JSONObject m : mine(server, me, null)) m.put("IsUnread", false);
            return PellezoServer.ok(null);
        });
        // The chat log: ToUserId, MsgType, Content (ServiceHandle.addMessage / addServiceMessage).
        server.route("POST /message/save", req -> chat(server, req, false));
        server.route("POST /message/servicechat", req -> chat(server, req, true));
        // The robot: Data is {"Content": the answer} (RobotChatReplyCallback).
        server.route("POST /message/sendtoservice", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            String line = String.valueOf(req.param("Content") == null ? "" : req.param("Content")).trim();
            String robot = req.param("ToUserId") == null ? "robot" : req.param("ToUserId");
            log(server, me.getString("UserId"), robot, "1", line, true);
            String answer = robotReply(line);
            log(server, robot, me.getString("UserId"), "1", answer, true).put("IsUnread", false);
            JSONObject o = new JSONObject(true);
            o.put("Content", answer);
            o.put("MsgType", 1);
            o.put("FromUserId", robot);
            return PellezoServer.ok(o);
        });
        // Reports (AccusationActivity, ReportDialog: "【信息举报】...") and opinions: field Content.
        server.route("POST /common/feedback", req -> {
            String content = req.param("Content");
            if (content == null || content.trim().isEmpty()) return PellezoServer.fail(1, "请输入内容");
            JSONObject me = server.user(req), row = new JSONObject(true);
            String id = server.newId();
            row.put("FeedbackId", id);
            row.put("UserId", me == null ? null : me.getString("UserId"));
            row.put("Kind", content.startsWith("【信息举报】") ? "report" : "opinion");
            row.putAll(req.params);
            row.put("CreateTime", UserApi.now());
            server.table("feedback").put(id, row);
            return PellezoServer.ok(null);
        });
    }

    /**
     * A message-centre message for toUserId about what fromUser did (e.g. a comment, or "赞" for a
     * praise) to the moment or store sourceId; type is its MessageType (the MomentType of the
     * source for comments and praise). Pushes RongCloud business 12 with Data {MomentId,
     * MomentType, MessageId}. Nothing is made when a user acts on their own item. Returns the row.
     */
    static JSONObject notify(PellezoServer server, String toUserId, JSONObject fromUser, int type, String sourceId, String text) {
        return notify(server, toUserId, fromUser, type, sourceId, text, null, null, false);
    }

    /** As above, with the source's picture URL and text for the row, and private comments (tab 2). */
    static JSONObject notify(PellezoServer server, String toUserId, JSONObject fromUser, int type, String sourceId, String text,
                             String picFile, String sourceContent, boolean isPrivate) {
        String fromId = fromUser == null ? "" : fromUser.getString("UserId");
        if (toUserId == null || toUserId.equals(fromId)) return null;
        JSONObject content = new JSONObject(true);
        content.put("UserId", fromId);
        content.put("UserNickName", fromUser == null ? "" : fromUser.getString("NickName"));
        content.put("UserPhoto", fromUser == null ? "" : fromUser.getString("Photo"));
        content.put("CommentContent", text);
        content.put("PicFile", picFile);
        content.put("SourceContent", sourceContent);
        JSONObject m = new JSONObject(true);
        String id = server.newId();
        m.put("MessageId", id);
        m.put("MessageType", type);
        m.put("MessageSourceId", sourceId);
        m.put("IsUnread", true);
        m.put("MessageContent", content);
        m.put("DisplayTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        m.put("ToUserId", toUserId);
        m.put("FromUserId", fromId);
        m.put("PrivateFlag", isPrivate ? "1" : "0");
        m.put("CreateTime", UserApi.now());
        server.table("messages").put(id, m);
        JSONObject data = new JSONObject(true);
        data.put("MomentId", sourceId);
        data.put("MomentType", type);
        data.put("MessageId", id);
        String display = content.getString("UserNickName") + ("赞".equals(text) ? "赞了你" : "：" + text);
        FriendApi.tell(() -> FriendApi.Rong.business(fromId, toUserId, BIZ_MESSAGE, data.toJSONString(), display));
        return m;
    }

    /** The user's message-centre rows of a tab ("1", "2"; anything else: all), newest first. */
    private static List<JSONObject> mine(PellezoServer server, JSONObject me, String tab) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : new ArrayList<>(server.table("messages").values())) {
            if (!me.getString("UserId").equals(m.getString("ToUserId"))) continue;
            boolean secret = "1".equals(m.getString("PrivateFlag"));
            if ("1".equals(tab) && secret || "2".equals(tab) && !secret) continue;
            rows.add(0, m);
        }
        return rows;
    }

    private static String clear(PellezoServer server, PellezoServer.Req req, String tab) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        for (JSONObject m : mine(server, me, tab)) server.table("messages").remove(m.getString("MessageId"));
        return PellezoServer.ok(null);
    }

    /**
     * Records a chat line. The app reports each line twice: the sender on sending, and the
     * receiver on receiving (RongCloudEvent.onReceived also calls addMessage, with ToUserId = the
     * sender). A report that mirrors a line just sent to the caller is taken as that receipt.
     * A line to the robot (the config's customer-service id) gets its answer in that chat.
     */
    private static String chat(PellezoServer server, PellezoServer.Req req, boolean service) {
        JSONObject me = server.user(req);
        if (me == null) return UserApi.notLoggedIn();
        String to = req.param("ToUserId"), type = req.param("MsgType"), content = req.param("Content");
        if (to == null) return PellezoServer.fail(1, "缺少接收方");
        long now = System.currentTimeMillis();
        for (JSONObject c : new ArrayList<>(server.table("chats").values())) {
            if (to.equals(c.getString("FromUserId")) && me.getString("UserId").equals(c.getString("ToUserId"))
                    && String.valueOf(type).equals(c.getString("MsgType")) && String.valueOf(content).equals(c.getString("Content"))
                    && !c.getBooleanValue("Received") && now - c.getLongValue("Time") < 60000) {
                c.put("Received", true);
                return PellezoServer.ok(null);
            }
        }
        log(server, me.getString("UserId"), to, type, content, service);
        if (to.equals(server.common.config.get("PARAM_RONGCLOUD_CUSTOMERSERVICEID"))) {
            String answer = robotReply(String.valueOf(content));
            log(server, to, me.getString("UserId"), "1", answer, true);
            FriendApi.tell(() -> FriendApi.Rong.service(to, answer));
        }
        JSONObject theirs = FriendApi.rowFor(server, to, me.getString("UserId")), own = FriendApi.rowFor(server, me.getString("UserId"), to);
        if (theirs != null) {
            theirs.put("IsUnreadMsg", "true");
            theirs.put("ModifyTime", UserApi.now());
        }
        if (own != null) own.put("ModifyTime", UserApi.now());
        return PellezoServer.ok(null);
    }

    private static JSONObject log(PellezoServer server, String from, String to, String type, String content, boolean service) {
        JSONObject c = new JSONObject(true);
        String id = server.newId();
        c.put("ChatId", id);
        c.put("FromUserId", from);
        c.put("ToUserId", to);
        c.put("MsgType", type);
        c.put("Content", content);
        c.put("IsUnread", true);
        c.put("IsService", service);
        c.put("CreateTime", UserApi.now());
        c.put("Time", System.currentTimeMillis());
        server.table("chats").put(id, c);
        return c;
    }

    /** The robot's answer to one line. */
    static String robotReply(String line) {
        return "小身边收到：" + line;
    }
}
