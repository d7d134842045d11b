/*
 * Runs the store screens end to end under Robolectric against the test server. Each test creates
 * users and stores through the HTTP API and opens screens with intents. It acts through clicks,
 * menu items, dialog buttons and typed text, then checks both what the screens show and the
 * server's tables. Navigation is followed by hand: next() takes the intent a screen started,
 * start() builds that activity, and back() hands the finished screen's result to its caller.
 * Server answers are awaited with waitFor, while two fixed sleeps get past the app's 500 ms click
 * filter.
 */
package com.pellezo.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pellezo.framework.camera.*;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.*;
import com.pellezo.me.domain.*;
import com.pellezo.me.javascript.LandmarkJavaScript;
import com.pellezo.me.view.ReleaseDialog;
import com.pellezo.me.view.RewardDialog;
import com.mapbox.mapboxsdk.annotations.Marker;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import java.io.*;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Stores (身边店): open, praise, comment, collect, close; publish, edit; my stores; authentication. */
public class StoreTest extends AppTest {

    /** The id of a store that the user published (POST /landmark). */
    static String store(UserModel owner, String name) throws Exception {
        // Every store gets the same coordinates and the address 人民广场, which shop() waits for; the
        // answer's data field is itself a JSON string, hence the second parse.
        return JSONObject.parseObject(MessageResult.parse(api(owner.getToken(), "POST", "/landmark", "StoreName", name,
                "LandmarkContent", name + "的介绍", "Latitude", "31.2304", "Longitude", "121.4737",
                "DetailAddress", "人民广场")).getData()).getString("LandmarkId");
    }

