/*
 * Part of the replacement of the app's own server (see PellezoServer): friends, i.e. looking a
 * user up by mobile, friend requests with a greeting, the friend list, accepting, deleting and
 * marking a friend's chat messages read.
 * State: table "friends", one row per side of a friendship in the shape of
 * com.pellezo.database.domain.Friend (FriendId = the row id, FriendUserId, FriendName, Photo,
 * PhotoName, JoinStatus, IsUnreadMsg "true"/"false", ModifyTime) plus OwnerId (the user whose list
 * holds it) and Greeting. Reads "users" and "chats" (see MessageApi).
 * The other user hears of a request, an acceptance and a deletion through the RongCloud stand-in
 * (io.rong.imlib.InProcessHub), in the shapes the app reads: a ContactNotificationMessage for a
 * request (RongCloudEvent makes it push business 1), an InformationNotificationMessage for an
 * acceptance (business 4 with message type 8), both with extra {"BizCode", "Data": "{FriendId,
 * FriendUserId, FriendNickName, FriendUserPhoto}"} as BusinessHandle.addFriends reads it; and a
 * BusinessMessage with biz code 8, Data {"FriendId"}, for a deletion (BusinessHandle.deleteFriends),
 * and with biz code 10, Data {"UserId", "NickName"}, for a friend's new nickname (friendsChange);
 * and a TextMessage in the robot's app public service chat for its answer (see MessageApi.chat).
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.me.rongcloud.message.BusinessMessage;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.InProcessHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

public class FriendApi {

    /** JoinStatus values; they must equal SysEnums.EnumFriendStatus's. */
    static final int INVITATION_NOT_ACCEPTED = 1, INVITATION_ACCEPTED = 2, BE_INVITED_NOT_ACCEPTED = 3, BE_INVITED_ACCEPTED = 4;
    /** Push business codes (SysEnums.EnumPushBusiness): request, acceptance, deletion, nickname change. */
    static final int BIZ_REQUEST = 1, BIZ_ACCEPTED = 4, BIZ_DELETED = 8, BIZ_CHANGED = 10;

    FriendApi(PellezoServer server) {
        // GET /friend/{mobile} (or ?Mobile=): the user with that mobile as a UserModel, code 3 when
        // nobody has it. POST /friend/{userId} (or FriendUserId=) with Message (or Hello): a friend
        // request; Data is the reward ({GetPoints, GetMoney, StoreId, ...}, AddFriendCallback).
        PellezoServer.Handler base = req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            if (req.method.equals("GET")) {
                JSONObject u = UserApi.byMobile(server, (req.tail().isEmpty() ? String.valueOf(req.param("Mobile")) : req.tail()).trim());
                if (u == null) return PellezoServer.fail(3, "该用户还没有注册，邀请TA加入吧");
                JSONObject o = UserApi.view(u, false);
                o.put("Mobile", u.getString("Mobile"));
                return PellezoServer.ok(o);
            }
            String target = req.tail().isEmpty() ? req.param("FriendUserId") : req.tail();
            return request(server, me, target == null ? null : server.table("users").get(target), first(req, "Message", "Hello"));
        };
        server.route("/friend", base);
        server.route("/friend/", base);
        // Raw JSON array of the caller's Friend rows and the robot (as the sync gives it), newest
        // first (FriendsLoadCallback).
        server.route("/friend/list", req -> {
            JSONObject me = server.user(req);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
                if (me != null && me.getString("UserId").equals(f.getString("OwnerId"))) rows.add(f);
            }
            if (me != null) rows.add(CommonApi.robot(server));
            rows.sort((a, b) -> b.getString("ModifyTime").compareTo(a.getString("ModifyTime")));
            return rows;
        });
        // /friend/accept/{FriendId}: Data is the reward (FriendJoinCallback); code 6 if already friends.
        server.route("POST /friend/accept/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject row = rowOf(server, me, req.tail());
            if (row == null) return PellezoServer.fail(1, "好友请求不存在");
            if (row.getIntValue("JoinStatus") != BE_INVITED_NOT_ACCEPTED) return PellezoServer.fail(6, "你们已经是好友了");
            return PellezoServer.ok(accept(server, me, row));
        });
        server.route("POST /friend/delete/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject row = rowOf(server, me, req.tail());
            if (row == null) return PellezoServer.fail(1, "好友不存在");
            server.table("friends").remove(row.getString("FriendId"));
            JSONObject other = reverse(server, row);
            if (other != null) {
                server.table("friends").remove(other.getString("FriendId"));
                JSONObject data = new JSONObject(true);
                data.put("FriendId", other.getString("FriendId"));
                tell(() -> Rong.business(me.getString("UserId"), row.getString("FriendUserId"), BIZ_DELETED,
                        data.toJSONString(), me.getString("NickName") + "已将你从好友中删除"));
            }
            return PellezoServer.ok(null);
        });
        // /friend/readmessage/{friend's user id or FriendId}: the friend's chat lines are read.
        server.route("POST /friend/readmessage/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            JSONObject row = rowOf(server, me, req.tail());
            String friendUserId = row != null ? row.getString("FriendUserId") : req.tail();
            for (JSONObject c : new ArrayList<>(server.table("chats").values())) {
                if (friendUserId.equals(c.getString("FromUserId")) && me.getString("UserId").equals(c.getString("ToUserId"))) c.put("IsUnread", false);
            }
            if (row != null) row.put("IsUnreadMsg", "false");
            return PellezoServer.ok(null);
        });
    }

    /** Tells the user's friends of a new nickname: business 10, Data {UserId, NickName} (BusinessHandle.friendsChange). */
    static void changed(PellezoServer server, JSONObject me) {
        JSONObject data = new JSONObject(true);
        data.put("UserId", me.getString("UserId"));
        data.put("NickName", me.getString("NickName"));
        for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
            if (!me.getString("UserId").equals(f.getString("FriendUserId"))) continue;
            String owner = f.getString("OwnerId");
            tell(() -> Rong.business(me.getString("UserId"), owner, BIZ_CHANGED, data.toJSONString(), me.getString("NickName")));
        }
    }

    private static String request(PellezoServer server, JSONObject me, JSONObject target, String greeting) {
        if (target == null) return PellezoServer.fail(1, "用户不存在");
        String myId = me.getString("UserId"), targetId = target.getString("UserId");
        if (myId.equals(targetId)) return PellezoServer.fail(1, "不能添加自己为好友");
        JSONObject mine = rowFor(server, myId, targetId), theirs = rowFor(server, targetId, myId);
        if (mine != null && mine.getIntValue("JoinStatus") == BE_INVITED_NOT_ACCEPTED) {
            return PellezoServer.ok(accept(server, me, mine));
        }
        if (mine != null && mine.getIntValue("JoinStatus") != INVITATION_NOT_ACCEPTED) return PellezoServer.fail(6, "你们已经是好友了");
        boolean first = !hasAnyRow(server, myId);
        if (mine == null) mine = newRow(server, myId, target, INVITATION_NOT_ACCEPTED);
        if (theirs == null) theirs = newRow(server, targetId, me, BE_INVITED_NOT_ACCEPTED);
        greeting = greeting == null || greeting.trim().isEmpty() ? "我是" + me.getString("NickName") : greeting.trim();
        mine.put("Greeting", greeting);
        theirs.put("Greeting", greeting);
        theirs.put("IsUnreadMsg", "true");
        theirs.put("ModifyTime", UserApi.now());
        String text = greeting, extra = extra(BIZ_REQUEST, theirs, me);
        tell(() -> Rong.contact(myId, targetId, text, extra));
        return PellezoServer.ok(first ? PointsApi.award(server, myId, PointsApi.FIRST_FRIEND, "首次添加好友") : PointsApi.noReward());
    }

    private static JSONObject accept(PellezoServer server, JSONObject me, JSONObject mine) {
        boolean first = !hasAccepted(server, me.getString("UserId"));
        mine.put("JoinStatus", BE_INVITED_ACCEPTED);
        mine.put("ModifyTime", UserApi.now());
        JSONObject theirs = reverse(server, mine);
        if (theirs != null) {
            theirs.put("JoinStatus", INVITATION_ACCEPTED);
            theirs.put("IsUnreadMsg", "true");
            theirs.put("ModifyTime", UserApi.now());
            String extra = extra(BIZ_ACCEPTED, theirs, me);
            tell(() -> Rong.info(me.getString("UserId"), mine.getString("FriendUserId"),
                    me.getString("NickName") + "已接受你的好友请求，现在可以开始聊天了", extra));
        }
        return first ? PointsApi.award(server, me.getString("UserId"), PointsApi.FIRST_FRIEND, "成为TA的第一个好友") : PointsApi.noReward();
    }

    /** The extra of a friend notification: {"BizCode", "Data": the receiver's row as JSON text}. */
    private static String extra(int bizCode, JSONObject receiverRow, JSONObject from) {
        JSONObject data = new JSONObject(true);
        data.put("FriendId", receiverRow.getString("FriendId"));
        data.put("FriendUserId", from.getString("UserId"));
        data.put("FriendNickName", from.getString("NickName"));
        data.put("FriendUserPhoto", from.getString("Photo"));
        JSONObject o = new JSONObject(true);
        o.put("BizCode", bizCode);
        o.put("Data", data.toJSONString());
        return o.toJSONString();
    }

    /** Runs a delivery to the RongCloud stand-in; without an Android runtime (server run alone) it is dropped. */
    static void tell(Runnable delivery) {
        try {
            delivery.run();
        } catch (Throwable e) {
            // No app in this process to deliver to.
        }
    }

    /** Messages from one user to another through io.rong.imlib.InProcessHub (loaded only when used). */
    static class Rong {
        static void contact(String from, String to, String text, String extra) {
            ContactNotificationMessage m = ContactNotificationMessage.obtain("Request", from, to, text);
            m.setExtra(extra);
            deliver(from, to, m);
        }

        static void info(String from, String to, String text, String extra) {
            InformationNotificationMessage m = InformationNotificationMessage.obtain(text);
            m.setExtra(extra);
            deliver(from, to, m);
        }

        static void business(String from, String to, int bizCode, String data, String display) {
            deliver(from, to, new BusinessMessage(bizCode, data, display));
        }

        /** The robot's line in the user's chat with it, an app public service (FriendActionListener.onRobotChat). */
        static void service(String robot, String text) {
            Message m = Message.obtain(robot, Conversation.ConversationType.APP_PUBLIC_SERVICE, TextMessage.obtain(text));
            m.setSenderUserId(robot);
            InProcessHub.deliver(m);
        }

        private static void deliver(String from, String to, MessageContent content) {
            Message m = Message.obtain(to, Conversation.ConversationType.PRIVATE, content);
            m.setSenderUserId(from);
            m.setSentTime(System.currentTimeMillis());
            InProcessHub.deliver(m);
        }
    }

    /** The caller's Friend row named by its FriendId or by the friend's user id, or null. */
    static JSONObject rowOf(PellezoServer server, JSONObject me, String idOrUserId) {
        JSONObject row = server.table("friends").get(idOrUserId);
        if (row != null && me.getString("UserId").equals(row.getString("OwnerId"))) return row;
        return rowFor(server, me.getString("UserId"), idOrUserId);
    }

    static JSONObject rowFor(PellezoServer server, String ownerId, String friendUserId) {
        for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
            if (ownerId.equals(f.getString("OwnerId")) && f.getString("FriendUserId").equals(friendUserId)) return f;
        }
        return null;
    }

    private static JSONObject reverse(PellezoServer server, JSONObject row) {
        return rowFor(server, row.getString("FriendUserId"), row.getString("OwnerId"));
    }

    private static boolean hasAnyRow(PellezoServer server, String ownerId) {
        for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
            if (ownerId.equals(f.getString("OwnerId"))) return true;
        }
        return false;
    }

    private static boolean hasAccepted(PellezoServer server, String ownerId) {
        for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
            int s = f.getIntValue("JoinStatus");
            if (ownerId.equals(f.getString("OwnerId")) && (s == INVITATION_ACCEPTED || s == BE_INVITED_ACCEPTED)) return true;
        }
        return false;
    }

    private static JSONObject newRow(PellezoServer server, String ownerId, JSONObject friend, int status) {
        JSONObject f = new JSONObject(true);
        String id = server.newId();
        f.put("FriendId", id);
        f.put("FriendUserId", friend.getString("UserId"));
        f.put("FriendName", friend.getString("NickName"));
        f.put("JoinStatus", status);
        f.put("IsUnreadMsg", "false");
        f.put("PhotoName", friend.getString("PhotoName"));
        f.put("Photo", friend.getString("Photo"));
        f.put("ModifyTime", UserApi.now());
        f.put("OwnerId", ownerId);
        server.table("friends").put(id, f);
        return f;
    }

    private static String first(PellezoServer.Req req, String a, String b) {
        return req.param(a) != null ? req.param(a) : req.param(b);
    }
}
