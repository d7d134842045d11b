/*
 * Checks the recommendation cards on RecommendActivity and on the main screen, the first-login
 * points dialog, the version offer that replaces the cards, the automatic first moment, and the
 * unread-message icon. Most tests first seed another user's moment and store through the API, then
 * log in, open screens with SettingsTest's start and menu helpers, and read the stored rows back
 * from the test server. cards lays the RecyclerView out by hand once the server's answer is in,
 * because children exist only after layout. tap then finds a card by its text and returns the
 * intent that its click started.
 */
package com.pellezo.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.FirstLoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.pellezo.me.LoginTest.dialogView;
import static com.pellezo.me.SettingsTest.menu;
import static com.pellezo.me.SettingsTest.open;
import static com.pellezo.me.SettingsTest.shows;
import static com.pellezo.me.SettingsTest.start;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The recommendations screen and RecommendManager's parts of the main screen. */
public class RecommendTest extends AppTest {

    /** Another user's moment and store; their ids. */
    private static String[] othersPosts() throws Exception {
        // The other user is signed up separately so the cards show content that the logged-in user
        // does not own.
        UserModel other = signUp("13900000009", "小红");
        String moment = MomentTest.post(other, "湖边的日落", 0);
        // MomentType 2 with a StoreName is posted as a store, and its id is read from the JSON in
        // the response data.
        String store = MessageResult.parse(api(other.getToken(), "POST", "/moment", "MomentType", "2", "MomentContent", "小红的面馆",
                "StoreName", "小红的面馆", "Latitude", "31.2310", "Longitude", "121.4740")).getData();
        return new String[]{moment, JSONObject.parseObject(store).getString("MomentId")};
    }

    /** The cards laid out in the list, once the server's answer has arrived. */
    private static RecyclerView cards(Activity screen, int count) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_recommend);
        // Waits for at least count items before laying out, because layout creates children only
        // for items the adapter already holds.
        waitFor("the cards", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        // The height of 2000 leaves room for every card to get a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 2000);
        return list;
    }

    /** The card with the text, clicked; the screen that it opened. */
    private static Intent tap(Activity screen, RecyclerView list, String content) throws Exception {
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // The last child showing the text is used, and its cv_card view is the part that takes
            // the click.
            if (shows(list.getChildAt(i), content)) card = list.getChildAt(i).findViewById(R.id.cv_card);
        }
        assertTrue(card.performClick());
        // getNextStartedActivity consumes the intent, so two taps in a row each return their own
        // intent.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void recommendationsListTheServersCardsAndACardOpensTheMomentOrTheStore() throws Exception {
        String[] ids = othersPosts();
        loggedIn("13800000001", "小明");
        RecommendActivity screen = menu(start(), "晴川推荐");
        RecyclerView list = cards(screen, 2);
        Intent moment = tap(screen, list, "湖边的日落");
        assertEquals(MomentDetailsActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(ids[0], moment.getStringExtra("moment_id"));
        Intent store = tap(screen, list, "小红的面馆");
        assertEquals(ShopdetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(ids[1], store.getStringExtra("moment_id"));
    }

    @Test
    public void firstLoginShowsThePointsDialogThenTheCardsOncePerVersion() throws Exception {
        String[] ids = othersPosts();
        loggedIn("13800000001", "小明");
        MainActivity main = start();
        // For a logged-in user, closing this view is what brings up the first-login dialog.
        main.findViewById(R.id.iv_pellezo_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstLoginDialog && dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "20金米"));
        // The dialog shows 20, but the stored points are still 0 at this point.
        assertEquals("0", MyApplication.appConfig.getString("shared_user_points", ""));

        dialog.findViewById(R.id.rl_stroll).performClick();
        // The stroll button in the dialog leads to the cards in the main screen.
        waitFor("the cards", () -> main.findViewById(R.id.ll_recommand).getVisibility() == View.VISIBLE);
        Intent moment = tap(main, cards(main, 2), "湖边的日落");
        assertEquals(ids[0], moment.getStringExtra("moment_id"));
        main.findViewById(R.id.tv_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.ll_recommand).getVisibility());

        MainActivity again = start();
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.iv_pellezo_close).performClick();
        // The latest dialog is still the first one, so the second start shows no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.findViewById(R.id.ll_recommand).getVisibility());
    }

    @Test
    public void loggedOutTheCardsShowOnceAndACardOpensTheStore() throws Exception {
        String[] ids = othersPosts();
        MainActivity main = start();
        main.findViewById(R.id.iv_pellezo_close).performClick();
        // When logged out, no dialog appears and the cards show straight away.
        assertNull(dialogView());
        Intent store = tap(main, cards(main, 2), "小红的面馆");
        assertEquals(ShopdetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(ids[1], store.getStringExtra("moment_id"));

        MainActivity again = start();
        again.findViewById(R.id.iv_pellezo_close).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_recommand).getVisibility());
    }

    @Test
    public void aNewerVersionIsOfferedInsteadOfTheCards() throws Exception {
        // With the server's version set to 2, the stroll button leads to the update dialog instead
        // of the cards.
        server.common.appVersion.put("Version", 2);
        server.common.appVersion.put("VersionName", "2.0");
        loggedIn("13800000001", "小明");
        MainActivity main = start();
        main.findViewById(R.id.iv_pellezo_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_stroll).performClick();
        waitFor("the update dialog", () -> dialogView() != null && shows(dialogView(), "发现新版本V2.0\n"));
        assertTrue(shows(dialogView(), "以后再说"));
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.ll_recommand).getVisibility());
    }

    @Test
    public void theFirstMomentIsPublishedAtTheUsersPlaceOnlyOnce() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        shadowOf(getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        // Advancing the clock lets a location fix arrive, and the app posts the first moment from
        // it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        waitFor("the first moment", () -> server.table("moments").size() == 1);
        JSONObject row = server.table("moments").values().iterator().next();
        assertEquals(me.getUserId(), row.getString("UserId"));
        assertEquals(31.2304, row.getDoubleValue("Latitude"), 1e-6);
        assertEquals(121.4737, row.getDoubleValue("Longitude"), 1e-6);
        // The city code and address come from the app's string resources, the same values the
        // location step provides.
        assertEquals(getApplication().getString(R.string.amap_location_citycode), row.getString("CityCode"));
        assertEquals("我来到了" + getApplication().getString(R.string.amap_location_address), row.getString("MomentContent"));

        // A second first-publish request is refused, so the app's own post used up the single
        // allowed one.
        assertEquals("已发布过身边事", MessageResult.parse(api(me.getToken(), "POST", "/moment/publishfirst", "City", "上海")).getMsg());
    }

    @Test
    public void theUnreadCountShowsTheIconAndLeavingTheMessagesMarksAllRead() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        String moment = MomentTest.post(me, "我的午饭", 0);
        UserModel other = signUp("13900000009", "小红");
        // A comment from another user on my moment creates the unread message that lights the
        // icon.
        api(other.getToken(), "POST", "/comment", "CommentSourceId", moment, "CommentContent", "看起来不错");
        MainActivity main = start();
        waitFor("the new-message icon", () -> main.findViewById(R.id.iv_new_message).getVisibility() == View.VISIBLE);

        main.findViewById(R.id.iv_message).performClick();
        Activity messages = open(main);
        assertTrue(messages instanceof MessageActivity);
        // A real back key event leaves the messages screen, and leaving is what marks everything
        // read on the server.
        messages.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("all read", () -> "0".equals(MessageResult.parse(api(me.getToken(), "GET", "/user/getunreadmessagecount")).getData()));
    }
}
