/*
 * Part of the replacement of the app's own server (see PellezoServer): points (金米), their
 * history, cashing them out to Alipay, and the store authentication fee paid through Alipay.
 * Points rules (award(...) is called by the parts named):
 *   FIRST_LOGIN  20  a new user's first login (UserApi)
 *   POST         10  posting a moment or a store (moment/store part)
 *   PRAISE        2  praising someone else's moment or store, to the one who praises
 *   COMMENT       3  commenting on someone else's moment or store, to the one who comments
 *   APPEND        5  appending to a moment or a store (moment/store part)
 *   FIRST_FRIEND 10  a user's first friend request sent, and first request accepted (FriendApi)
 * 100 points make 1 yuan (PARAM_POINTS_ONE_YUAN).
 * State: the user's balance is "Points" (int) in its "users" row; table "pointslog", rows in the
 * shape of com.pellezo.me.domain.IntegralModel (PointsLogId, UserId, OpDateTime, TranType "1",
 * TranDetail, TargetAcctId, TargetAcctCode, TargertAcctType, TranPoints "10.00", SourceStoreId,
 * SourceStroeLogo, SouceStoreName, ExtraInfo); table "withdrawals" (WithdrawId, UserId, AcctType,
 * AcctCode, WithdrawAmount in points, Money in yuan, Status, CreateTime); table "payments"
 * (PaymentId, UserId, OrderId = the store's MomentId, TradeType, ChannelId, Amount, PayInfo,
 * Paid, CreateTime, PayTime). A paid store fee sets AuthStatus = AUTH_PASS on the store's row in
 * "moments" or "stores" (keyed by MomentId), if the store part keeps it there.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class PointsApi {

    static final int FIRST_LOGIN = 20, POST = 10, APPEND = 5, PRAISE = 2, COMMENT = 3, FIRST_FRIEND = 10;
    /** Store AuthStatus after the fee is paid (1 is "not authenticated yet", see AuthActivity). */
    static final int AUTH_PASS = 2;
    private static final String STORE_NAME = "身边";

    PointsApi(PellezoServer server) {
        // Raw JinMi {"Points": "120.00"} (JinMiCallback, PointsCallBack drop the last 3 chars).
        server.route("/points/getpoints", req -> {
            JSONObject me = server.user(req), o = new JSONObject(true);
            o.put("Points", format(me == null ? 0 : me.getIntValue("Points")));
            return o;
        });
        // Raw IntegralListModel page of the caller's points log, newest first, 20 a page.
        server.route("/points/getpointshistory", req -> {
            JSONObject me = server.user(req);
            req.params.putIfAbsent("pageSize", "20");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : new ArrayList<>(server.table("pointslog").values())) {
                if (me != null && me.getString("UserId").equals(p.getString("UserId"))) rows.add(0, p);
            }
            return PellezoServer.page(rows, req);
        });
        // The code for cashing out: /sms/withdrawpoints//{mobile} (the URL already ends with "/").
        server.route("POST /sms/withdrawpoints/", req -> UserApi.sendCode(server, "withdraw", req.tail()));
        // AcctType, AcctCode (Alipay account), WithdrawAmount (points), VerifyCode; Msg is shown.
        server.route("POST /points/withdraw", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            int amount = req.intParam("WithdrawAmount", 0);
            String account = req.param("AcctCode");
            if (amount <= 0) return PellezoServer.fail(1, "请输入正确金额");
            if (account == null || account.trim().isEmpty()) return PellezoServer.fail(1, "请输入支付宝账号");
            synchronized (me) {
                if (amount > me.getIntValue("Points")) return PellezoServer.fail(1, "金米余额不足");
                if (!UserApi.checkCode(server, "withdraw", me.getString("Mobile"), req.param("VerifyCode"))) return PellezoServer.fail(1, "验证码错误或已过期");
                me.put("Points", me.getIntValue("Points") - amount);
            }
            JSONObject w = new JSONObject(true);
            String id = server.newId();
            w.put("WithdrawId", id);
            w.put("UserId", me.getString("UserId"));
            w.put("AcctType", req.param("AcctType"));
            w.put("AcctCode", account.trim());
            w.put("WithdrawAmount", amount);
            w.put("Money", amount / (double) pointsPerYuan(server));
            w.put("Status", "submitted");
            w.put("CreateTime", UserApi.now());
            server.table("withdrawals").put(id, w);
            return PellezoServer.result(0, "兑现申请已提交，" + format(amount / (double) pointsPerYuan(server)) + "元将转入您的支付宝", w);
        });
        // TradeType, ChannelId, OrderId (the store's MomentId): Data is PayModel {"PayInfo": the
        // order string that Ali.pay hands to Alipay's PayTask}.
        server.route("POST /payment", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            String order = req.param("OrderId");
            if (order == null || order.isEmpty()) return PellezoServer.fail(1, "订单不存在");
            JSONObject store = store(server, order);
            if (store != null && store.getIntValue("AuthStatus") == AUTH_PASS) return PellezoServer.fail(1, "该店已认证");
            JSONObject p = new JSONObject(true);
            String id = server.newId();
            String amount = String.valueOf(server.common.config.get("PARAM_STORE_AUTH_MONEY"));
            String info = "partner=\"pellezo\"&seller_id=\"pay@pellezo\"&out_trade_no=\"" + id + "\"&subject=\"身边店认证\"&body=\"店铺认证费\""
                    + "&total_fee=\"" + amount + "\"&notify_url=\"" + server.origin() + PellezoServer.BASE + "/payment/notify\""
                    + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            info += "&sign=\"" + sign(info) + "\"&sign_type=\"RSA\"";
            p.put("PaymentId", id);
            p.put("UserId", me.getString("UserId"));
            p.put("OrderId", order);
            p.put("TradeType", req.param("TradeType"));
            p.put("ChannelId", req.param("ChannelId"));
            p.put("Amount", amount);
            p.put("PayInfo", info);
            p.put("Paid", false);
            p.put("CreateTime", UserApi.now());
            server.table("payments").put(id, p);
            JSONObject o = new JSONObject(true);
            o.put("PayInfo", info);
            return PellezoServer.ok(o);
        });
        // The payment service's asynchronous notice for the order string's out_trade_no (the
        // PaymentId), as its notify_url names: trade_status TRADE_SUCCESS marks the payment paid.
        server.route("POST /payment/notify", req -> {
            JSONObject p = server.table("payments").get(req.param("out_trade_no"));
            if (p == null || !"TRADE_SUCCESS".equals(req.param("trade_status"))) return PellezoServer.fail(1, "fail");
            p.put("Paid", true);
            p.put("PayTime", UserApi.now());
            return PellezoServer.ok(null);
        });
        // TradeType, ChannelId, OrderId: answers from the stored payments; only a paid one (notified
        // above) for this user's order authenticates the store.
        server.route("POST /payment/verify", req -> {
            JSONObject me = server.user(req);
            if (me == null) return UserApi.notLoggedIn();
            for (JSONObject p : new ArrayList<>(server.table("payments").values())) {
                if (me.getString("UserId").equals(p.getString("UserId")) && p.getString("OrderId").equals(req.param("OrderId"))
                        && p.getBooleanValue("Paid")) {
                    JSONObject store = store(server, p.getString("OrderId"));
                    if (store != null) store.put("AuthStatus", AUTH_PASS);
                    return PellezoServer.ok(null);
                }
            }
            return PellezoServer.fail(1, "未查到支付结果");
        });
    }

    /**
     * Gives a user points for something done (see the rules above) and logs it. Returns the reward
     * in the shape the app's reward dialogs read (ComentIntegralModel, AddFriendCallback,
     * FriendJoinCallback, MomentModel): GetPoints, GetMoney, StoreId, StoreName, StoreLogo,
     * StoredLogo, IsStoreNearby. Put it (or its fields) into the reply of the action.
     */
    static JSONObject award(PellezoServer server, String userId, int points, String reason) {
        return award(server, userId, points, reason, null);
    }

    /**
     * The rule of an action ("moment", "store", "append", "praise", "comment") applied to the user,
     * logged with the source's id; returns the points given (0 for an unknown action).
     */
    static int award(PellezoServer server, JSONObject user, String action, String sourceId) {
        int points = "moment".equals(action) || "store".equals(action) ? POST : "append".equals(action) ? APPEND
                : "praise".equals(action) ? PRAISE : "comment".equals(action) ? COMMENT : 0;
        String reason = "moment".equals(action) ? "发布身边事" : "store".equals(action) ? "发布身边店" : "append".equals(action) ? "追加内容"
                : "praise".equals(action) ? "点赞" : "评论";
        return user == null ? 0 : give(server, user.getString("UserId"), points, reason, null, sourceId).getIntValue("GetPoints");
    }

    /** award(server, userId, points, reason) naming the store that gives it (StoreId, StoreName, StoreLogo), or null. */
    static JSONObject award(PellezoServer server, String userId, int points, String reason, JSONObject store) {
        return give(server, userId, points, reason, store, "");
    }

    private static JSONObject give(PellezoServer server, String userId, int points, String reason, JSONObject store, String extra) {
        JSONObject user = server.table("users").get(userId);
        if (user == null || points <= 0) return noReward();
        synchronized (user) {
            user.put("Points", user.getIntValue("Points") + points);
        }
        String storeId = store == null ? "" : store.getString("StoreId");
        String storeName = store == null || store.getString("StoreName") == null ? STORE_NAME : store.getString("StoreName");
        String storeLogo = store == null ? "" : store.getString("StoreLogo");
        JSONObject log = new JSONObject(true);
        String id = server.newId();
        log.put("PointsLogId", id);
        log.put("UserId", userId);
        log.put("OpDateTime", UserApi.now());
        log.put("TranType", "1");
        log.put("TranDetail", reason);
        log.put("TargetAcctId", userId);
        log.put("TargetAcctCode", user.getString("Mobile"));
        log.put("TargertAcctType", "1");
        log.put("TranPoints", format(points));
        log.put("SourceStoreId", storeId);
        log.put("SourceStroeLogo", storeLogo);
        log.put("SouceStoreName", storeName);
        log.put("ExtraInfo", extra);
        server.table("pointslog").put(id, log);
        return reward(points, points / (double) pointsPerYuan(server), storeId, storeName, storeLogo);
    }

    /** A reward of nothing, for replies that carry one. */
    static JSONObject noReward() {
        return reward(0, 0, "", STORE_NAME, "");
    }

    private static JSONObject reward(int points, double money, String storeId, String storeName, String storeLogo) {
        JSONObject o = new JSONObject(true);
        o.put("GetPoints", points);
        o.put("GetMoney", money);
        o.put("StoreId", storeId);
        o.put("StoreName", storeName);
        o.put("StoreLogo", storeLogo);
        o.put("StoredLogo", storeLogo);
        o.put("IsStoreNearby", false);
        return o;
    }

    /** Points as the app shows them after dropping the last 3 characters: 120 -> "120.00". */
    static String format(double points) {
        return String.format("%.2f", points);
    }

    static int pointsPerYuan(PellezoServer server) {
        try {
            return Integer.parseInt(String.valueOf(server.common.config.get("PARAM_POINTS_ONE_YUAN")));
        } catch (Exception e) {
            return 100;
        }
    }

    private static JSONObject store(PellezoServer server, String momentId) {
        JSONObject s = server.table("moments").get(momentId);
        return s != null ? s : server.table("stores").get(momentId);
    }

    /** The order string's signature (a digest with the server's key, standing in for RSA). */
    private static String sign(String info) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(("pellezo-server-key&" + info).getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(d);
    }
}
