/*
 * Tests of the map's keyword search, the address search and the building search, driven through
 * Robolectric against data seeded by the API helper and the server's tables. openSearch taps the
 * map's search field, finds the started-for-result intent for GeographySearchActivity, keeps it in
 * the static request and builds the screen from it. The search screen answers through the
 * "forresult_code" extra, 2 for the keyword and 1 for a chosen place, which tests hand back to
 * MainActivity with receiveResult on that same request. hasMarker reads the map view's private
 * annotations by reflection, and later advances the main looper's clock for delayed work.
 */
package com.pellezo.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Searching moments and addresses from the map's search field, and local buildings. */
public class SearchTest extends AppTest {

    /** A moment posted at a place in a city, as the release screen posts it; its id. */
    static String post(UserModel user, String content, String address, String city, String cityCode, double lat, double lng) throws Exception {
        // The call's data is a JSON object whose MomentId is returned; coordinates go as strings
        // built by "" + value, and MomentType is always "1".
        return JSON.parseObject(MessageResult.parse(api(user.getToken(), "POST", "/moment", "MomentContent", content, "MomentType", "1",
                "Latitude", "" + lat, "Longitude", "" + lng, "DetailAddress", address, "City", city, "CityCode", cityCode)).getData()).getString("MomentId");
    }

    /**
     * Written by every openSearch, so it always holds the latest search intent; receiveResult
     * needs this same intent to route the result back to the map.
     */
    static Intent request;

