/*
 * Drives the friend and chat screens under Robolectric against an in-process server, whose tables
 * the tests read back, and InProcessHub, which carries the chat messages. Each test first creates
 * its users with users(). It then either enters through start() or builds one activity directly,
 * and clicks views found by id or by their text. It waits on server rows, the local friend
 * database, toasts, dialogs or hub messages. A screen that the app starts is taken from the
 * previous activity's shadow and built by open(), so each test must follow the app's order of
 * screens. ask() resets the hub after every request, so chatWith() later returns only the messages
 * that the test itself caused.
 */
package com.pellezo.me;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.domain.Friend;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.activity.PhotoActivity;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.pellezo.me.view.RewardDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import io.rong.imlib.InProcessHub;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.*;

import static com.pellezo.database.dao.DbOperations.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Friends and chat between users that the server replacement holds. */
public class FriendsTest extends AppTest {

    /**
     * Users are numbered by their index here, and the number also ends the phone number. For
     * example, user 2 is 13900000002 with nickname 小白. The tests pass only numbers 1 to 4, so slot
     * 0 is never read.
     */
    static final String[] NAMES = {"", "小明", "小白", "小红", "小黑"};

    // ---- find and add a friend

    @Test
    public void aNumberFindsTheUserWhoIsAddedWithAGreeting() throws Exception {
        // User 1 (小明) is logged in, and user 2 (小白) is only signed up, because a positive number
        // is not befriended.
        UserModel b = users(1, 2)[2];
        MainActivity main = start();
        // row() climbs from the text "添加好友" up to the strip view tagged with a Friend, and that
        // view is the one clicked.
        row(main, "添加好友").performClick();
        FriendsAddActivity add = open(main, FriendsAddActivity.class);
        // No search button is pressed: a full number typed into et_phone is enough to show the
        // found user, so the test waits for ll_user_info to appear.
        type(add, R.id.et_phone, b.getMobile());
        waitFor("the user", () -> add.findViewById(R.id.ll_user_info).isShown());
        assertEquals("小白 加为好友", text(add, R.id.tv_nickname) + " " + text(add, R.id.btn_friend_action));
        add.findViewById(R.id.btn_friend_action).performClick();
        // The greeting dialog starts out filled with "我是" followed by the logged-in nickname, and
        // the test replaces it before confirming.
        EditText hello = ShadowDialog.getLatestDialog().findViewById(R.id.et_hello);
        assertEquals("我是小明", hello.getText().toString());
        hello.setText("你好，我是小明");
        click("确认");
        waitFor("the request", add::isFinishing);
        assertEquals("好友添加成功，请等待好友确认！", getTextOfLatestToast());
        // The request creates the server row owned by 小白, which keeps the edited greeting and
        // JoinStatus 3. The same greeting also reaches 小白 as the first TextMessage in the hub.
        JSONObject theirs = rows(b).get(0);
        assertEquals("你好，我是小明 3", theirs.getString("Greeting") + " " + theirs.getString("JoinStatus"));
        assertEquals("你好，我是小明", ((TextMessage) chatWith(b).get(0).getContent()).getContent());
    }

    /**
     * With -2 the two users are friends before the scan, so the add screen offers "发消息" instead of
     * adding, and pressing it goes straight into the chat.
     */
    @Test
    public void aScannedCodeOfAFriendOpensTheChat() throws Exception {
        UserModel b = users(1, -2)[2];
        start();
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        // Granting CAMERA beforehand lets ll_scan start the scanner for a result without asking
        // for the permission first.
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        add.findViewById(R.id.ll_scan).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // The scanner's reply carries the friend's mobile number under "result", which takes the
        // place of a number typed into et_phone.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", b.getMobile()));
        waitFor("the friend", () -> "发消息".equals(text(add, R.id.btn_friend_action)));
        assertEquals("TA已经是你的好友", text(add, R.id.tv_notice));
        add.findViewById(R.id.btn_friend_action).performClick();
        Intent chat = shadowOf(add).getNextStartedActivity();
        assertEquals("rong://com.pellezo.me/conversation/private?targetId=" + b.getUserId(), chat.getDataString());
        assertEquals("小白", ((Friend) chat.getSerializableExtra("friend")).getFriendName());
        assertTrue(add.isFinishing());
    }