    static <T extends Activity> T open(Class<T> screen, String key, String value) {
        // setup() takes the activity through create, start and resume, so the screen is resumed
        // and visible when returned.
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, value)).setup().get();
    }

    static Activity start(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded from that name, and asSubclass
        // fails for anything that is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static ShopdetailActivity shop(String id) throws Exception {
        ShopdetailActivity screen = open(ShopdetailActivity.class, "moment_id", id);
        // Since every store has that address, its appearance marks the end of loading.
        waitFor("store", () -> "人民广场".equals(text(screen, R.id.tv_address)));
        return screen;
    }

    static ShopkeeperActivity shops(int rows) throws Exception {
        ShopkeeperActivity screen = Robolectric.buildActivity(ShopkeeperActivity.class).setup().get();
        // Rows counts one more than the stores loaded: one store gives 2 rows, and a first page of
        // ten from eleven stores gives 11.
        waitFor("my stores", () -> ((RecyclerView) screen.findViewById(R.id.rv_shop)).getAdapter().getItemCount() == rows);
        // Laying out creates the list's child views, which the tests read by index.
        layout(screen);
        return screen;
    }

    static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing names lets a missing intent fail as expected-versus-null rather than throw;
        // the intent is also taken off the queue, so each can be read once.
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static void back(Activity to, Intent started, Activity from) {
        // started must be the very intent the caller launched, since Robolectric finds the request
        // code by it; the code and data are those the finished screen set.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Clicks the clickable view holding the text. */
    static void click(View root, String text) {
        // The text must be on screen, and some ancestor of its view must be clickable, such as a
        // list row around a label.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    static View find(View root, String text) {
        // The search is depth first in child order and needs the whole text to match, so the first
        // matching view wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void tap(Activity screen, int id) { screen.findViewById(id).performClick(); }

    static void menu(Activity screen, int id) { screen.onOptionsItemSelected(new RoboMenuItem(id)); }

    static void dialogButton(int id) { ShadowDialog.getLatestDialog().findViewById(id).performClick(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static String text(Activity screen, int id) { return ((TextView) screen.findViewById(id)).getText().toString(); }

    static void type(Activity screen, int id, String text) { ((EditText) screen.findViewById(id)).setText(text); }

    static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Runs every task already queued on the main looper, such as posted callbacks, before the test
     * goes on.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static void comment(ShopdetailActivity screen, String text) {
        type(screen, R.id.et_comment, text);
        tap(screen, R.id.tv_send);
    }

    static void layout(Activity screen) {
        int w = View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        screen.getWindow().getDecorView().measure(w, h);
        screen.getWindow().getDecorView().layout(0, 0, 360, 640);
    }

    /** A finger moving on the view from (x, y1) to (x, y2). */
    static void drag(View view, float x, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        // All three events carry one timestamp and the single move jumps straight to y2; with y1
        // equal to y2 the gesture is a tap at one point.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, action == MotionEvent.ACTION_DOWN ? y1 : y2, 0));
    }

    /** The picker's answer: JPEG files. */
    static Intent photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file is a 64 by 48 JPEG in the app's cache dir, named by index, so a later call
            // overwrites earlier photos.
            File file = new File(app().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getPath());
        }
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths);
    }

    /**
     * Stores live in the moments table under their id; null means the store was deleted.
     */
    JSONObject row(String id) { return server.table("moments").get(id); }


    @Test
    public void openPraiseCommentReplyDeleteCollectShareAndMap() throws Exception {
        // The owner acts only through the API; the screen is driven by the visitor logged in next.
        UserModel owner = signUp("13800000001", "店主");
        String id = store(owner, "米店");
        api(owner.getToken(), "POST", "/comment", "CommentContent", "欢迎光临", "CommentSourceId", id, "CommentSourceType", "2");
        loggedIn("13800000002", "访客");
        ShopdetailActivity screen = shop(id);
        View comments = screen.findViewById(R.id.rv_comment);
        waitFor("its comment", () -> find(comments, "欢迎光临") != null);
        tap(screen, R.id.iv_action);
        tap(screen, R.id.tv_praise);
        waitFor("praise", () -> "赞1".equals(text(screen, R.id.tv_praise)));
        tap(screen, R.id.tv_praise);
        assertEquals("您已经赞过了", toast());
        // The repeated praise leaves the server's UpCount at 1.
        assertEquals(1, row(id).getIntValue("UpCount"));
        tap(screen, R.id.tv_comment);
        // Whitespace-only text is refused with a toast.
        comment(screen, "  ");
        assertEquals("说点什么吧...", toast());
        comment(screen, "东西不错");
        waitFor("my comment", () -> find(comments, "东西不错") != null);
        // Clicking an existing comment turns the next comment into a reply to its writer.
        click(comments, "欢迎光临");
        comment(screen, "谢谢");
        // The reply names the owner 店主 masked as 店*.
        waitFor("my reply", () -> find(comments, "回复@店*:谢谢") != null);
        layout(screen);
        ((View) find(comments, "东西不错").getParent().getParent()).findViewById(R.id.iv_deletecom).performClick();
        waitFor("my comment deleted", () -> find(comments, "东西不错") == null);
        // The owner's comment, mine and the reply made three; deleting mine leaves 2.
        waitFor("the count lowered", () -> "评论2".equals(text(screen, R.id.tv_comment)));
        menu(screen, R.id.i_collect);
        waitFor("collection", () -> "收藏成功".equals(toast()));
        // Collecting toggles: the second tap removes the same row from the collections table.
        assertEquals(1, server.table("collections").size());
        menu(screen, R.id.i_collect);
        waitFor("collection cancelled", () -> "取消收藏成功".equals(toast()));
        assertTrue(server.table("collections").isEmpty());
        menu(screen, R.id.i_share);
        // Sharing opens a popup whose friends entry starts the friend picker with the store's id.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_friends).performClick();
        assertEquals(id, next(screen, SelectFriendsActivity.class).getStringExtra("momentId"));
        tap(screen, R.id.tv_address);
        Activity map = start(next(screen, MapMarkerActivity.class));
        // The map screen receives the store's latitude as the same string it was created with.
        assertEquals("31.2304", map.getIntent().getStringExtra("latitude_tag"));
    }

    @Test
    public void ownerClosesTheStore() throws Exception {
        String id = store(loggedIn("13800000001", "店主"), "米店");
        ShopdetailActivity screen = shop(id);
        // iv_owner is shown to the store's owner; the private comment test checks it is gone for
        // others.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_owner).getVisibility());
        menu(screen, R.id.i_close);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("store closed", screen::isFinishing);
        assertEquals("身边店关闭成功", toast());
        // The result carries the closed store's id under delete_data for the screen that opened
        // it.
        assertEquals(id, shadowOf(screen).getResultIntent().getStringExtra("delete_data"));
        assertNull(row(id));
    }

    @Test
    public void listAndDetailsPagesHaveUserAndBridgeRulesPageStartsAStoreOwnerDeletes() throws Exception {
        UserModel owner = loggedIn("13800000001", "店主");
        String id = store(owner, "米店");
        // The details page URL carries these coordinates, so they are fixed before the pages load.
        MyApplication.location.setLatitude(31.2304);
        MyApplication.location.setLongitude(121.4737);
        // The query both pages carry: user id, the URL-encoded nickname and the token, in that
        // order.
        String user = "?userId=" + owner.getUserId() + "&nickname=" + Uri.encode("店主") + "&token=" + owner.getToken();
        Activity list = Robolectric.buildActivity(LandmarkActivity.class).setup().get();
        WebView listPage = list.findViewById(R.id.wv_landmark);
        assertTrue(shadowOf(listPage).getLastLoadedUrl().endsWith("/views/myLandmark.html" + user));
        LandmarkJavaScript bridge = (LandmarkJavaScript) shadowOf(listPage).getJavascriptInterface("nativeApp");
        bridge.openLandmarkRole(); // the rules page: its bridge starts a new store with the camera
        Activity role = start(next(list, LandmarkRoleActivity.class));
        WebView rolePage = role.findViewById(R.id.wv_role);
        assertEquals(SysHtml.HTML_ACTIVITY_ROLE, shadowOf(rolePage).getLastLoadedUrl());
        ((LandmarkJavaScript) shadowOf(rolePage).getJavascriptInterface("nativeApp")).createLandmark();
        idle();
        // The camera opens for a new store with business type code 1.
        assertEquals(1, next(role, CameraActivity.class).getIntExtra("business_type_code", 0));
        bridge.openLandmarkDetails(id);
        idle();
        LandmarkDetailsActivity screen = (LandmarkDetailsActivity) start(next(list, LandmarkDetailsActivity.class));
        WebView page = screen.findViewById(R.id.wv_landmark);
        // The details URL adds longitude before latitude, then the store id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/views/landmarkDetail.html" + user + "&longitude=121.4737&latitude=31.2304&landmarkId=" + id));
        assertTrue(shadowOf(page).getJavascriptInterface("nativeApp") instanceof LandmarkJavaScript);
        menu(screen, R.id.i_delete);
        dialogButton(R.id.btn_right);
        waitFor("store deleted", screen::isFinishing);
        assertEquals("地盘信息删除成功", toast());
        assertNull(row(id));
    }

    @Test
    public void publishFromReleaseDialogWithPhotosAndPlaceNotWithoutNameOrWithTooLongText() throws Exception {
        UserModel owner = loggedIn("13800000001", "店主");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of main-looper time let the posted location fix reach the app.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("location fix", () -> MyApplication.location.getLatitude() != 0);
        ReleaseDialog release = new ReleaseDialog(main);
        release.show();
        release.findViewById(R.id.btn_landmark).performClick();
        dialogButton(R.id.rl_button);
        Activity camera = start(next(main, NewCameraActivity.class));
        tap(camera, R.id.iv_album);
        // The album's picker is answered directly with two photos instead of running it.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK, photos(2));
        Activity pictures = start(next(camera, LandmarkPictureActivity.class));
        tap(pictures, R.id.tv_head_right);
        Intent composeIntent = next(pictures, LandmarkReleaseActivity.class);
        Activity compose = start(composeIntent);
        // 201 copies of 米, one over the 200 limit that the later toast names.
        type(compose, R.id.et_content, new String(new char[201]).replace('\0', '米'));
        menu(compose, R.id.action_ok);
        // The name is checked before the length, so only the missing name is reported first.
        assertEquals("请输入店名", toast());
        type(compose, R.id.et_name, "米店");
        Thread.sleep(510); // ClickFilter lets one tap through in 500 ms
        menu(compose, R.id.action_ok);
        assertEquals("最多输入200字", toast());
        type(compose, R.id.et_content, "新开的米店");
        layout(compose);
        // A touch on the map with no movement opens the address picker.
        drag(compose.findViewById(R.id.mMapView), 100, 100, 100);
        Intent selectIntent = next(compose, SelectAddressActivity.class);
        Activity select = start(selectIntent);
        layout(select);
        menu(select, R.id.action_ok);
        waitFor("place", select::isFinishing);
        // The chosen place goes back to the compose screen, which shows its address.
        back(compose, selectIntent, select);
        LocationModel place = (LocationModel) shadowOf(select).getResultIntent().getSerializableExtra("location_tag");
        assertEquals(place.getAddress(), text(compose, R.id.tv_address));
        Thread.sleep(510);
        menu(compose, R.id.action_ok);
        waitFor("store published", compose::isFinishing);
        // MomentType 2 picks the store out of the moments table.
        JSONObject row = server.table("moments").values().stream().filter(r -> r.getIntValue("MomentType") == 2).findFirst().get();
        // Name, content, owner and photo count in one comparison; 2 is the number of photos
        // picked.
        assertEquals("米店|新开的米店|" + owner.getUserId() + "|2", row.getString("StoreName") + "|" + row.getString("MomentContent")
                + "|" + row.getString("UserId") + "|" + row.getJSONArray("PicFiles").size());
        assertEquals(place.getLatitude(), row.getDoubleValue("Latitude"), 1e-9);
        back(pictures, composeIntent, compose);
        idle(); // the map hears of it: the reward and the store's marker at once
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        // The map view's private annotations field is read by reflection; a marker counts when its
        // snippet JSON names this store's MomentId with markerType Landmark, and String.valueOf
        // keeps a null snippet from throwing.
        assertTrue(((java.util.Collection<?>) ReflectionHelpers.getField(MyApplication.mMapView, "annotations")).stream().anyMatch(a -> a instanceof Marker
                && String.valueOf(((Marker) a).getSnippet()).contains("\"businessId\":\"" + row.getString("MomentId") + "\",\"markerType\":\"Landmark\"")));
    }

    @Test
    public void ownerEditsTextAndAddsPhotoButNotEmptyText() throws Exception {
        String id = store(loggedIn("13800000001", "店主"), "米店");
        ShopdetailActivity shop = shop(id);
        tap(shop, R.id.iv_owner);
        Intent editIntent = next(shop, UpdataLandmarkActivity.class);
        Activity edit = start(editIntent);
        assertEquals("米店|米店的介绍", text(edit, R.id.et_name) + "|" + text(edit, R.id.et_content));
        // A single space counts as empty content.
        type(edit, R.id.et_content, " ");
        menu(edit, R.id.action_ok);
        assertEquals("请输入内容", toast());
        type(edit, R.id.et_content, "米店搬家了");
        layout(edit);
        ((GridView) edit.findViewById(R.id.gv_picture)).getChildAt(0).findViewById(R.id.iv_photo).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, photos(1));
        menu(edit, R.id.action_ok);
        waitFor("change sent", edit::isFinishing);
        JSONObject row = row(id);
        assertEquals("米店搬家了", row.getString("MomentContent"));
        assertEquals(1, row.getJSONArray("PicFiles").size());
        back(shop, editIntent, edit);
        assertEquals("修改成功", toast());
        // The detail screen reloads the store into its static moment once the edit result arrives.
        waitFor("store reloaded", () -> "米店搬家了".equals(ShopdetailActivity.moment.getMomentContent()));
        assertEquals("米店搬家了", text(shop, R.id.tv_append_content));
        // The photo is checked on the store's first append, not on the store itself.
        assertEquals(1, ShopdetailActivity.moment.getMomentAppends().get(0).getPicFiles().size());
    }

    @Test
    public void myStoresArePagedAndOpenTheStore() throws Exception {
        UserModel owner = loggedIn("13800000001", "店主");
        String newest = null;
        for (int i = 1; i <= 11; i++) newest = store(owner, "店" + i);
        ShopkeeperActivity screen = shops(11);
        RecyclerView list = screen.findViewById(R.id.rv_shop);
        list.scrollToPosition(10);
        layout(screen);
        // Dragging up from 500 to 300 on the refresh layout, with the list scrolled to its end,
        // loads the next page: 11 stores then give 12 rows.
        drag(screen.findViewById(R.id.srl_shop), 180, 500, 300);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        layout(screen);
        // The list runs newest first: its first row shows the eleventh store's text.
        assertNotNull(find(list.getChildAt(0), "店11的介绍"));
        click(list.getChildAt(0), "详情");
        assertEquals(newest, next(screen, ShopdetailActivity.class).getStringExtra("moment_id"));
    }

    @Test
    public void authFeeUnpaidStaysPaidAuthenticates() throws Exception {
        String id = store(loggedIn("13800000001", "店主"), "米店");
        ShopkeeperActivity shops = shops(2);
        RecyclerView list = shops.findViewById(R.id.rv_shop);
        click(list.getChildAt(0), "去认证");
        Intent authIntent = next(shops, AuthActivity.class);
        Activity auth = start(authIntent);
        assertEquals("立即认证", text(auth, R.id.tv_auth));
        tap(auth, R.id.tv_auth);
        // PayTask answers unpaid by default, so authentication stays at status 1 and the button
        // keeps its label.
        waitFor("unpaid answer", () -> "支付失败".equals(toast()));
        assertEquals(1, row(id).getIntValue("AuthStatus"));
        assertEquals("立即认证", text(auth, R.id.tv_auth));
        // The flag is static, so the finally block resets it for later tests.
        PayTask.setPaidForTest(true);
        try {
            int orders = server.table("payments").size();
            tap(auth, R.id.tv_auth);
            // The payment service's notice, once the order exists and before the app verifies it.
            for (int i = 0; i < 500 && server.table("payments").size() == orders; i++) Thread.sleep(10);
            // The loop waits up to 500 times 10 ms, 5 s; the new payment is taken at index orders,
            // so the table must keep insertion order.
            String paymentId = new ArrayList<>(server.table("payments").keySet()).get(orders);
            // The notice is sent without a user token and marks the trade successful.
            api(null, "POST", "/payment/notify", "out_trade_no", paymentId, "trade_status", "TRADE_SUCCESS");
            waitFor("store authenticated", () -> "已认证".equals(text(auth, R.id.tv_auth)));
        } finally {
            PayTask.setPaidForTest(false);
        }
        assertEquals(2, row(id).getIntValue("AuthStatus"));
        // Up navigation finishes the auth screen; its result then goes back to the list, which
        // must redraw the row as authenticated.
        menu(auth, android.R.id.home);
        back(shops, authIntent, auth);
        waitFor("store shown authenticated", () -> {
            layout(shops);
            // The layout inside the poll makes the redrawn row measurable before isShown is read.
            return find(list, "已认证").isShown();
        });
    }

    @Test
    public void privateCommentShowsOnlyToItsWriterAndOnlyTheOwnerDeletes() throws Exception {
        UserModel owner = signUp("13800000001", "店主");
        String id = store(owner, "米店");
        api(owner.getToken(), "POST", "/comment", "CommentContent", "欢迎光临", "CommentSourceId", id, "CommentSourceType", "2");
        loggedIn("13800000002", "访客");
        ShopdetailActivity screen = shop(id);
        tap(screen, R.id.tv_comment);
        // tv_private makes the next comment private; its writer sees it prefixed 悄悄话:.
        tap(screen, R.id.tv_private);
        comment(screen, "悄悄说");
        waitFor("my private comment", () -> find(screen.findViewById(R.id.rv_comment), "悄悄话:悄悄说") != null);
        loggedIn("13800000003", "路人");
        ShopdetailActivity other = shop(id);
        RecyclerView otherComments = other.findViewById(R.id.rv_comment);
        waitFor("other comments", () -> otherComments.getVisibility() == View.VISIBLE);
        layout(other);
        // The passer-by sees one comment, the owner's, without the private one.
        assertEquals(1, otherComments.getChildCount());
        assertNull(find(otherComments, "悄悄话:悄悄说"));
        assertEquals(View.GONE, other.findViewById(R.id.iv_owner).getVisibility());
        // The delete is tried from the details page by a user who is not the owner; it is refused
        // and the store stays.
        LandmarkDetailsActivity page = open(LandmarkDetailsActivity.class, "landmark_id", id);
        menu(page, R.id.i_delete);
        dialogButton(R.id.btn_right);
        waitFor("refusal", () -> "只能删除自己发布的内容".equals(toast()));
        assertFalse(page.isFinishing());
        assertNotNull(row(id));
    }
}