    /** The program's start, then the map's search field tapped: the search screen with the extras the map gives. */
    static GeographySearchActivity openSearch(MainActivity m) throws Exception {
        m.findViewById(R.id.tv_search).performClick();
        // A one-element array because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] found = {null};
        waitFor("the search screen", () -> {
            // Drains every queued for-result start, so intents started earlier by the map are
            // skipped; if the search screen was started twice, the last one wins.
            for (ShadowActivity.IntentForResult n; (n = shadowOf(m).getNextStartedActivityForResult()) != null; ) {
                if (n.intent.getComponent().getClassName().equals(GeographySearchActivity.class.getName())) found[0] = n;
            }
            return found[0] != null;
        });
        ShadowActivity.IntentForResult next = found[0];
        // The map opens the search with request code 17, which this test expects.
        assertEquals(17, next.requestCode);
        request = next.intent;
        // Built with the map's own intent so its extras, such as city_code and a prefilled
        // keyword, reach the screen.
        return Robolectric.buildActivity(GeographySearchActivity.class, next.intent).setup().get();
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.et_search_text)).setText(text);
    }

    static RecyclerView moments(Activity a) {
        // Child counts are read from this view, so rows must be laid out first, which
        // MomentTest.layout is called for.
        return MomentTest.layout((RecyclerView) a.findViewById(R.id.rv_recyvlerview));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the map holds a marker for the item (its tag names the id). */
    static boolean hasMarker(String id) throws Exception {
        // The map keeps its annotations in a private field, reached only by reflection.
        Field f = MapView.class.getDeclaredField("annotations");
        f.setAccessible(true);
        // Copied into a new list before streaming so the map's own collection is not iterated
        // directly; String.valueOf turns a null snippet into "null" rather than throwing.
        return new ArrayList<>((Collection<?>) f.get(MyApplication.mMapView)).stream()
                .anyMatch(a -> a instanceof Marker && String.valueOf(((Marker) a).getSnippet()).contains(id));
    }

    static void later(int ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- moments

    @Test
    public void momentsMatchingTheKeywordOpenAndGoBackToTheMap() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        // The store is created through /landmark, and its StoreName contains the keyword.
        String store = JSON.parseObject(MessageResult.parse(api(me.getToken(), "POST", "/landmark", "StoreName", "猫咖", "MomentContent", "咖啡",
                "Latitude", "31.2306", "Longitude", "121.4740", "DetailAddress", "上海市黄浦区西藏中路")).getData()).getString("MomentId");
        // Posted near the store, the moments carry its name, which the keyword doesn't match on them.
        String cat = post(me, "广场上的猫", "上海市黄浦区人民大道", "上海市", "021", 31.2304, 121.4737);
        // Its content lacks the keyword, so it must appear neither in the list nor on the map.
        String bridge = post(me, "外滩夜景", "上海市黄浦区中山东一路", "上海市", "021", 31.2310, 121.4745);
        MainActivity m = HomeTest.main();
        GeographySearchActivity s = openSearch(m);
        type(s, "猫");
        // Two rows, the cat moment and the store; the bridge moment is filtered out.
        waitFor("the moment and the store", () -> moments(s).getChildCount() == 2);
        View first = moments(s).getChildAt(0), second = moments(s).getChildAt(1);
        // Row order is not fixed, so the moment row is found as the one whose content is not the
        // store's name.
        View row = text(first, R.id.tv_thingcontent).equals("猫咖") ? second : first;
        assertEquals("上海市黄浦区人民大道", text(row, R.id.tv_thingaddress));
        assertEquals("广场上的猫", text(row, R.id.tv_thingcontent));
        // The same head view opens moment details for a moment and ShopdetailActivity for a store,
        // each with the id in "moment_id".
        row.findViewById(R.id.rl_head).performClick();
        assertEquals(cat, HomeTest.next(s, MomentDetailsActivity.class).getStringExtra("moment_id"));
        (row == first ? second : first).findViewById(R.id.rl_head).performClick();
        assertEquals(store, HomeTest.next(s, ShopdetailActivity.class).getStringExtra("moment_id"));

        // The search-around button is shown only while the keyword has results.
        assertEquals(View.VISIBLE, s.findViewById(R.id.search_around).getVisibility());
        s.findViewById(R.id.search_around).performClick();
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        // Code 2 marks a keyword search.
        assertEquals(2, result.getIntExtra("forresult_code", 0));
        // Hands the result to the map, which then shows the keyword and the matching markers.
        shadowOf(m).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals("猫", HomeTest.text(m, R.id.tv_search));
        waitFor("the keyword's markers", () -> hasMarker(cat) && hasMarker(store) && !hasMarker(bridge));
    }

    @Test
    public void aKeywordThatMatchesNothingListsNothingAndTheMapsKeywordIsSearchedAgain() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        post(me, "广场上的猫", "上海市黄浦区人民大道", "上海市", "021", 31.2304, 121.4737);
        MainActivity m = HomeTest.main();
        GeographySearchActivity s = openSearch(m);
        type(s, "猫");
        waitFor("the moment", () -> moments(s).getChildCount() == 1);
        // A new keyword replaces the list rather than adding to it.
        type(s, "狗");
        waitFor("no moment", () -> moments(s).getChildCount() == 0);
        // With nothing found, the search-around button is hidden.
        assertEquals(View.GONE, s.findViewById(R.id.search_around).getVisibility());
        type(s, "猫");
        waitFor("the moment", () -> moments(s).getChildCount() == 1);
        s.findViewById(R.id.search_around).performClick();
        // Returning the keyword to the map is what makes the next openSearch carry it.
        shadowOf(m).receiveResult(request, Activity.RESULT_OK, shadowOf(s).getResultIntent());

        // The map's search field opens the search with its keyword, which is searched at once.
        GeographySearchActivity again = openSearch(m);
        // The keyword comes in from the map's intent and fills the field.
        assertEquals("猫", text(again.getWindow().getDecorView(), R.id.et_search_text));
        // Advances the clock 300 ms so a search scheduled from the prefilled keyword can run
        // before the wait.
        later(300);
        waitFor("the moment", () -> moments(again).getChildCount() == 1);
        // The clean button empties the list at once and hides itself.
        again.findViewById(R.id.iv_clean).performClick();
        assertEquals(0, moments(again).getChildCount());
        assertEquals(View.GONE, again.findViewById(R.id.iv_clean).getVisibility());
        // Cancel finishes without setting a result, so the map gets nothing back.
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getResultIntent());
    }

    // ---- addresses

    @Test
    public void placesOfTheMapsCityReturnTheirPlaceAndTheMapMovesThere() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        post(me, "广场上的猫", "上海市黄浦区人民大道", "上海市", "021", 31.2304, 121.4737);
        // The same street name in another city; since the map passes city code 021, this place
        // must not be listed.
        post(me, "胡同里的猫", "北京市东城区人民大道", "北京市", "010", 39.9, 116.4);
        MainActivity m = HomeTest.main();
        GeographySearchActivity s = openSearch(m);
        assertEquals("021", request.getStringExtra("city_code"));
        type(s, "人民大道");
        // The address search runs only when this button is tapped, not on typing.
        s.findViewById(R.id.tv_search_address).performClick();
        ListView places = (ListView) s.findViewById(R.id.lv_search_address);
        waitFor("the place", () -> places.getAdapter().getCount() == 1);
        // The row view is made from the adapter directly, since the ListView may have no laid-out
        // children.
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("上海市黄浦区人民大道", text(row, R.id.tv_title));
        type(s, "南山路");
        waitFor("no place", () -> places.getAdapter().getCount() == 0);
        type(s, "人民大道");
        waitFor("the place", () -> places.getAdapter().getCount() == 1);

        // Picking a place finishes the search with code 1.
        places.performItemClick(row, 0, 0);
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(1, result.getIntExtra("forresult_code", 0));
        shadowOf(m).receiveResult(request, Activity.RESULT_OK, result);
        // Gives the camera move one second of looper time to finish.
        later(1000);
        LatLng target = MyApplication.mMapView.getCameraPosition().target;
        // The camera target is the place's position moved by fixed offsets: 31.2304 + 0.00185 =
        // 31.23225 and 121.4737 − 0.00463 = 121.46907.
        assertEquals(31.2304 + 0.00185, target.getLatitude(), 1e-6);
        assertEquals(121.4737 - 0.00463, target.getLongitude(), 1e-6);
    }

    // ---- buildings

    @Test
    public void buildingsSearchedByNameOpenTheMapWithTheTappedOne() throws Exception {
        // Three builds at one spot, two of whose names share the keyword used below.
        for (String[] b : new String[][]{{"b1", "图书馆"}, {"b2", "第一教学楼"}, {"b3", "第二教学楼"}}) {
            JSONObject build = new JSONObject();
            build.put("BuildId", b[0]);
            build.put("BuildName", b[1]);
            build.put("Latitude", "31.2304");
            build.put("Longitude", "121.4737");
            build.put("ModifyTime", "1700000000000");
            server.table("builds").put(b[0], build);
        }
        // The search below filters without waiting, so the builds must be present locally once
        // this start returns.
        MomentTest.start();
        BuildSearchActivity s = Robolectric.buildActivity(BuildSearchActivity.class).setup().get();
        ListView list = (ListView) s.findViewById(R.id.lv_build);
        type(s, "教学楼");
        // Only the two names containing the keyword remain, and the clean button appears with
        // text.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_clean).getVisibility());
        type(s, "食堂");
        assertEquals(0, list.getAdapter().getCount());
        // No match shows the empty view with its tip.
        assertEquals(View.VISIBLE, s.findViewById(R.id.view_empty).getVisibility());
        assertEquals("您输入的楼宇名称，系统中不存在！", text(s.getWindow().getDecorView(), R.id.tv_tips));
        // Clean empties the field and hides itself.
        s.findViewById(R.id.iv_clean).performClick();
        assertEquals("", text(s.getWindow().getDecorView(), R.id.et_search_text));
        assertEquals(View.GONE, s.findViewById(R.id.iv_clean).getVisibility());

        // Only one name contains this text, so row 0 is that build.
        type(s, "第二");
        assertEquals(View.VISIBLE, list.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("第二教学楼", text(row, R.id.tv_build_name));
        list.performItemClick(row, 0, 0);
        // The tapped build's id goes to MainActivity as "buildId" and the search screen closes.
        assertEquals("b3", HomeTest.next(s, MainActivity.class).getStringExtra("buildId"));
        assertTrue(s.isFinishing());
    }
}