    /**
     * Three refusals are followed by an invitation. The refusals must not write friend rows, and
     * the unknown number must lead to an SMS intent.
     */
    @Test
    public void anEmptyGreetingYourselfAndAFriendAreRefusedAndAnUnknownNumberInvited() throws Exception {
        UserModel[] u = users(1, 2);
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        // Each case holds the last digit of the number, the greeting and the toast expected. A
        // blank greeting to user 2 gives "和TA说句话吧", user 1's own number gives "不能添加自己为好友", and
        // user 2 after befriending gives "你们已经是好友了".
        for (String[] c : new String[][]{{"2", " ", "和TA说句话吧"}, {"1", "嗨", "不能添加自己为好友"}, {"2", "嗨", "你们已经是好友了"}}) {
            // Only the third case, whose toast starts with "你们", makes the two users friends
            // first, so the first two cases meet a stranger.
            if (c[2].startsWith("你们")) befriend(u[1], u[2]);
            type(add, R.id.et_phone, "1390000000" + c[0]);
            waitFor("the user", () -> add.findViewById(R.id.ll_user_info).isShown());
            add.findViewById(R.id.btn_friend_action).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_hello)).setText(c[1]);
            click("确认");
            waitFor(c[2], () -> c[2].equals(getTextOfLatestToast()));
            // The number is cleared after every case, so that the next case's number is typed into
            // an empty field.
            type(add, R.id.et_phone, "");
        }
        // Only befriend()'s request and acceptance left rows, one per owner, so the two refused
        // requests wrote nothing.
        assertEquals(2, server.table("friends").size());
        // 13900000009 belongs to nobody, so instead of a user the screen shows the invitation
        // dialog, and confirming it starts ACTION_SENDTO to smsto: plus that number.
        type(add, R.id.et_phone, "13900000009");
        waitFor("the invitation", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该用户还没有注册，发短信邀请TA加入吧") != null);
        click("确认");
        Intent sms = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:13900000009", sms.getAction() + " " + sms.getDataString());
    }

    // ---- the friend list

    @Test
    public void theFriendListFillsTheLocalFriends() throws Exception {
        // User 2 is a friend and user 3 only signs up. User 3 then asks user 1, so 小红 is the only
        // row with the new-friend mark.
        UserModel[] u = users(1, -2, 3);
        ask(u[3], u[1]);
        MainActivity main = start();
        assertEquals(View.GONE, row(main, "小白").findViewById(R.id.iv_new_friend).getVisibility());
        assertEquals(View.VISIBLE, row(main, "小红").findViewById(R.id.iv_new_friend).getVisibility());
        // 小黑 becomes a friend only after the map is open. Waiting for four rows in
        // SelectFriendsActivity lets the local list be checked afterwards, and it also holds 客服.
        // The names are sorted, so their order does not matter.
        befriend(u[1], signUp("13900000004", "小黑"));
        select(new Intent(), 4);
        assertEquals("客服 小白 小红 小黑", getFriends().stream().map(Friend::getFriendName).sorted().collect(Collectors.joining(" ")));
        // The pending request from 小红 keeps JoinStatus 3 in the local table.
        assertEquals(3, getFriendByUserId(u[3].getUserId()).getJoinStatus());
    }

    // ---- chat

    @Test
    public void theChatAcceptsMarksReadLogsWhatIsSentReportsAndDeletes() throws Exception {
        // 小明 (user 1) only signs up, and user 2 is the one logged in, so the request reaches the
        // device as unread.
        UserModel a = signUp("13900000001", "小明"), b = users(2)[2];
        ask(a, b);
        MainActivity main = start();
        assertEquals("true", getFriendByUserId(a.getUserId()).getIsUnreadMsg());
        // Opening the chat of a pending request accepts it. Locally JoinStatus becomes 4, and the
        // server rows become 2 for the asker and 4 for the receiver, with both unread marks
        // cleared.
        row(main, "小明").performClick();
        ChatActivity chat = open(main, ChatActivity.class);
        waitFor("the acceptance", () -> getFriendByUserId(a.getUserId()).getJoinStatus() == 4);
        assertEquals("2 4 false false", rows(a).get(0).getString("JoinStatus") + " " + rows(b).get(0).getString("JoinStatus")
                + " " + rows(b).get(0).getString("IsUnreadMsg") + " " + getFriendByUserId(a.getUserId()).getIsUnreadMsg());
        // Every sent line is also logged in the server's chats table with the receiver, MsgType 1
        // and the text.
        say(chat, "在吗");
        waitFor("the log", () -> server.table("chats").size() == 1);
        JSONObject line = server.table("chats").values().iterator().next();
        assertEquals(a.getUserId() + " 1 在吗", line.getString("ToUserId") + " " + line.getString("MsgType") + " " + line.getString("Content"));
        shadowOf(chat).clickMenuItem(R.id.action_report);
        assertTrue(Color.luminance(((TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "欺诈骗钱")).getCurrentTextColor()) < 0.5f);   // dark on the light panel
        click("提交");
        waitFor("the report", () -> "举报成功".equals(getTextOfLatestToast()));
        // No reason is tapped before "提交", so the feedback ends with the reason that was already
        // selected, 垃圾信息骚扰, after the friend's name and user code.
        assertTrue(server.table("feedback").values().iterator().next().getString("Content").endsWith(" 举报 小明(用户编码：" + a.getUserId() + ") 垃圾信息骚扰"));
        // Deleting from the chat menu removes both server rows and the local friend, and it closes
        // the chat.
        shadowOf(chat).clickMenuItem(R.id.action_delete);
        click("确认");
        waitFor("the deletion", chat::isFinishing);
        assertEquals("好友删除成功", getTextOfLatestToast());
        assertEquals(0, server.table("friends").size());
        assertNull(getFriendByUserId(a.getUserId()));
    }

    // ---- share and forward to friends

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMomentGoesToTheFriendFoundByNicknameAStoreAndAnImageToAll() throws Exception {
        // Users 2 and 3 are both friends. Three rows are expected in the selection list each time
        // it opens.
        UserModel[] u = users(1, -2, -3);
        // Business code 1 shares moment m1. The picture, content, time and address extras become
        // the rich message's title, body and image.
        SelectFriendsActivity select = select(new Intent().putExtra("select_friends_business_code", 1).putExtra("momentId", "m1")
                .putExtra("picture", "http://127.0.0.1:8099/p.png").putExtra("content", "今天天气很好")
                .putExtra("createTime", "2024-05-01 08:30:00").putExtra("detailAddress", "人民广场"), 3);
        ListView list = select.findViewById(R.id.lv_friend);
        // A nickname that matches nobody leaves ll_friend shown. "白" matches only 小白, so exactly
        // one row remains and it is checked.
        type(select, R.id.search_src_text, "小王");
        assertTrue(select.findViewById(R.id.ll_friend).isShown());
        type(select, R.id.search_src_text, "白");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.isShown());
        check(list, 0);
        send(select);
        assertEquals("分享成功", getTextOfLatestToast());
        RichContentMessage m = (RichContentMessage) chatWith(u[2]).get(0).getContent();
        // The body is the address, a blank line and createTime with its dashes turned into
        // slashes. The image is the picture URL unchanged.
        assertEquals("今天天气很好|人民广场\n\n2024/05/01 08:30:00|http://127.0.0.1:8099/p.png", m.getTitle() + "|" + m.getContent() + "|" + m.getImgUrl());
        JSONObject extra = JSON.parseObject(m.getExtra());
        // The extra JSON carries BizCode and the shared item's id as Data, here m1.
        assertEquals("11 m1", extra.getString("BizCode") + " " + extra.getString("Data"));
        // Only 小白 was checked, so 小红's conversation stays empty.
        assertTrue(chatWith(u[3]).isEmpty());
        // Business code 2 shares store s1, and code 3 shares an image file. Each time cb_all
        // checks every friend.
        select = select(new Intent().putExtra("select_friends_business_code", 2).putExtra("landmarkId", "s1")
                .putExtra("content", "好吃的店").putExtra("createTime", "2024-05-01 08:30:00").putExtra("detailAddress", "南京路"), 3);
        select.findViewById(R.id.cb_all).performClick();
        send(select);
        // The image shared by code 3 is a blank 400×300 PNG written to the cache directory.
        File file = new File(select.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        select = select(new Intent().putExtra("select_friends_business_code", 3).putExtra("filePath", file.getPath()), 3);
        select.findViewById(R.id.cb_all).performClick();
        send(select);
        // For users 2 and 3 the last two messages are the store share and then the image. The
        // image's thumbnail is 160 pixels wide, against the 400 of the file.
        for (int i = 2; i <= 3; i++) {
            List<Message> got = chatWith(u[i]);
            extra = JSON.parseObject(((RichContentMessage) got.get(got.size() - 2).getContent()).getExtra());
            assertEquals("13 s1", extra.getString("BizCode") + " " + extra.getString("Data"));
            assertEquals(160, BitmapFactory.decodeFile(((ImageMessage) got.get(got.size() - 1).getContent()).getThumUri().getPath()).getWidth());
        }
        // the picture opens from the chat
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("rong://com.pellezo.me/conversation/private?targetId=" + u[3].getUserId()))).setup().get();
        // populateItems lays out the list's rows so that getChildAt can return them. Row 1 is the
        // image line, and clicking it starts PhotoActivity.
        ListView messages = (ListView) find(chat.findViewById(R.id.fragment_chat), ListView.class);
        shadowOf(messages).populateItems();
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        ImageView photo = open(chat, PhotoActivity.class).findViewById(R.id.iv_photo);
        // The photo screen must show the picture at its full 400-pixel width, not the thumbnail.
        waitFor("the picture", () -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 400);
    }

    @Test
    public void aChatLineShowsItsSenderOpensItsLinkIsForwardedAndDeleted() throws Exception {
        UserModel[] u = users(1, -2, -3);
        u[1].setPhoto("http://127.0.0.1:8099/p.png"); // as the login screen demands
        // sharedLogin is called again with the photo set, so the logged-in user has one before the
        // map starts.
        MyApplication.sharedLogin(u[1]);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // the touch mode that a finger on the screen leaves
        MainActivity main = start();
        row(main, "小白").performClick();
        ChatActivity chat = open(main, ChatActivity.class);
        // The line contains a link, and each row renders as "sender: text".
        say(chat, "周末见 http://127.0.0.1:8099/w");
        ListView messages = (ListView) find(chat.findViewById(R.id.fragment_chat), ListView.class);
        shadowOf(messages).populateItems();
        assertEquals("小明: 周末见 http://127.0.0.1:8099/w", ((TextView) messages.getChildAt(0)).getText().toString());
        // Clicking the line opens its link. Idling runs the posted start, and the next activity
        // must be WebBrowseActivity with the URL under web_browse_link_tag.
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8099/w", open(main, WebBrowseActivity.class).getIntent().getStringExtra("web_browse_link_tag"));
        // Menu item 1 forwards the line. The selection screen is started from the application, not
        // from the chat, so it is read from the application's shadow.
        menu(messages, 1);
        SelectFriendsActivity select = select(shadowOf(chat.getApplication()).getNextStartedActivity(), 3);
        // Confirming with nothing checked only shows "请选择好友", so the screen stays open for the
        // check that follows.
        shadowOf(select).clickMenuItem(R.id.action_ok);
        assertEquals("请选择好友", getTextOfLatestToast());
        // Row 1 is 小红 (user 3), who receives the forwarded text. 小白's conversation keeps only the
        // original line.
        check(select.findViewById(R.id.lv_friend), 1);
        send(select);
        assertEquals("转发成功", getTextOfLatestToast());
        assertEquals("周末见 http://127.0.0.1:8099/w", ((TextMessage) chatWith(u[3]).get(0).getContent()).getContent());
        assertEquals(1, chatWith(u[2]).size());
        // Menu item 2 deletes the line both from the list and from the hub conversation, which is
        // why the sum is 0.
        menu(messages, 2);
        assertEquals(0, messages.getAdapter().getCount() + chatWith(u[2]).size());
    }

    // ---- pushes

    @Test
    public void friendPushesChangeTheLocalFriends() throws Exception {
        // Users 2 and 3 are strangers and user 4 is a friend. Every change below reaches the
        // device as a push.
        UserModel[] u = users(1, 2, 3, -4);
        UserModel b = u[2], c = u[3], d = u[4];
        MainActivity main = start();
        // 小白's request arrives as a local friend with JoinStatus 3, and its greeting becomes the
        // notification text.
        api(b.getToken(), "POST", "/friend/" + u[1].getUserId(), "Message", "你好");
        waitFor("the request", () -> getFriendByUserId(b.getUserId()) != null);
        assertEquals(3, getFriendByUserId(b.getUserId()).getJoinStatus());
        NotificationManager notes = main.getSystemService(NotificationManager.class);
        assertEquals("你好", shadowOf(notes).getAllNotifications().get(0).extras.getString("android.text"));
        // User 1 asks 小红, and 小红 answers with the same call in the other direction, which the
        // device records as JoinStatus 2.
        api(u[1].getToken(), "POST", "/friend/" + c.getUserId(), "Message", "嗨");
        api(c.getToken(), "POST", "/friend/" + u[1].getUserId());
        waitFor("the acceptance", () -> getFriendByUserId(c.getUserId()) != null);
        assertEquals(2, getFriendByUserId(c.getUserId()).getJoinStatus());
        // The acceptance made the map start a chat. That chat is built here so that the later
        // deletion by 小红 can be seen to finish it.
        ChatActivity chat = open(main, ChatActivity.class);
        api(d.getToken(), "POST", "/user/modifyuser", "NickName", "老黑");
        waitFor("the new name", () -> "老黑".equals(getFriendByUserId(d.getUserId()).getFriendName()));
        // A line from user 4, delivered from another device, marks that friend's row with
        // iv_new_message, under the name the rename push set.
        deliver(d, u[1], TextMessage.obtain("晚上好"));
        waitFor("the unread mark", () -> row(main, "老黑").findViewById(R.id.iv_new_message).getVisibility() == View.VISIBLE);
        api(c.getToken(), "POST", "/friend/delete/" + u[1].getUserId());
        waitFor("the deletion", () -> getFriendByUserId(c.getUserId()) == null);
        assertTrue(chat.isFinishing());
        assertNull(row(main, "小红"));
    }

    @Test
    public void awardBuildingAndWebPushesGiveTheirDialogsChangesAndNotifications() throws Exception {
        // Build b1 is placed on the server before start. The pushes below change its local
        // SolarEnergyStatus, first from a single object and then from an array.
        server.table("builds").put("b1", JSON.parseObject("{\"BuildId\":\"b1\",\"ModifyTime\":\"1700000000000\"}"));
        UserModel[] u = users(1, 4);
        MainActivity main = start();
        // Pushes that no app action triggers, delivered as the server would send them.
        deliver(u[4], u[1], new BusinessMessage(19, "{\"GetPoints\":20,\"GetMoney\":0.2}", "奖励"));
        waitFor("the award", () -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        deliver(u[4], u[1], new BusinessMessage(5, "{\"BuildingId\":\"b1\",\"SolarEnergyStatus\":2}", "一号楼发电中"));
        waitFor("the building", () -> Integer.valueOf(2).equals(getBuild("b1").getSolarEnergyStatus()));
        deliver(u[4], u[1], new BusinessMessage(7, "[{\"BuildingId\":\"b1\",\"SolarEnergyStatus\":3}]", ""));
        waitFor("the buildings", () -> Integer.valueOf(3).equals(getBuild("b1").getSolarEnergyStatus()));
        deliver(u[4], u[1], new BusinessMessage(90, "http://127.0.0.1:8099/news", "新消息"));
        NotificationManager notes = main.getSystemService(NotificationManager.class);
        // The link push posts its notification under id Integer.MIN_VALUE. Its PendingIntent's
        // saved intent carries the URL under web_browse_link_tag.
        waitFor("the web notification", () -> shadowOf(notes).getNotification(Integer.MIN_VALUE) != null);
        Intent web = shadowOf(shadowOf(notes).getNotification(Integer.MIN_VALUE).contentIntent).getSavedIntent();
        assertEquals("http://127.0.0.1:8099/news", web.getStringExtra("web_browse_link_tag"));
    }

    @Test
    public void aChatOpensOnAPhoneSetToTurkish() throws Exception {
        UserModel[] u = users(1, -2);
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr", "TR"));
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse("rong://com.pellezo.me/conversation/private?targetId=" + u[2].getUserId()))).setup().get();
            assertFalse(chat.isFinishing());
        } finally {
            // The default locale is restored in finally, so that the tests which follow run under
            // the original locale even when this one fails.
            java.util.Locale.setDefault(locale);
        }
    }

    // ---- helpers

    /** Users by number (NAMES), the first logged in here; a negative number is also its friend. */
    UserModel[] users(int me, int... others) throws Exception {
        // The array is sized by NAMES, so each user sits at its own number. Others are signed up
        // first, the logged-in user comes last, and the negatives are then befriended. For
        // example, users(1, -2, 3) fills u[2] with 小白 and u[3] with 小红, logs in u[1], and makes 1
        // and 2 friends.
        UserModel[] u = new UserModel[NAMES.length];
        for (int i : others) u[Math.abs(i)] = signUp("1390000000" + Math.abs(i), NAMES[Math.abs(i)]);
        u[me] = loggedIn("1390000000" + me, NAMES[me]);
        for (int i : others) if (i < 0) befriend(u[me], u[-i]);
        return u;
    }

    /** The program's start: StartActivity, then the map screen it opens. */
    static MainActivity start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity only looks at the started intent without taking it, so open()
        // can still take and check it.
        waitFor("the map", () -> shadowOf(start).peekNextStartedActivity() != null);
        return open(start, MainActivity.class);
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // This takes the next started intent off the shadow's queue. Its class must be the one
        // expected, and it is then built through create, start and resume.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static SelectFriendsActivity select(Intent extras, int friends) throws Exception {
        // setClassName aims any intent at SelectFriendsActivity, whether it is a bare one or one
        // the app started. The wait then requires exactly `friends` rows.
        SelectFriendsActivity select = Robolectric.buildActivity(SelectFriendsActivity.class,
                extras.setClassName("com.pellezo.me", SelectFriendsActivity.class.getName())).setup().get();
        waitFor("the list", () -> ((ListView) select.findViewById(R.id.lv_friend)).getAdapter().getCount() == friends);
        return select;
    }

    /** Long-presses the first chat line and picks the menu's item. */
    static void menu(ListView messages, int item) {
        // The rows are laid out before long-pressing row 0. After idling, the long-press menu is
        // the latest AlertDialog, and its list is populated so that clickOnItem can reach the item
        // index.
        shadowOf(messages).populateItems();
        messages.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu.getListView()).populateItems();
        shadowOf(menu).clickOnItem(item);
    }

    static void check(ListView list, int row) {
        shadowOf(list).populateItems();
        // Row indexes count laid-out children, and the click goes to the row's cb_firend checkbox.
        list.getChildAt(row).findViewById(R.id.cb_firend).performClick();
    }

    static void send(SelectFriendsActivity select) {
        shadowOf(select).clickMenuItem(R.id.action_ok);
        // Idling two seconds of looper time lets delayed sending and closing run, and afterwards
        // the screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(select.isFinishing());
    }

    static void say(ChatActivity chat, String text) {
        ((EditText) find(chat.findViewById(R.id.fragment_chat), EditText.class)).setText(text);
        // The chat fragment's first EditText takes the text, and then the "发送" button is clicked.
        find(chat.findViewById(R.id.fragment_chat), "发送").performClick();
    }

    static void befriend(UserModel a, UserModel b) throws Exception {
        // The first ask is the request and the second, in the opposite direction, is its
        // acceptance.
        ask(a, b);
        ask(b, a);
    }

    /** A friend request (or acceptance) whose pushes are dropped. */
    static void ask(UserModel from, UserModel to) throws Exception {
        api(from.getToken(), "POST", "/friend/" + to.getUserId(), "Message", "你好");
        // Pushes from the request run on the main looper first, and the hub is reset after them.
        shadowOf(Looper.getMainLooper()).idle();
        InProcessHub.reset();
    }

    static List<Message> chatWith(UserModel u) {
        return InProcessHub.getMessages(ConversationType.PRIVATE, u.getUserId());
    }

    /** A message sent on another device. */
    static void deliver(UserModel from, UserModel to, MessageContent content) {
        // The message is addressed to `to` and marked as sent by `from`, as if it arrived from the
        // sender's own device.
        Message m = Message.obtain(to.getUserId(), ConversationType.PRIVATE, content);
        m.setSenderUserId(from.getUserId());
        InProcessHub.deliver(m);
    }

    List<JSONObject> rows(UserModel owner) {
        // These are the server friend rows whose OwnerId is this user, in any order.
        return server.table("friends").values().stream().filter(f -> owner.getUserId().equals(f.getString("OwnerId"))).collect(Collectors.toList());
    }

    /** The map screen's friend row showing the name, or null. */
    static View row(Activity main, String name) {
        // The search goes from the text up to the nearest ancestor tagged with a Friend. The
        // result is null when no view in view_friend shows that text.
        View v = find(main.findViewById(R.id.view_friend), name);
        while (v != null && !(v.getTag() instanceof Friend)) v = (View) v.getParent();
        return v;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest dialog is searched, so a button with the same text on the activity is never
     * clicked.
     */
    static void click(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static View find(View v, Object what) {
        // A Class argument matches any instance of it. Anything else matches a TextView, buttons
        // included, whose text equals it. The search is depth-first in child order and the first
        // match wins: for example, EditText.class finds the chat's input before any later one.
        if (what instanceof Class ? ((Class<?>) what).isInstance(v) : v instanceof TextView && what.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), what);
            if (f != null) return f;
        }
        return null;
    }
}
