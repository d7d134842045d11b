/*
 * Drives four screens end to end against the server replacement. Data is created through api,
 * either as another user or as the device user. Each screen is opened from the main menu row, as a
 * user would, and its lists are checked through their laid-out rows. The helpers at the top turn
 * this into single steps: post and collect create data, fromMenu opens a screen, list waits for
 * its first load, loadMore and swipe page and refresh, rows, find and tap read and press rows, and
 * opened checks a screen started for a result. Real view animations are on because a list's first
 * load starts only when its refresh circle's animation ends.
 */
package com.pellezo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.me.activity.*;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.MomentDetailsView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.pellezo.me.LoginTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My collections, the collected buildings, things around me, more nearby. */
public class CollectTest extends AppTest {

    /**
     * The centre point of the tests. The nearby test places other posts north of it by latitude
     * alone: 0.0009° is about 100 m.
     */
    static final double LAT = 31.2304, LNG = 121.4737;

    /** The refresh circle's view animation ends in the refresh listener (the first load). */
    @Before
    public void realAnimations() {
        ShadowView.setUseRealViewAnimations(true);
    }

    /** A moment (type 1) or store (type 2); its id. */
    static String post(UserModel user, int type, String content, double lat, double lng) throws Exception {
        // The same text is sent as content and store name, so a store shows under that text in the
        // lists. The id is the MomentId of the JSON carried in the answer's data.
        return JSONObject.parseObject(MessageResult.parse(api(user.getToken(), "POST", "/moment", "MomentContent", content,
                "MomentType", "" + type, "StoreName", content, "Latitude", "" + lat, "Longitude", "" + lng,
                "DetailAddress", "人民广场")).getData()).getString("MomentId");
    }

    static void collect(UserModel user, String id) throws Exception {
        // Sends only ContentId, unlike building below, which also sends a name and CollectionType
        // 1.
        api(user.getToken(), "POST", "/collection", "ContentId", id);
    }

    /** The program's start, then the main screen's menu row; the screen it opens. */
    static <A extends Activity> A fromMenu(String row) throws Exception {
        MomentTest.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // populateItems makes the ListView create its row views, without which no row could be
        // clicked by its text.
        shadowOf(menu).populateItems();
        assertTrue(click(menu, row));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The next screen is built from the very intent the menu click sent, so its extras reach
        // it. The cast to A is unchecked, so a wrong type fails only where the caller uses it.
        return (A) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The shown texts of the view id in the list's rows. */
    static List<String> rows(View list, int id) {
        MomentTest.layout(list);
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so for a RecyclerView these are the rows currently laid
        // out, not every item. A row without the view (a header or footer), or with it hidden,
        // adds nothing.
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            TextView t = (TextView) ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (t != null && t.isShown()) texts.add(t.getText().toString());
        }
        return texts;
    }

