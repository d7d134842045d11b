/*
 * Tests the main map end to end against the test server. Each test seeds moments, stores or
 * buildings, then start() runs the launch screen into MainActivity and waits for the first
 * location fix. The tests act through real touch events on the map view. They read markers from
 * the map view's private annotations list and parse each marker's snippet as JSON for its business
 * id, marker type and data. run() replaces a live event loop: it advances the main looper in 50 ms
 * steps and starts the services the app asks for, until a condition holds or 15 s pass. Native
 * graphics mode gives bitmaps real pixels, which the red-picture and icon comparisons need.
 */
package com.pellezo.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.rtree.CloudIndexHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.activity.GeographySearchActivity;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.activity.StartActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.BuildMarkerView;

import server.PellezoServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main map: markers of posted items, taps on them, buildings, my location, the screen search. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppTest {

    /** Where the location stand-in puts the device (R.string.amap_location_lat/lng). */
    static final double LAT = 31.2304, LNG = 121.4737;
    /**
     * The extra under which a permission request lists its permissions. It finds that request
     * among started intents, and the same key carries the answer back.
     */
    static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /**
     * One controller per service class, kept across run() calls: later start requests call
     * startCommand on the instance already created.
     */
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * main and controller are set by start(). Tests use controller to pause, resume or destroy the
     * screen.
     */
    private MainActivity main;
    private ActivityController<MainActivity> controller;

    @Before
    public void clearIndex() {
        // The process-wide trees of loaded cloud rows outlive one test's server.
        ReflectionHelpers.callStaticMethod(CloudIndexHelper.class, "initTrees");
        // Cleared so start() can wait for a new fix instead of finding the last test's.
        MyApplication.location = null;
    }

    @Test
    public void postedItemsShowAsMarkersByWeightOverlapAndAgeAndGoWhenPannedAway() throws Exception {
        UserModel poster = signUp("13800000001", "poster");
        // The comment makes this moment heavier than the others, which the large-marker check
        // below relies on.
        String heavy = post(poster, 1, "heavy", LAT, LNG);
        api(poster.getToken(), "POST", "/comment", "CommentSourceId", heavy, "CommentContent", "nice");
        String near = post(poster, 1, "near", LAT, LNG - 0.015);
        // 0.0003° east of heavy, close enough to count as overlapping.
        post(poster, 1, "overlapped", LAT, LNG + 0.0003);
        String store = post(poster, 2, "store", LAT - 0.02, LNG);
        String old = post(poster, 1, "old", LAT + 0.02, LNG);
        // last changed 40 days ago; the config's PARAM_MOMENT_EXPIRE_DAY_SPAN is 30
        server.table("moments").get(old).put("Timestamp", System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        start();
        // Three markers mean heavy, near and store are present (the gets below would fail
        // otherwise) and overlapped and old are not.
        run("the markers", () -> items().size() == 3);
        Map<String, JSONObject> items = items();
        assertTrue(items.get(heavy).getBooleanValue("isLargeMarker"));
        assertFalse(items.get(near).getBooleanValue("isLargeMarker"));
        // A type-2 post is drawn as a Landmark marker.
        assertEquals("Landmark", items.get(store).getString("markerType"));
        assertFalse(items.containsKey(old));
        // Only a large marker carries the post's red picture on its icon.
        run("the photo on the marker", () -> red(item(heavy)));
        assertFalse(red(item(near)));
        tap(item(near)); // a small marker opens nothing
        // A condition that is always true makes run() advance a single 50 ms step.
        run("a while", () -> true);
        assertNull(ShadowDialog.getLatestDialog());

        MyApplication.mMapView.setZoomLevel(14); // the user zooms in: the near one has room to be large
        run("the near one large", () -> items().containsKey(near) && items().get(near).getBooleanValue("isLargeMarker"));
        // After the zoom, the markers are the item markers plus exactly one without item data.
        assertEquals(items().size() + 1, markers().size()); // the small one went

        drag(300, 0);
        drag(300, 0);
        // Two drags of 300 px pan far enough that no posted item stays on the map.
        run("the markers to go", () -> items().isEmpty());
    }

    @Test
    public void tapsShowPreviewsADeletedItemGoesAndALoggedOutCollectorIsSentToLogin() throws Exception {
        // Seeded first so the building exists when the map loads. It is tapped near the end of the
        // test.
        building("b1", "一号楼", 1);
        UserModel poster = signUp("13800000001", "poster");
        String moment = post(poster, 1, "晚霞真美", LAT, LNG);
        String store = post(poster, 2, "好吃的面馆", LAT - 0.02, LNG);
        start();
        run("the markers", () -> items().size() == 2);

        tap(item(moment));
        run("the details", () -> shown("晚霞真美"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more).performClick(); // the details show for a visitor too
        // Nobody is logged in, yet the details screen must load the moment's content.
        Activity details = Robolectric.buildActivity(MomentDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        run("the visitor's details", () -> "晚霞真美".equals(((TextView) details.findViewById(R.id.tv_append_content)).getText().toString()));
        tap(item(store));
        run("the store", () -> shown("好吃的面馆"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more).performClick();
        assertEquals(ShopdetailActivity.class, started(main));
        // Kept so the wait below can tell a rebuilt map from the old one.
        MapView before = MyApplication.mMapView;
        controller.pause().resume(); // back from the store page: the map is built afresh with its markers
        run("the markers on the new map", () -> MyApplication.mMapView != before && items().size() == 2);

        api(poster.getToken(), "POST", "/moment/delete/" + moment);
        tap(item(moment));
        // Tapping a marker whose moment was deleted on the server shows the deletion toast and
        // drops the marker.
        run("the toast", () -> "很抱歉,该身边事已被删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(items().containsKey(moment));

        MyApplication.mMapView.setZoomLevel(16);
        run("the building", () -> item("b1") != null);
        tap(item("b1"));
        run("its details", () -> shown("一号楼"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_collection).performClick();
        // Collecting a building while logged out sends the user to login.
        assertEquals(LoginActivity.class, started(main));
    }

    @Test
    public void buildingsShowCloseUpAndTheirDetailsCollect() throws Exception {
        building("b1", "一号楼", 1);
        // A second building with solar status 3, whose icon is checked below.
        building("b2", "二号楼", 3);
        loggedIn("13800000002", "me");
        start();
        run("a load", () -> true);
        // At the starting zoom, no building marker is shown.
        assertNull(item("b1"));
        MyApplication.mMapView.setZoomLevel(14.5); // small icons, which open nothing
        run("the small building", () -> item("b1") != null);
        tap(item("b1"));
        run("a while", () -> true);
        // A tap on a small building icon opens no preview.
        assertNull(ShadowDialog.getLatestDialog());

        MyApplication.mMapView.setZoomLevel(16);
        run("the buildings", () -> item("b1") != null && item("b2") != null);
        // The status-3 building's icon must match, pixel for pixel, a BuildMarkerView with the
        // malfunction image and its name.
        assertTrue(item("b2").getIcon().getBitmap().sameAs(
                CommonHelper.getViewBitmap(new BuildMarkerView(main, R.mipmap.ic_malfunction, "二号楼"))));

        tap(item("b1"));
        run("the details", () -> shown("一号楼"));
        Dialog details = ShadowDialog.getLatestDialog();
        details.findViewById(R.id.rl_collection).performClick();
        run("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The collection row stores the building id as its ContentId. A second click removes the
        // row again.
        assertEquals("b1", server.table("collections").values().iterator().next().getString("ContentId"));
        details.findViewById(R.id.rl_collection).performClick();
        run("the cancel", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("collections").isEmpty());
    }

    @Test
    public void locateMeMovesTheMapTheReverseGeocodeGivesTheAddressAndARefusalIsToldOf() throws Exception {
        UserModel poster = signUp("13800000001", "poster");
        // A moment with city, city code and address at my place, so the search screen below gets
        // city code 021.
        api(poster.getToken(), "POST", "/moment", "MomentContent", "here", "Latitude", "" + LAT, "Longitude", "" + LNG,
                "City", "上海市", "CityCode", "021", "DetailAddress", "上海市黄浦区人民大道");
        start();
        // The first fix is the configured coordinate exactly.
        assertEquals(LAT, MyApplication.location.getLatitude(), 1e-9);
        assertEquals(LNG, MyApplication.location.getLongitude(), 1e-9);
        LatLng shown = new LatLng(LAT + 0.00185, LNG - 0.00463); // the fix as the map draws it
        // Positions are compared as strings, so they must match exactly to every printed digit,
        // with no tolerance.
        assertEquals(shown.toString(), MyApplication.mMapView.getCenterCoordinate().toString());
        // Panning away makes the return to my place observable.
        drag(300, 300);
        main.findViewById(R.id.ll_publish).performClick();
        run("the camera back", () -> shown.toString().equals(MyApplication.mMapView.getCenterCoordinate().toString()));
        assertEquals(1, markers().size() - items().size()); // one marker of my place

        main.findViewById(R.id.tv_search).performClick();
        run("the search screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("021", shadowOf(main).getNextStartedActivity().getStringExtra("city_code")); // to the search screen

        // the user takes the permission back and, asked again, refuses it
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Thread.sleep(600); // ClickFilter lets no second click through within 500 ms (of the real clock)
        main.findViewById(R.id.ll_publish).performClick();
        run("the permission dialog", () -> true);
        Intent ask;
        // Permission requests are started-for-result intents. The loop discards others until it
        // finds the one carrying the permission names.
        do ask = shadowOf(main).getNextStartedActivityForResult().intent; while (!ask.hasExtra(PERMISSIONS));
        String[] asked = ask.getStringArrayExtra(PERMISSIONS);
        // Every asked permission is answered as denied.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(PERMISSIONS, asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied));
        run("the toast", () -> "请开启定位权限".equals(ShadowToast.getTextOfLatestToast()));

        // the screen closes before a fix comes: the location client goes with it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Thread.sleep(600);
        main.findViewById(R.id.ll_publish).performClick();
        // Cleared after the click, so any fix that still arrives would show as a set location.
        MyApplication.location = null;
        controller.pause().stop().destroy();
        run("the closed screen", () -> true);
        // After destruction, no fix sets the location.
        assertNull(MyApplication.location);
    }

    @Test
    public void theScreenSearchShowsTheHitsInViewAndClears() throws Exception {
        UserModel poster = signUp("13800000001", "poster");
        String coffee = post(poster, 1, "coffee here", LAT, LNG);
        String tea = post(poster, 1, "tea there", LAT - 0.02, LNG);
        start();
        run("the markers", () -> items().size() == 2);

        main.findViewById(R.id.tv_search).performClick();
        run("the search screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        // visible() attaches the search screen's views so their clicks work as on a shown screen.
        Activity search = Robolectric.buildActivity(GeographySearchActivity.class, request).setup().visible().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("coffee");
        run("the search page", () -> search.findViewById(R.id.search_around) != null);
        search.findViewById(R.id.search_around).performClick();
        assertTrue(search.isFinishing());
        // The search screen's result is handed to the map screen as onActivityResult.
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // items() is a TreeMap, so its key set prints in order: exactly "[id]" means only the
        // coffee moment is shown.
        run("the hits", () -> items().keySet().toString().equals("[" + coffee + "]"));

        main.findViewById(R.id.iv_clear).performClick();
        // Clearing the search brings back every marker, the tea moment included.
        run("the markers back", () -> items().size() == 2 && items().containsKey(tea));
    }

    // ---- helpers -------------------------------------------------------------------------

    /** A moment (type 1) or store (type 2) with one (red) picture, posted as the release screens do. */
    private String post(UserModel user, int type, String content, double lat, double lng) throws Exception {
        // A hand-built multipart POST with the user's token in the Jd-Pellezo-Token header.
        HttpURLConnection http = (HttpURLConnection) new URL(server.origin() + PellezoServer.BASE + "/moment").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Jd-Pellezo-Token", user.getToken());
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=B0und");
        StringBuilder text = new StringBuilder();
        // Name and value pairs. The null value marks the file part, and it comes last, so its
        // header ends the text and the PNG bytes follow directly.
        String[] fields = {"MomentType", "" + type, "MomentContent", content, "Latitude", "" + lat, "Longitude", "" + lng, "file_1", null};
        for (int i = 0; i < fields.length; i += 2) {
            text.append("--B0und\r\nContent-Disposition: form-data; name=\"").append(fields[i])
                    .append(fields[i + 1] == null ? "\"; filename=\"a.png\"\r\n\r\n" : "\"\r\n\r\n" + fields[i + 1] + "\r\n");
        }
        OutputStream out = http.getOutputStream();
        out.write(text.toString().getBytes("UTF-8"));
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // A red 8×8 PNG, which red() later looks for on the marker icon.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.write("\r\n--B0und--\r\n".getBytes("UTF-8"));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole response. Its data is parsed for the
            // new MomentId.
            return JSON.parseObject(MessageResult.parse(in.useDelimiter("\\A").next()).getData()).getString("MomentId");
        }
    }

    /** A synced building; they are stored in BD-09: the map shows them about 0.006 south and 0.0065 west (at my place). */
    private void building(String id, String name, int solarStatus) {
        // Each building is put 0.0005° further north than the last one stored: b1 at LAT+0.006,
        // then b2 at LAT+0.0065. This keeps their markers apart.
        server.table("builds").put(id, JSON.parseObject("{BuildId:'" + id + "',BuildName:'" + name + "',Latitude:'"
                + (LAT + 0.006 + 0.0005 * server.table("builds").size()) + "',Longitude:'" + (LNG + 0.0065)
                + "',Temperature:'23.6',SolarEnergyStatus:" + solarStatus + ",ModifyTime:'1700000000000'}"));
    }

    /** The program's start up to the map and its first location fix. */
    private void start() throws Exception {
        // Both location permissions are granted up front, so no permission dialog interrupts the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the config (picture server address) as it is on every run after the first
        waitFor("the map", () -> shadowOf(start).peekNextStartedActivity() != null && !SharedHelper.getString("PARAM_API_URL").isEmpty());
        // visible() gives the map view a size, so screen points and touch events work.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().visible();
        main = controller.get();
        run("the first fix", () -> MyApplication.location != null);
        // Lets the camera settle on the fix before a test starts acting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        run("the camera", () -> true);
    }

    /** Runs the main looper with its clock going, and the services that the app starts, until the condition holds. */
    private void run(String what, Callable<Boolean> condition) throws Exception {
        // A 15 s limit in real time, with a 10 ms sleep per pass. The looper clock advances 50 ms
        // per pass, independent of the real clock.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Drains every service start the app queued since the last pass.
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> service = services.get(cls);
                // The first start of a class creates its service; later starts reuse it.
                if (service == null) services.put(cls, service = Robolectric.buildService(cls, intent).create());
                service.withIntent(intent).startCommand(0, 0);
            }
            // A null answer counts as false.
            if (Boolean.TRUE.equals(condition.call())) return;
        }
        fail("timed out waiting for " + what);
    }

    private static List<Marker> markers() {
        List<Marker> list = new ArrayList<>();
        // Copies the map view's private annotation list before iterating, so changes made while
        // iterating cannot disturb the loop.
        for (Annotation a : new ArrayList<Annotation>(ReflectionHelpers.getField(MyApplication.mMapView, "annotations")))
            if (a instanceof Marker) list.add((Marker) a);
        return list;
    }

    /** The moment and store markers on the map, by data id: the data each one carries. */
    private static Map<String, JSONObject> items() {
        // Sorted by id so key-set output is stable. Markers without a snippet, and building
        // markers, are left out.
        Map<String, JSONObject> items = new TreeMap<>();
        for (Marker m : markers()) {
            JSONObject tag = m.getSnippet() == null ? null : JSON.parseObject(m.getSnippet());
            if (tag != null && !"Build".equals(tag.getString("markerType"))) items.put(tag.getString("businessId"), tag.getJSONObject("object"));
        }
        return items;
    }

    /** The marker of a moment, store or building. */
    private static Marker item(String id) {
        // Unlike items(), this also finds buildings. It returns the first match, or null.
        for (Marker m : markers()) if (m.getSnippet() != null && id.equals(JSON.parseObject(m.getSnippet()).getString("businessId"))) return m;
        return null;
    }

    /** Whether the marker's icon shows the (red) picture of its item. */
    private static boolean red(Marker marker) {
        // True as soon as any pixel is exactly Color.RED. A scaled or blended picture with no pure
        // red pixel gives false.
        Bitmap icon = marker.getIcon().getBitmap();
        for (int x = 0; x < icon.getWidth(); x++)
            for (int y = 0; y < icon.getHeight(); y++) if (icon.getPixel(x, y) == Color.RED) return true;
        return false;
    }

    /** Whether a preview shows the text (a moment's content, a building's name). */
    private static boolean shown(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Prefers tv_content in a showing dialog, else the dialog's tv_build_name, so moment and
        // building previews both match.
        TextView view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_content);
        view = view != null ? view : dialog == null ? null : dialog.findViewById(R.id.tv_build_name);
        return view != null && text.equals(view.getText().toString());
    }

    /** A finger tap on the middle of the marker's icon (not so soon after another as to make a double tap). */
    private void tap(Marker marker) {
        // Advancing 500 ms first keeps two quick taps from counting as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        PointF p = MyApplication.mMapView.toScreenLocation(marker.getPosition());
        // Moves the point up by half the icon's height, from the marker's position to the icon's
        // middle.
        p.y -= marker.getIcon().getBitmap().getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
    }

    /** A finger drag across the map from its middle. */
    private void drag(float dx, float dy) throws Exception {
        // Starts at the map's centre and moves in five equal steps. For dx 300 the moves land at
        // +60, +120, +180, +240 and +300.
        float x = MyApplication.mMapView.getWidth() / 2f, y = MyApplication.mMapView.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
        // Lets the map handle the fling and any reload that follows.
        run("the drag", () -> true);
    }

    /**
     * Set on ACTION_DOWN and reused by each later event of the same gesture.
     */
    private long downTime;

    private void touch(int action, float x, float y) {
        // Events use uptimeMillis, the clock the looper advances, so idling moves the gesture's
        // time on too.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        MyApplication.mMapView.dispatchTouchEvent(event);
        event.recycle();
        // Runs whatever the event posted to the main looper before the next event.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
