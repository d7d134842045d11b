/*
 * Part of the replacement of the app's own server (see PellezoServer): SMS login codes, login,
 * logout and the user's profile (nickname, photo, QR code, user centre).
 * State: table "users" (UserId, Mobile, NickName, Token, RongCloudToken = UserId, Photo, PhotoName,
 * QrCode, Points, StoreId, StoreLogo, StoreName, IsStoreNearby, Latitude, Longitude, CreateTime,
 * LoginTime), table "smscodes" (id "<purpose>:<mobile>": Mobile, Purpose, Code, Time in ms;
 * purposes "login" and "withdraw"). Reads "moments" (UserId, MomentType) for the user centre counts.
 * Answers use the field names of com.pellezo.me.domain.UserModel.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class UserApi {

    /** MomentType of a plain moment (身边事) in "moments" rows; any other type counts as a store. */
    static final int MOMENT_TYPE_MOMENT = 1;
    /** An SMS code is good for this long, and for one use. */
    static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    private static final Random RANDOM = new Random();

    UserApi(PellezoServer server) {
        // The code is returned as Data, which LoginVerifyCodeCallback shows ("验证码为:").
        server.route("POST /sms/login/", req -> sendCode(server, "login", req.tail()));
        server.route("POST /user/login", req -> login(server, req));
        server.route("POST /user/logout", req -> {
            JSONObject me = server.user(req);
            if (me != null) me.remove("Token");
            return PellezoServer.ok(null);
        });
        server.route("POST /user/modifyuser", req -> {
            JSONObject me = server.user(req);
            if (me == null) return notLoggedIn();
            String nick = req.param("NickName");
            if (nick != null) {
                if (nick.trim().isEmpty()) return PellezoServer.fail(1, "请输入您的昵称");
                me.put("NickName", nick.trim());
            }
            syncFriendRows(server, me);
            if (nick != null) FriendApi.changed(server, me);
            return PellezoServer.ok(view(me, true));
        });
        // Multipart field "file"; Data is the URL of the stored photo.
        server.route("POST /user/uploadphoto", req -> {
            JSONObject me = server.user(req);
            if (me == null) return notLoggedIn();
            byte[] file = req.files.get("file");
            if (file == null || file.length == 0) return PellezoServer.fail(1, "请选择图像");
            String name = req.fileNames.get("file").replaceAll(".*[/\\\\]", "");
            String url = server.storeFile("/upload/photo/" + me.getString("UserId") + "/" + System.currentTimeMillis() + "_" + name, file);
            me.put("Photo", url);
            me.put("PhotoName", name);
            syncFriendRows(server, me);
            return PellezoServer.ok(url);
        });
        // /user: the caller; /user/{userId}: another user (no token, no mobile).
        server.route("/user", req -> {
            JSONObject me = server.user(req);
            return me == null ? notLoggedIn() : PellezoServer.ok(view(me, true));
        });
        server.route("/user/", req -> {
            JSONObject me = server.user(req), u = server.table("users").get(req.tail());
            if (u == null) return PellezoServer.fail(1, "用户不存在");
            return PellezoServer.ok(view(u, me != null && me == u));
        });
        // Raw JSON (MomentCountCallBack): the UserModel fields plus MomentCount and LandmarkCount.
        server.route("/user/usercenter", req -> {
            JSONObject me = server.user(req);
            JSONObject o = me == null ? new JSONObject(true) : view(me, true);
            int moments = 0, landmarks = 0;
            for (JSONObject m : new ArrayList<>(server.table("moments").values())) {
                if (me == null || !me.getString("UserId").equals(m.getString("UserId"))) continue;
                if (m.getIntValue("MomentType") == MOMENT_TYPE_MOMENT) moments++; else landmarks++;
            }
            o.put("MomentCount", moments);
            o.put("LandmarkCount", landmarks);
            o.put("Points", PointsApi.format(me == null ? 0 : me.getIntValue("Points")));
            return o;
        });
        // A friend's user info by user id (or by the caller's Friend row id), with the friendship.
        server.route("/user/friend/", req -> {
            JSONObject me = server.user(req);
            if (me == null) return notLoggedIn();
            JSONObject row = FriendApi.rowOf(server, me, req.tail());
            JSONObject u = server.table("users").get(row != null ? row.getString("FriendUserId") : req.tail());
            if (u == null) return PellezoServer.fail(1, "用户不存在");
            JSONObject o = view(u, false);
            if (row != null) {
                o.put("FriendId", row.getString("FriendId"));
                o.put("JoinStatus", row.getIntValue("JoinStatus"));
            }
            return PellezoServer.ok(o);
        });
    }

    /** Makes, keeps and returns a 6-digit code for the mobile (the reply's Data). */
    static String sendCode(PellezoServer server, String purpose, String mobile) {
        mobile = mobile.replace("/", "").trim();
        if (!mobile.matches("\\d{11}")) return PellezoServer.fail(1, "请正确输入您的手机号码");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JSONObject row = new JSONObject(true);
        row.put("Mobile", mobile);
        row.put("Purpose", purpose);
        row.put("Code", code);
        row.put("Time", System.currentTimeMillis());
        server.table("smscodes").put(purpose + ":" + mobile, row);
        return PellezoServer.ok(code);
    }

    /** True when the code is the one last sent for this mobile and purpose; it is used up. */
    static boolean checkCode(PellezoServer server, String purpose, String mobile, String code) {
        JSONObject row = server.table("smscodes").get(purpose + ":" + mobile);
        if (row == null || code == null || !code.trim().equals(row.getString("Code"))) return false;
        server.table("smscodes").remove(purpose + ":" + mobile);
        return System.currentTimeMillis() - row.getLongValue("Time") <= CODE_LIFE_MS;
    }

    private static String login(PellezoServer server, PellezoServer.Req req) {
        String mobile = String.valueOf(req.param("Mobile")).trim();
        if (!checkCode(server, "login", mobile, req.param("VerifyCode"))) return PellezoServer.fail(1, "验证码错误或已过期");
        JSONObject user = byMobile(server, mobile);
        JSONObject reward = null;
        if (user == null) {
            user = new JSONObject(true);
            String id = server.newId();
            user.put("UserId", id);
            user.put("Mobile", mobile);
            user.put("NickName", "");
            user.put("Photo", "");
            user.put("PhotoName", "");
            user.put("RongCloudToken", id);
            user.put("QrCode", qrCode(server, id, mobile));
            user.put("Points", 0);
            user.put("StoreId", "");
            user.put("StoreLogo", "");
            user.put("StoreName", "");
            user.put("IsStoreNearby", false);
            user.put("CreateTime", now());
            server.table("users").put(id, user);
            reward = PointsApi.award(server, id, PointsApi.FIRST_LOGIN, "首次登录");
        }
        user.put("Token", UUID.randomUUID().toString().replace("-", ""));
        user.put("Latitude", req.param("Latitude"));
        user.put("Longitude", req.param("Longitude"));
        user.put("LoginTime", now());
        JSONObject o = view(user, true);
        if (reward != null) o.putAll(reward);
        return PellezoServer.ok(o);
    }

    static JSONObject byMobile(PellezoServer server, String mobile) {
        for (JSONObject u : new ArrayList<>(server.table("users").values())) {
            if (u.getString("Mobile").equals(mobile)) return u;
        }
        return null;
    }

    /** A user in the UserModel shape; Token, RongCloudToken and Mobile only for the user itself. */
    static JSONObject view(JSONObject u, boolean self) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"UserId", "Mobile", "NickName", "Token", "Photo", "RongCloudToken", "PhotoName", "QrCode", "StoreId", "StoreLogo", "StoreName", "IsStoreNearby"}) {
            if (self || !(key.equals("Token") || key.equals("RongCloudToken") || key.equals("Mobile"))) o.put(key, u.get(key));
        }
        o.put("GetPoints", 0);
        o.put("GetMoney", 0);
        return o;
    }

    /** The name and photo that the user's friends see in their Friend rows. */
    static void syncFriendRows(PellezoServer server, JSONObject me) {
        for (JSONObject f : new ArrayList<>(server.table("friends").values())) {
            if (me.getString("UserId").equals(f.getString("FriendUserId"))) {
                f.put("FriendName", me.getString("NickName"));
                f.put("Photo", me.getString("Photo"));
                f.put("PhotoName", me.getString("PhotoName"));
            }
        }
    }

    static String notLoggedIn() {
        return PellezoServer.fail(2, "请先登录");
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The user's QR code (its content is the mobile, which the add-friend search takes) as a PNG. */
    private static String qrCode(PellezoServer server, String userId, String mobile) {
        try {
            BitMatrix m = new QRCodeWriter().encode(mobile, BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8, w = m.getWidth() * scale, h = m.getHeight() * scale;
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                pixels.write(0);
                for (int x = 0; x < w; x++) pixels.write(m.get(x / scale, y / scale) ? 0 : 255);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(head);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 0, 0, 0, 0});
            chunk(png, "IHDR", head.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(z)) {
                pixels.writeTo(out);
            }
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return server.storeFile("/upload/qrcode/" + userId + ".png", png.toByteArray());
        } catch (Throwable e) {
            return "";
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        d.writeInt(data.length);
        d.writeBytes(type);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ISO-8859-1"));
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
