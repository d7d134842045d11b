/*
 * Drives the app's home screen through Robolectric, acting as a user would and checking what
 * follows. Each test starts the app through main(), which runs the launch activity until it starts
 * another screen, then builds MainActivity from that recorded intent. The tests click views, tap
 * drawer rows by their shown text and feed back activity results. They then check the visible
 * views and toasts, the next started intent, and the server's tables or the local database. Chat
 * and business pushes go in through InProcessHub.deliver, and their notifications are read back
 * from the shadow NotificationManager.
 */
package com.pellezo.me;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumFriendStatus;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.pellezo.me.view.PellezoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import io.rong.imlib.InProcessHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen around the map: menu, random moments, guide, message tip and pushes, friend strip, back. */
public class HomeTest extends AppTest {

    /** The program's start: StartActivity, then the MainActivity it opens. */
    static MainActivity main() throws Exception {
        // setup() runs create, start and resume. The launch screen opens the map only later, so
        // the next line polls for it.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Peeking leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitFor("the map", () -> shadowOf(start).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search for the first TextView, or subclass such as a Button or EditText, whose
     * whole text equals the argument. Children are searched in index order, so with duplicates the
     * earliest in that order wins, and null means no match anywhere below root.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        // The loop condition checks instanceof on every pass, so for a leaf view the loop body
        // never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view that shows the text (or its nearest ancestor that has a click listener). */
    static void tap(View root, String text) {
        // Fails with the missing text in the message rather than with a null pointer further down.
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The climb above matters because a label is often a plain TextView inside a clickable
        // row, and clicking the label alone would fire nothing.
        view.performClick();
    }

    /**
     * Takes the latest dialog and asserts it is still showing, so a closed dialog fails here. The
     * decor view lets find and findViewById search the whole dialog window.
     */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls rather than asserting once, for toasts that appear only after a server reply. Only the
     * latest toast is seen, so one replaced before a check passes unnoticed.
     */
    static void toast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the drawer row with this title, as its adapter makes it. */
    static void menu(Activity a, String title) {
        // Each row is built from the adapter with a null convertView instead of read from the
        // ListView's children. This finds rows that are off screen or not laid out, but a tap
        // works only if the adapter itself sets the click listener.
        ListView list = (ListView) a.findViewById(R.id.lv_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Every matching row is tapped, not only the first.
            if (find(row, title) != null) tap(row, title);
        }
    }

    /**
     * Consumes the next started activity intent and asserts its class. The names are compared, so
     * a screen that never started reports null as the actual value instead of throwing. The intent
     * is returned for checks on its extras.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /**
     * Builds a private-conversation message whose target is the recipient's user id, sets the
     * sender, and passes it to InProcessHub.deliver.
     */
    static void deliver(String from, UserModel to, MessageContent content) {
        Message message = Message.obtain(to.getUserId(), Conversation.ConversationType.PRIVATE, content);
        message.setSenderUserId(from);
        InProcessHub.deliver(message);
    }

    // ---- drawer menu

    @Test
    public void menuShowsTheUserAndPointsAndEditsTheNickname() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        // The server row gets its points before the screen opens, so the drawer's first fetch
        // returns 120.
        server.table("users").get(me.getUserId()).put("Points", 120);
        MainActivity m = main();
        assertEquals("小明", text(m, R.id.tv_menu_nick));
        waitFor("the points", () -> text(m, R.id.tv_menu_points).equals("金米 120"));

        // Opens the drawer so its nickname label can be clicked.
        m.findViewById(R.id.iv_submenu).performClick();
        m.findViewById(R.id.tv_menu_nick).performClick();
        ((EditText) dialog().findViewById(R.id.et_user_nick)).setText("   ");
        // A nickname of three spaces must be refused with the prompt toast. This is asserted at
        // once, with no wait.
        tap(dialog(), "确认");
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());