    static void swipe(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // Twelve events 10 ms apart: DOWN at y0, then MOVEs that reach y1 at i = 10, then UP at i
        // = 11, still at y1 because of Math.min. For 500 to 200, each step moves 30 px up.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // x stays at 100; the arguments are down time, event time, action, x, y and meta
            // state.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
        }
    }

    /** Scrolls the list to its end and pulls it up there: the next page. */
    static void loadMore(Activity a, RecyclerView list) {
        // Scrolling to the last item brings the list's end into view; the frames let the scroll
        // take effect before the pull.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frames(a, 100);
        // The gesture goes to the list's parent, which handles the pull, not to the list itself.
        swipe((View) list.getParent(), 500, 200);
    }

    /** The list's view showing the text, or null. */
    static View find(View list, String text) {
        MomentTest.layout(list);
        ArrayList<View> found = new ArrayList<>();
        // Only the first matching view is returned; the result is null when no laid-out view shows
        // the text.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A tap on the row showing the text. */
    static void tap(View list, String text) {
        View v = find(list, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The screen's list, its first load started (the refresh circle's animation played). */
    static RecyclerView list(Activity a, int id) {
        // 500 ms is 32 frames of 16 ms, enough for the refresh animation to end and start the
        // first load.
        frames(a, 500);
        return (RecyclerView) a.findViewById(id);
    }

    /** The screen that a tap opened for a result, checked: its class and moment_id. */
    static ShadowActivity.IntentForResult opened(Activity a, Class<?> cls, String id) throws Exception {
        // The start can come after a server answer, so the looper is run until one is queued. peek
        // leaves it for the get below.
        waitFor(cls.getSimpleName(), () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        assertEquals(id, r.intent.getStringExtra("moment_id"));
        return r;
    }

    // ---- my collections, the collected buildings -------------------------------------

    @Test
    public void myCollectionsListTheCollectedMomentsAndStoresAndOpenThem() throws Exception {
        UserModel other = signUp("13800000001", "小明");
        String moment = post(other, 1, "今天天气好", LAT, LNG);
        String store = post(other, 2, "小明的店", 31.2310, 121.4740);
        UserModel me = loggedIn("13800000002", "小红");
        collect(me, moment);
        collect(me, store);
        MyCollectActivity a = fromMenu("我的收藏");
        RecyclerView list = list(a, R.id.rv_collect);
        // Three items: the two collections plus one more item that has no tv_content.
        waitFor("the list", () -> list.getAdapter().getItemCount() == 3);
        // Newest collection first: the store, collected last, heads the list.
        assertEquals(Arrays.asList("小明的店", "今天天气好"), rows(list, R.id.tv_content));

        tap(list, "小明的店");
        // A store opens ShopdetailActivity and a moment opens MomentDetailsActivity, each with its
        // id as moment_id.
        opened(a, ShopdetailActivity.class, store);
        tap(list, "今天天气好");
        ShadowActivity.IntentForResult details = opened(a, MomentDetailsActivity.class, moment);

        // uncollected on the moment's screen: back on the list, it is gone
        MomentDetailsActivity d = Robolectric.buildActivity(MomentDetailsActivity.class, details.intent).setup().get();
        // A filled address shows that the moment's details have loaded before the menu is used.
        waitFor("the moment", () -> MomentTest.text(d, R.id.tv_address).length() > 0);
        shadowOf(d).clickMenuItem(R.id.action_collect);
        waitFor("the cancel", () -> MomentTest.toasted("取消收藏成功"));
        d.finish();
        // The result is delivered as RESULT_CANCELED, as a back press gives it; the wait below
        // shows that the list reloads anyway.
        shadowOf(a).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        // Another 500 ms of frames plays the refresh animation again so the reload can start.
        frames(a, 500);
        waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("小明的店"), rows(list, R.id.tv_content));
        // deleted by its owner since: a tap says so
        api(other.getToken(), "POST", "/landmark/delete/" + store);
        tap(list, "小明的店");
        waitFor("the toast", () -> MomentTest.toasted(a.getString(R.string.momentnotexist)));
    }

    @Test
    public void myCollectionsComeTenAPageAndTheLastPageEndsLoading() throws Exception {
        UserModel other = signUp("13800000001", "小明");
        UserModel me = loggedIn("13800000002", "小红");
        // Twelve collected moments with ten to a page: the first page is 10 + 1 = 11 items, and
        // the second adds the last 2 for 13.
        for (int i = 1; i <= 12; i++) collect(me, post(other, 1, "第" + i + "条", LAT, LNG));
        MyCollectActivity a = fromMenu("我的收藏");
        RecyclerView list = list(a, R.id.rv_collect);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 11);
        loadMore(a, list);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 13);
        frames(a, 100);
        // 第1条 was posted and collected first, so it comes last, on the second page.
        assertNotNull(find(list, "第1条"));
        loadMore(a, list);   // the last page turned load-more off
        frames(a, 300);
        // Still 13 after the extra pull: no request added items.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    /** A building that the user collected. */
    void building(UserModel user, String id, String name) throws Exception {
        // The building is written straight into the server's builds table, then collected as
        // CollectionType 1 under its name.
        server.table("builds").put(id, JSONObject.parseObject("{BuildId:'" + id + "',BuildName:'" + name
                + "',Latitude:'31.2304',Longitude:'121.4737',ModifyTime:'1700000000000',SolarEnergyStatus:1,Temperature:'25'}"));
        api(user.getToken(), "POST", "/collection", "ContentId", id, "CollectionName", name, "CollectionType", "1");
    }

    @Test
    public void aCollectedBuildingIsListedApartAndShownOnTheMap() throws Exception {
        building(loggedIn("13800000002", "小红"), "b1", "一号楼");
        // not among my collected moments and stores
        MyCollectActivity mine = fromMenu("我的收藏");
        list(mine, R.id.rv_collect);
        // A collected building does not appear among the collected moments and stores, so that
        // screen shows its empty view.
        waitFor("the empty view", () -> mine.findViewById(R.id.view_empty).isShown());

        // the app started again: the building is still known on the device
        CollectionActivity a = fromMenu("收藏的建筑");
        ListView list = (ListView) a.findViewById(R.id.lv_common);
        waitFor("the building", () -> list.getAdapter().getCount() == 3);   // header, the building, footer
        tap(list, "一号楼");
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("b1", intent.getStringExtra("buildId"));
        // The tap hands the building id to the main screen and closes this one.
        assertTrue(a.isFinishing());
        // The main screen built from that intent must open the building's details dialog, which is
        // matched by its name.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitFor("the building's details", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && "一号楼".equals(((TextView) d.findViewById(R.id.tv_build_name)).getText().toString());
        });

    }

    @Test
    public void collectedBuildingsComeTenAPageFromTheFooterAndRefreshFromTheTop() throws Exception {
        UserModel me = loggedIn("13800000002", "小红");
        // Ten buildings fill exactly one page, so the footer already says there is no more.
        for (int i = 1; i <= 10; i++) building(me, "b" + i, "楼" + i);
        CollectionActivity a = fromMenu("收藏的建筑");
        ListView list = (ListView) a.findViewById(R.id.lv_common);
        waitFor("the first page", () -> list.getAdapter().getCount() == 12);   // header, 10, footer
        assertNotNull(find(list, "没有更多数据"));   // all there are
        // pulled down at the top: the first page again, newest first
        building(me, "b11", "楼11");
        building(me, "b12", "楼12");
        list.setSelection(0);
        // A downward pull from y 100 to 400, with the list at its top, refreshes it.
        swipe(list, 100, 400);
        waitFor("the refreshed list", () -> list.getAdapter().getCount() == 12 && find(list, "楼12") != null);
        assertNull(find(list, "楼2"));
        // The footer text is clicked directly; the second page brings the two oldest buildings,
        // for 14 items.
        find(list, "点击加载更多").performClick();
        waitFor("the second page", () -> list.getAdapter().getCount() == 14 && find(list, "楼1") != null);
        assertNotNull(find(list, "没有更多数据"));
    }

    // ---- things around me ----------------------------------------------------------

    String postOn(UserModel me, String content, String day) throws Exception {
        String id = post(me, 1, content, LAT, LNG);
        // Rewrites the stored CreateTime so the moment falls at 09:30:00 on the given day,
        // whatever the clock says.
        server.table("moments").get(id).put("CreateTime", day + " 09:30:00");
        return id;
    }

    @Test
    public void thingsAroundMeListMyMomentsTenAPageUnderTheirDayAndADeletedOneGoes() throws Exception {
        UserModel me = loggedIn("13800000002", "小红");
        String first = postOn(me, "五一出游", "2024-05-01");
        // One moment on 05-01 and eleven on 05-02. The store and the other user's moment below
        // must not be listed.
        for (int i = 1; i <= 11; i++) postOn(me, "第" + i + "条", "2024-05-02");
        post(me, 2, "我的店", LAT, LNG);
        post(signUp("13800000001", "小明"), 1, "别人的事", LAT, LNG);
        ThingsAroundActivity a = fromMenu("我身边的事");
        RecyclerView list = list(a, R.id.rv_things);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 12);   // the day, 10, footer
        loadMore(a, list);
        // The second page adds the eleventh 05-02 moment plus the 05-01 header and its moment: 12
        // + 3 = 15.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 15);
        list.scrollToPosition(0);
        frames(a, 100);
        // Each day's header appears once, newest day first.
        assertEquals(Arrays.asList("2024-05-02", "2024-05-01"), rows(list, R.id.tv_time));
        // The eleven 05-02 moments fill indexes 0 to 10, so the twelfth content is the 05-01
        // moment.
        assertEquals("五一出游", rows(list, R.id.tv_content).get(11));

        tap(list, "五一出游");
        ShadowActivity.IntentForResult details = opened(a, MomentDetailsActivity.class, first);
        // Started for a result with request code 101; the deletion is reported back through that
        // result below.
        assertEquals(101, details.requestCode);
        MomentDetailsActivity d = Robolectric.buildActivity(MomentDetailsActivity.class, details.intent).setup().get();
        waitFor("the moment", () -> MomentTest.text(d, R.id.tv_address).length() > 0);
        shadowOf(d).clickMenuItem(R.id.action_delete);
        // The delete is confirmed in a dialog first.
        click(LoginTest.dialogView(), "确认");
        waitFor("the deletion", () -> d.isFinishing());
        shadowOf(a).receiveResult(details.intent, shadowOf(d).getResultCode(), null);
        // Checked at once, with no wait for a server answer: the 05-01 header goes with its only
        // moment, so 15 − 2 = 13.
        assertEquals(Arrays.asList("2024-05-02"), rows(list, R.id.tv_time));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListOffersToPublishOnceAndShowsThePublishedMoment() throws Exception {
        UserModel me = loggedIn("13800000002", "小红");
        ThingsAroundActivity a = fromMenu("我身边的事");
        frames(a, 500);
        // With nothing to list, the first empty load offers a dialog to publish.
        waitFor("the offer", () -> LoginTest.dialogView() != null);
        assertTrue(click(LoginTest.dialogView(), "确认"));
        ShadowActivity.IntentForResult release = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MomentReleaseActivity.class.getName(), release.intent.getComponent().getClassName());
        assertTrue(release.intent.getBooleanExtra("thing_around", false));
        // 144 is both the request code and the result code delivered back below.
        assertEquals(144, release.requestCode);
        // The moment is posted through the API, and the result is delivered as if the publish
        // screen had done it.
        post(me, 1, "第一条身边事", LAT, LNG);
        shadowOf(a).receiveResult(release.intent, 144, null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rv_things);
        // Three items: the one moment plus two others, and the list is made visible again.
        waitFor("the moment", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("第一条身边事"), rows(list, R.id.tv_content));

        // the second time an empty list only shows the empty view
        api(me.getToken(), "POST", "/moment/delete/" + server.table("moments").keySet().iterator().next());
        // Clears the recorded dialogs so that the null check below sees only the new screen's.
        ShadowDialog.reset();
        ThingsAroundActivity again = fromMenu("我身边的事");
        frames(again, 500);
        waitFor("the empty view", () -> again.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        // The offer is made once; the second empty list shows no dialog.
        assertNull(LoginTest.dialogView());
    }

    // ---- more nearby ---------------------------------------------------------------

    @Test
    public void moreNearbyListsTheMomentsAndStoresWithinTheDistanceNearestFirst() throws Exception {
        UserModel other = signUp("13800000001", "小明");
        // These points lie north of the centre by latitude alone: 0.009° is about 1001 m, 0.0009°
        // about 100 m, and 0.09° about 10 km, which is outside the distance.
        String store = post(other, 2, "一公里外的店", 31.2394, 121.4737);
        post(other, 1, "一百米外", 31.2313, 121.4737);
        post(other, 1, "十公里外", 31.3204, 121.4737);
        UserModel me = loggedIn("13800000002", "小红");
        String mine = post(me, 1, "我在这里", LAT, LNG);
        // the moment's preview, as a tap on its marker shows it, then its 更多周边
        MomentTest.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MomentDetailsView preview = new MomentDetailsView(main);
        preview.setMomentData(MomentModel.parse(api(me.getToken(), "GET", "/moment/get/" + mine)), new ArrayList<>(), 0);
        preview.show();
        // The preview's 更多周边 button starts AroundActivity from the main screen.
        preview.findViewById(R.id.btn_around).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AroundActivity.class.getName(), intent.getComponent().getClassName());
        AroundActivity a = Robolectric.buildActivity(AroundActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.lv_around);
        // The wait ends when ll_line is shown; the rows are read only after that.
        waitFor("the list", () -> a.findViewById(R.id.ll_line).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("我在这里", "一百米外", "一公里外的店"), rows(list, R.id.tv_content));
        // At about 111 km per degree, 0.0009° gives 100m and 0.009° gives 1001m; the user's own
        // moment is at the centre, so 0m.
        assertEquals(Arrays.asList("0m", "100m", "1001m"), rows(list, R.id.tv_distance));

        // Here the screens are started with plain startActivity, not for a result: a store opens
        // ShopdetailActivity, a moment MomentDetailsActivity.
        tap(list, "一公里外的店");
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopdetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(store, shop.getStringExtra("moment_id"));
        tap(list, "我在这里");
        Intent moment = shadowOf(a).getNextStartedActivity();
        assertEquals(MomentDetailsActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(mine, moment.getStringExtra("moment_id"));
    }
}