        m.findViewById(R.id.tv_menu_nick).performClick();
        ((EditText) dialog().findViewById(R.id.et_user_nick)).setText("大明");
        tap(dialog(), "确认");
        // The accepted name needs a server round trip, so this waits for the success toast before
        // checking.
        toast("昵称修改成功");
        // The new name must reach three places: the server row, the drawer label and the user
        // cached in MyApplication.
        assertEquals("大明", server.table("users").get(me.getUserId()).getString("NickName"));
        assertEquals("大明", text(m, R.id.tv_menu_nick));
        assertEquals("大明", MyApplication.getUser_2().getNickName());
    }

    @Test
    public void menuUploadsThePickedPhoto() throws Exception {
        UserModel me = loggedIn("13800000002", "小红");
        MainActivity m = main();
        m.findViewById(R.id.riv_menu_photo).performClick();
        // The picker intent is kept so the two results below can be delivered against it.
        Intent pick = next(m, me.iwf.photopicker.PhotoPickerActivity.class);

        File empty = new File(m.getCacheDir(), "empty.jpg");
        // A zero-byte file, which the upload must reject while leaving the Photo column empty.
        new FileOutputStream(empty).close();
        // receiveResult calls the activity's onActivityResult with this intent and code, as the
        // picker would on return.
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, picked(empty));
        toast("图像上传失败");
        assertEquals("", server.table("users").get(me.getUserId()).getString("Photo"));

        File photo = new File(m.getCacheDir(), "me.jpg");
        // An 8×8 black JPEG: a real image, so this upload succeeds.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(m).receiveResult(pick, Activity.RESULT_OK, picked(photo));
        toast("图像上传成功");
        String url = server.table("users").get(me.getUserId()).getString("Photo");
        // The stored URL must end in the file name and match the cached user's photo.
        assertTrue(url.endsWith("me.jpg") && url.equals(MyApplication.getUser_2().getPhoto()));
    }

    /**
     * The result shape the menu's photo handling reads: one path in a SELECTED_PHOTOS string list.
     */
    private static Intent picked(File file) {
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(file.getPath())));
    }

    @Test
    public void menuItemsOpenTheirScreensAndHsMovesTheMap() throws Exception {
        loggedIn("13800000003", "小刚");
        MainActivity m = main();
        // Pairs of drawer title and expected screen, checked in this order.
        Object[][] rows = {{"个人中心", MyCenterActivity.class}, {"消息中心", MessageCenterActivity.class},
                {"我的金米", IntegralActivity.class}, {"我的收藏", MyCollectActivity.class}, {"收藏的建筑", CollectionActivity.class},
                {"我身边的事", ThingsAroundActivity.class}, {"我的店铺", ShopkeeperActivity.class},
                {"晴川推荐", RecommendActivity.class}, {"排行榜", RankActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] row : rows) {
            menu(m, (String) row[0]);
            // next consumes the intent, so each pass sees only the screen its own row started.
            next(m, (Class<?>) row[1]);
        }
        // The points label is a second way into IntegralActivity.
        m.findViewById(R.id.tv_menu_points).performClick();
        next(m, IntegralActivity.class);

        MyApplication.mMapView.setCenterCoordinate(new LatLng(30.26, 120.15));   // the user has panned away
        menu(m, "回到HS");
        // Moving the map starts no screen.
        assertNull(shadowOf(m).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the camera's 2 s flight
        LatLng center = MyApplication.mMapView.getCenterCoordinate();   // HS, shifted a little by the map's offsets
        // Tolerances are 0.01° of latitude and 0.02° of longitude around the HS coordinates from
        // resources.
        assertEquals(Double.parseDouble(m.getString(R.string.hs_latitude)), center.getLatitude(), 0.01);
        assertEquals(Double.parseDouble(m.getString(R.string.hs_longitude)), center.getLongitude(), 0.02);
    }

    // ---- random moments and the panel's buttons

    @Test
    public void randomMomentsShowInTurnRefetchWhenFewRemainAndOpenTheirDetails() throws Exception {
        UserModel other = signUp("13900000001", "路人");
        // Five moments by another user, so the first random batch holds exactly five.
        for (int i = 1; i <= 5; i++) publish(other, "身边事" + i);
        MainActivity m = main();
        PellezoView view = (PellezoView) m.findViewById(R.id.view_pellezo);
        // Reads the view's private list until the first fetch has filled it.
        waitFor("the first batch", () -> moments(view).size() == 5);

        Set<String> shown = new HashSet<>();
        // Five clicks show five cards. A sixth moment is posted before the third click, so the
        // fetch that click sets off returns six.
        for (int i = 0; i < 5; i++) {
            if (i == 2) publish(other, "身边事6");   // the third card asks for more
            m.findViewById(R.id.btn_pellezo_third).performClick();
            shown.add(text(m, R.id.tv_content));
        }
        // Five distinct contents mean no card repeated within the batch.
        assertEquals(5, shown.size());
        waitFor("the next batch", () -> moments(view).size() == 6);
        m.findViewById(R.id.btn_pellezo_third).performClick();   // the new batch starts from its first card
        // After the refetch, the card shown is element 0 of the new list.
        assertEquals(((MomentModel) moments(view).get(0)).getMomentContent(), text(m, R.id.tv_content));

        // Clicking the panel's first child opens the current moment. The moment_id extra must
        // point to the server row with the shown content.
        view.getChildAt(0).performClick();
        String id = next(m, MomentDetailsActivity.class).getStringExtra("moment_id");
        assertEquals(text(m, R.id.tv_content), server.table("moments").get(id).getString("MomentContent"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> moments(PellezoView view) throws Exception {
        Field field = PellezoView.class.getDeclaredField("listMoment");
        field.setAccessible(true);
        return (List<Object>) field.get(view);
    }

    private static String publish(UserModel user, String content) throws Exception {
        // Posts a type-1 moment at fixed coordinates, then parses the result's data as JSON and
        // returns its MomentId.
        return JSON.parseObject(MessageResult.parse(api(user.getToken(), "POST", "/moment", "MomentContent", content,
                "MomentType", "1", "Latitude", "31.23", "Longitude", "121.47")).getData()).getString("MomentId");
    }

    @Test
    public void panelButtonsOpenMomentsAndReserveAndCloseWithNobodyLoggedIn() throws Exception {
        // Nobody is logged in here, so the panel buttons must work for a visitor.
        MainActivity m = main();
        m.findViewById(R.id.btn_pellezo_first).performClick();
        next(m, MomentActivity.class);
        m.findViewById(R.id.btn_pellezo_second).performClick();
        Intent reserve = next(m, PellezoReserveActivity.class);
        PellezoReserveActivity screen = Robolectric.buildActivity(PellezoReserveActivity.class, reserve).setup().get();
        // The reserve screen is built only to check its action bar title, with spaces trimmed.
        assertEquals("预约", screen.getSupportActionBar().getTitle().toString().trim());

        m.findViewById(R.id.iv_pellezo_close).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.ll_pellezo).getVisibility());
    }

    // ---- home guide

    @Test
    public void homeGuideShowsOnceAndIsTappedThrough() throws Exception {
        MainActivity m = main();
        int[] steps = {R.id.iv_guide_publish_things, R.id.iv_guide_expand_the_buddy_list, R.id.iv_guide_discover_more};
        // Before any tap the third guide image is hidden, so the images show one at a time, in
        // order.
        assertEquals(View.GONE, m.findViewById(steps[2]).getVisibility());
        for (int step : steps) {   // one image at a time
            assertEquals(View.VISIBLE, m.findViewById(step).getVisibility());
            m.findViewById(step).performClick();
            // Hiding a step reveals the next, which the following pass asserts is visible.
            assertEquals(View.GONE, m.findViewById(step).getVisibility());
        }
        // Finishing the guide writes "true" under home_guide in the local database.
        assertEquals("true", DbOperations.getSysData("home_guide").getSysValue());
        // Lets queued fragment transactions run before the guide fragment's removal is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(m.getFragmentManager().findFragmentById(R.id.rl_guide));   // the finished guide is gone

        // A second start shows no guide.
        assertNull(main().findViewById(R.id.iv_guide_publish_things));
        SharedHelper.put("home_guide", false);   // the preference is gone, the database still says it was shown
        assertNull(main().findViewById(R.id.iv_guide_publish_things));
        // The guide stays hidden with the preference false, and the preference is back to true:
        // the database flag decides and restores the preference.
        assertEquals(true, SharedHelper.get("home_guide", false));
    }

    // ---- message tip and pushes

    @Test
    public void chatMessagesShowTheTipUntilTheFriendPanelOpens() throws Exception {
        UserModel me = loggedIn("13800000011", "小明");
        UserModel friend = signUp("13800000012", "小红");
        MainActivity m = main();
        View tip = m.findViewById(R.id.view_message_tip);
        deliver(friend.getUserId(), me, TextMessage.obtain("在吗"));
        // Waits because the tip appears only after the delivered message is handled.
        waitFor("the tip", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals("有1条新消息", text(m, R.id.tv_message_tip));
        deliver(friend.getUserId(), me, TextMessage.obtain("在吗？"));
        waitFor("the second", () -> text(m, R.id.tv_message_tip).equals("有2条新消息"));

        tip.performClick();
        // Clicking the tip opens the friend panel and hides the tip.
        assertEquals(View.VISIBLE, m.findViewById(R.id.ll_friend).getVisibility());
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void friendPushesAddAndRemoveFriendsOnTheStrip() throws Exception {
        UserModel me = loggedIn("13800000021", "小明");
        UserModel other = signUp("13800000022", "小红");
        MainActivity m = main();
        View strip = m.findViewById(R.id.view_friend);
        // A friend request sent through the server must reach this screen as a push.
        api(other.getToken(), "POST", "/friend/" + me.getUserId(), "Message", "我是小红");
        waitFor("the request", () -> find(strip, "小红") != null);
        // The pending friend's row carries the new-friend badge, found beside the name view under
        // the same parent.
        assertEquals(View.VISIBLE, ((View) find(strip, "小红").getParent()).findViewById(R.id.iv_new_friend).getVisibility());
        // The local friend row records the invitation as not yet accepted.
        assertEquals(EnumFriendStatus.BeInvitedNotAccepted.getValue(), DbOperations.getFriendByUserId(other.getUserId()).getJoinStatus());

        // Deleting the friendship on the server removes both the strip entry and the local row.
        api(other.getToken(), "POST", "/friend/delete/" + me.getUserId());
        waitFor("the deletion", () -> find(strip, "小红") == null);
        assertNull(DbOperations.getFriendByUserId(other.getUserId()));

        UserModel third = signUp("13800000023", "小刚");
        api(me.getToken(), "POST", "/friend/" + third.getUserId(), "Message", "我是小明");
        // The third user reads the id of the first row of its own friend list and accepts that
        // row.
        String rowId = JSON.parseArray(api(third.getToken(), "GET", "/friend/list")).getJSONObject(0).getString("FriendId");
        api(third.getToken(), "POST", "/friend/accept/" + rowId);
        waitFor("the acceptance", () -> find(strip, "小刚") != null);
        assertEquals(EnumFriendStatus.InvitationAccepted.getValue(), DbOperations.getFriendByUserId(third.getUserId()).getJoinStatus());
        // The acceptance also opens a chat with the new friend and shows one new message in the
        // tip.
        assertEquals(third.getUserId(), next(m, ChatActivity.class).getData().getQueryParameter("targetId"));
        assertEquals("有1条新消息", text(m, R.id.tv_message_tip));
    }

    @Test
    public void businessPushesNotifyAndOpenTheirScreens() throws Exception {
        UserModel me = loggedIn("13800000031", "小明");
        UserModel other = signUp("13800000032", "小红");
        String momentId = publish(me, "我的身边事");
        MainActivity m = main();
        // A comment on my own moment by another user must arrive as a push.
        api(other.getToken(), "POST", "/comment", "CommentSourceId", momentId, "CommentContent", "真好");
        waitFor("the unread mark", () -> m.findViewById(R.id.iv_new_message).getVisibility() == View.VISIBLE);
        // The comment's notification text is "name：content", and its intent opens the commented
        // moment.
        Intent details = notified(m, "小红：真好");
        assertEquals(MomentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(momentId, details.getStringExtra("moment_id"));

        // The type-16 push must notify with its text and open IntegralActivity.
        deliver("system", me, new BusinessMessage(16, "{}", "你获得了10金米"));
        waitFor("the points notice", () -> notified(m, "你获得了10金米") != null);
        assertEquals(IntegralActivity.class.getName(), notified(m, "你获得了10金米").getComponent().getClassName());
        // The type-90 push carries a link as its second argument, which its notification passes on
        // as web_browse_link_tag.
        deliver("system", me, new BusinessMessage(90, "http://127.0.0.1/activity", "新活动"));
        waitFor("the web notice", () -> notified(m, "新活动") != null);
        assertEquals("http://127.0.0.1/activity", notified(m, "新活动").getStringExtra("web_browse_link_tag"));

        // A link clicked inside a conversation opens WebBrowseActivity with that link.
        InProcessHub.conversationBehaviorListener.onMessageLinkClick(m, "http://127.0.0.1/page");
        waitFor("the web page", () -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1/page", next(m, WebBrowseActivity.class).getStringExtra("web_browse_link_tag"));
    }

    /** The intent of the notification that shows this text, or null. */
    private static Intent notified(Activity a, String text) {
        // Scans every posted notification and keeps the last whose EXTRA_TEXT matches.
        // String.valueOf makes a missing text "null", so it never matches. Returns the intent
        // saved in the match's PendingIntent.
        Intent found = null;
        for (Notification n : shadowOf((NotificationManager) a.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                found = shadowOf(n.contentIntent).getSavedIntent();
        }
        return found;
    }

    // ---- friend strip

    @Test
    public void friendStripSendsToLoginThenListsFriendsRobotAndAddFriend() throws Exception {
        // signUp rather than loggedIn: the account exists but the app starts logged out.
        UserModel me = signUp("13800000041", "小明");
        server.table("users").get(me.getUserId()).put("Photo", server.origin() + "/upload/me.jpg");
        UserModel other = signUp("13800000042", "小红");
        api(other.getToken(), "POST", "/friend/" + me.getUserId(), "Message", "我是小红");

        MainActivity m = main();
        View strip = m.findViewById(R.id.view_friend);
        // Logged out, the strip's wrap holds a single child, which the next line taps as 添加好友.
        assertEquals(1, ((ViewGroup) strip.findViewById(R.id.ll_friend_wrap)).getChildCount());
        tap(strip, "添加好友");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(m, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(me.getMobile());
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(MessageResult.parse(api(null, "POST", "/sms/login/" + me.getMobile())).getData());
        login.findViewById(R.id.rl_login).performClick();
        // Login opens the map screen again only after the server answers.
        waitFor("the map again", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();

        View friends = again.findViewById(R.id.view_friend);
        tap(friends, "小红");
        Intent chat = next(again, ChatActivity.class);
        assertEquals("rong://com.pellezo.me/conversation/private?targetId=" + other.getUserId(), chat.getDataString());
        // The 客服 entry opens the app_public_service conversation with the robot target.
        tap(friends, "客服");
        chat = next(again, ChatActivity.class);
        assertEquals("app_public_service", chat.getData().getLastPathSegment());
        assertEquals("robot", chat.getData().getQueryParameter("targetId"));
        tap(friends, "添加好友");
        next(again, FriendsAddActivity.class);
    }

    // ---- back twice

    @Test
    public void backOnceWarnsAndTheWarningLapsesAfterTwoSeconds() throws Exception {
        MainActivity m = main();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Clears the toast so the next assertion can only pass on a fresh warning.
        ShadowToast.reset();
        Thread.sleep(2300);   // ExitTimerTask clears the flag: the next back warns again instead of exiting
        m.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Two backs more than two seconds apart must not close the screen.
        assertFalse(m.isFinishing());
        // Waits out the second warning's timer as well.
        Thread.sleep(2300);
    }
}
