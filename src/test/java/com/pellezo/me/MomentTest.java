/*
 * Tests a moment's detail screen and the screens it leads to, under Robolectric and against the
 * local PellezoServer. Moments are posted as raw multipart HTTP with small JPEG files, and
 * comments through api. open() runs the start screen and then builds MomentDetailsActivity with a
 * moment_id extra. Loads are asynchronous, so tests poll with waitFor. Checks read views, toasts,
 * dialogs, started intents and the server's tables; RecyclerViews and ListViews are measured and
 * laid out by hand, because their rows exist only after layout.
 */
package com.pellezo.me;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.pulltorefresh.library.PullToRefreshGridView;
import com.pellezo.framework.widget.MyListView;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.*;
import com.pellezo.me.view.PicturePreviewDialog;
import com.pellezo.me.view.RewardDialog;

import com.sina.weibo.sdk.api.share.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.ByteArrayOutputStream;
import java.net.*;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import server.PellezoServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A moment's screen (MomentDetailsActivity), its comments, pictures, map and the picture grid. */
public class MomentTest extends AppTest {

    /** A moment with pictures (small JPEGs) at 人民广场, posted as the release screen posts it; its id. */
    static String post(UserModel user, String content, int pictures) throws Exception {
        // jpeg holds one encoded picture, reused for every file part; body gathers the whole
        // request.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
        // Type 1 is BufferedImage.TYPE_INT_RGB, an image the JPEG writer can encode.
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, 1), "jpg", jpeg);
        // Name/value pairs. MomentType is "1" here; the store post in another test sends "2".
        String[] f = {"MomentContent", content, "MomentType", "1", "Latitude", "31.2304", "Longitude", "121.4737", "DetailAddress", "人民广场"};
        // Steps by 2 over the pairs, one form-data part each, with boundary b. The values are
        // encoded as UTF-8, so Chinese content survives.
        for (int i = 0; i < f.length; i += 2) {
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + f[i] + "\"\r\n\r\n" + f[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        // File parts are named file_1 up to file_n. With pictures 0 no file parts are sent, and
        // the moment has no pictures.
        for (int i = 1; i <= pictures; i++) {
            body.write(("--b\r\nContent-Disposition: form-data; name=\"file_" + i + "\"; filename=\"p.jpg\"\r\n\r\n").getBytes());
            body.write(jpeg.toByteArray());
            body.write("\r\n".getBytes());
        }
        // The closing delimiter must use the same boundary as the Content-Type header below.
        body.write("--b--\r\n".getBytes());
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + PellezoServer.PORT + PellezoServer.BASE + "/moment").openConnection();
        http.setDoOutput(true);
        // The token header tells the server which user posts.
        http.setRequestProperty("Jd-Pellezo-Token", user.getToken());
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        http.getOutputStream().write(body.toByteArray());
        // Reading the response is what sends the request. The \A delimiter makes next() return the
        // whole body, which is parsed as a MessageResult; its data JSON gives the MomentId.
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            return JSONObject.parseObject(MessageResult.parse(in.useDelimiter("\\A").next()).getData()).getString("MomentId");
        }
    }

    /**
     * Every comment made here has CommentFlag -1. isPrivate is sent as given ("0" or "1").
     */
    static void comment(UserModel user, String id, String content, String isPrivate) throws Exception {
        api(user.getToken(), "POST", "/comment", "CommentSourceId", id, "CommentContent", content, "CommentFlag", "-1", "PrivateFlag", isPrivate);
    }

    static void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Returns once StartActivity has started its next screen; that screen is never built.
        waitFor("the map", () -> shadowOf(start).peekNextStartedActivity() != null);
    }

    /** The program's start (config, sync), then the moment opened as its callers open it (extra moment_id). */
    static MomentDetailsActivity open(String momentId) throws Exception {
        // start() runs before every open, including a second open in the same test or after the
        // login changes.
        start();
        MomentDetailsActivity a = Robolectric.buildActivity(MomentDetailsActivity.class, new Intent().putExtra("moment_id", momentId)).setup().get();
        // A non-empty address marks that the moment's details have arrived.
        waitFor("the moment", () -> text(a, R.id.tv_address).length() > 0);
        return a;
    }

    /** A finger pulling the view by dy (down > 0). */
    static void pull(View v, float dy) {
        // Lets 100 ms of pending main-thread work run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger moves a quarter of the way, then the whole way, then lifts there: pull(v,
        // -600) goes 300, 150, -300, -300. Negative values pull up for the next page, positive
        // ones down to refresh.
        float[] ys = {300, 300 + dy / 4, 300 + dy, 300 + dy};
        // Down-time 0 and event times of 0, 50, 100 and 150 ms.
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View commentRow) {
        return ((TextView) commentRow.findViewById(R.id.tv_content)).getText().toString();
    }

    /**
     * The server's stored moment, or null once it is deleted.
     */
    JSONObject row(String id) {
        return server.table("moments").get(id);
    }

    /** The share panel's Weibo row: the text that Weibo gets. */
    static String weibo() throws Exception {
        // Cleared first, so the wait below can only see the request made by this share.
        WeiboShareSDK.lastRequest = null;
        // The share panel is taken to be the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_sina).performClick();
        waitFor("the share", () -> WeiboShareSDK.lastRequest != null);
        // The request is cast to a multi-message request, and its text object's text is returned.
        return ((SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest).multiMessage.textObject.text;
    }

    static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * True only when the delete menu item and the append button both show: the owner's view, not a
     * visitor's.
     */
    static boolean ownerTools(Activity a) {
        return ((Toolbar) a.findViewById(R.id.t_title)).getMenu().findItem(R.id.action_delete).isVisible()
                && a.findViewById(R.id.tv_append).getVisibility() == View.VISIBLE;
    }

    static RecyclerView comments(MomentDetailsActivity a) {
        // Laid out again on every call, so rows added since the last call exist as children.
        return layout((RecyclerView) a.findViewById(R.id.rv_comment));
    }

    static <V extends View> V layout(V list) {
        // Exactly 360 wide and up to 5000 tall, enough for all 20 rows of a first page to be laid
        // out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 360, list.getMeasuredHeight());
        return list;
    }

    static void send(MomentDetailsActivity a, String content) {
        ((EditText) a.findViewById(R.id.et_comment)).setText(content);
        a.findViewById(R.id.btn_send).performClick();
    }

    // ---- jobs ---------------------------------------------------------------------------

    @Test
    public void openShowsTheMomentItsAppendsAndOwnerTools() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        String id = post(me, "今天天气好", 2);
        // An append without a picture; the pager then has two pages, the moment and its append.
        api(me.getToken(), "POST", "/moment/appendmomentnopic", "MomentId", id, "AppendContent", "下雨了");
        MomentDetailsActivity a = open(id);
        assertEquals("人民广场", text(a, R.id.tv_address));
        assertEquals("今天天气好", text(a, R.id.tv_append_content));
        assertTrue(ownerTools(a));
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_append);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // The content text follows the pager's page: page 1 shows the appended text.
        assertEquals("下雨了", text(a, R.id.tv_append_content));
        a.findViewById(R.id.tv_append).performClick();
        assertEquals(UpdataMomentActivity.class, started(a));
    }

    @Test
    public void othersSeeTheStoreNearbyNoOwnerToolsAndPraiseForPoints() throws Exception {
        UserModel owner = signUp("13800000001", "小明");
        // A store posted a few metres from the moment (0.0001 degrees off in each axis), which is
        // what the visitor sees as nearby.
        api(owner.getToken(), "POST", "/moment", "MomentType", "2", "MomentContent", "好吃", "StoreName", "老王面馆", "Latitude", "31.2305", "Longitude", "121.4738");
        String id = post(owner, "今天天气好", 0);
        UserModel me = loggedIn("13800000002", "小红");
        MomentDetailsActivity a = open(id);
        assertFalse(ownerTools(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_store).getVisibility());
        assertEquals("老王面馆", text(a, R.id.tv_store_name));
        // A non-owner's delete request is answered with code 1; the moment is still there for the
        // praise below.
        assertEquals(1, MessageResult.parse(api(me.getToken(), "POST", "/moment/delete/" + id)).getCode());

        a.findViewById(R.id.tv_praise).performClick();
        // One praise updates both the label and the server's UpCount, and praising someone else's
        // moment brings up a RewardDialog.
        waitFor("the praise", () -> text(a, R.id.tv_praise).equals("赞1"));
        assertEquals(1, row(id).getIntValue("UpCount"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        a.findViewById(R.id.tv_praise).performClick();
        // A second praise is refused with a toast.
        assertTrue(toasted("您已经赞过了"));
    }

    @Test
    public void commentsAreListedAddedRepliedPrivatelyAndDeleted() throws Exception {
        UserModel owner = signUp("13800000001", "小明");
        String id = post(owner, "今天天气好", 0);
        comment(owner, id, "沙发", "0");
        loggedIn("13800000002", "小红");
        MomentDetailsActivity a = open(id);
        waitFor("the comments", () -> comments(a).getChildCount() == 1);
        assertEquals("评论1", text(a, R.id.tv_comment));
        a.findViewById(R.id.tv_comment).performClick();
        // Opening the input, then sending blank text: refused with a toast.
        send(a, "  ");
        assertTrue(toasted("说点什么吧..."));
        send(a, "真好");
        waitFor("the comment", () -> comments(a).getChildCount() == 2);
        waitFor("the count", () -> "评论2".equals(text(a, R.id.tv_comment)));

        // Newest first, so index 0 is the new comment and index 1 the owner's. Tapping it sets the
        // reply hint with the masked name.
        comments(a).getChildAt(1).findViewById(R.id.ll_content).performClick(); // the owner's
        assertEquals("回复@小*: ", ((EditText) a.findViewById(R.id.et_comment)).getHint().toString());
        // Switches the reply to private before sending.
        a.findViewById(R.id.tv_private).performClick();
        send(a, "谢谢");
        waitFor("the reply", () -> comments(a).getChildCount() == 3);
        assertEquals("悄悄@小*:谢谢", text(comments(a).getChildAt(0)));
        JSONObject reply = server.table("comments").values().stream().filter(c -> c.getString("CommentContent").equals("谢谢")).findAny().get();
        // The stored reply must be private and addressed to the owner; both fields are checked in
        // one string.
        assertEquals("1" + owner.getUserId(), reply.getString("PrivateFlag") + reply.getString("ReplyToUserId"));

        // After the reply, index 2 is the owner's comment: no delete icon for this user, who
        // deletes their own at index 1.
        assertEquals(View.GONE, comments(a).getChildAt(2).findViewById(R.id.iv_deletecom).getVisibility());
        comments(a).getChildAt(1).findViewById(R.id.iv_deletecom).performClick();
        waitFor("the deletion", () -> comments(a).getChildCount() == 2);
        assertEquals(2, server.table("comments").size());

        // A private reply shows only to its writer, the one it answers and the owner.
        MyApplication.sharedLogin(signUp("13800000003", "小刚"));
        MomentDetailsActivity other = open(id);
        waitFor("the public comment", () -> comments(other).getChildCount() == 1);
        assertEquals("沙发", text(comments(other).getChildAt(0)));
        // A comment on a moment deleted meanwhile is refused.
        api(owner.getToken(), "POST", "/moment/delete/" + id);
        other.findViewById(R.id.tv_comment).performClick();
        send(other, "还在吗");
        waitFor("the refusal", () -> toasted("该内容已被删除"));
        assertTrue(server.table("comments").isEmpty());
        // after a refusal the next try is sent again
        int toasts = ShadowToast.shownToastCount();
        send(other, "还在吗");
        waitFor("the second refusal", () -> ShadowToast.shownToastCount() > toasts && toasted("该内容已被删除"));
    }

    @Test
    public void theAllCommentsScreenPagesAddsAndDeletes() throws Exception {
        UserModel owner = signUp("13800000001", "小明");
        String id = post(owner, "今天天气好", 0);
        // 21 comments against a first page of 20; the footer opens the full list.
        for (int i = 0; i < 21; i++) comment(owner, id, "第" + i, "0");
        loggedIn("13800000002", "小红");
        MomentDetailsActivity a = open(id);
        waitFor("the first 20", () -> comments(a).getChildCount() == 20);
        a.findViewById(R.id.tv_comment_footer).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals(id, all.getStringExtra("moment_id"));
        // Robolectric does not launch the started intent, so the test builds CommentActivity from
        // it.
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, all).setup().get();
        MyListView list = (MyListView) c.findViewById(R.id.lv_comment);
        waitFor("page 1", () -> list.getCount() == 20);
        list.setSelection(19);
        layout(list);
        // Selecting the last row, laying out and reporting an idle scroll at the end loads page 2:
        // 20 + 1 = 21.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("page 2", () -> list.getCount() == 21);

        c.findViewById(R.id.iv_r_coment).performClick();
        // Sending with an empty field is refused with a toast.
        assertTrue(toasted("说点什么吧..."));
        ((EditText) c.findViewById(R.id.et_resume_com)).setText("我也来");
        c.findViewById(R.id.iv_r_coment).performClick();
        waitFor("the comment", () -> toasted("评论成功"));
        // A successful comment reloads page 1: 20 rows, the new one first. The server count
        // becomes 21 + 1 = 22.
        waitFor("page 1 again", () -> list.getCount() == 20 && ((CommentModel) list.getItemAtPosition(0)).getCommentContent().equals("我也来"));
        assertEquals(22, row(id).getIntValue("CommentCount"));
        // Rows are built fresh from the adapter: the owner's comment at 1 has no delete icon, and
        // the user's own at 0 does.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.iv_deletecom).getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_deletecom).performClick();
        // Deleting leaves 19 rows shown and brings the server count back to 21.
        waitFor("the deletion", () -> list.getCount() == 19);
        assertEquals(21, row(id).getIntValue("CommentCount"));
    }

    @Test
    public void collectThenUncollectOnTheReopenedScreen() throws Exception {
        String id = post(signUp("13800000001", "小明"), "今天天气好", 0);
        UserModel me = loggedIn("13800000002", "小红");
        // Each open builds a new screen, so the second must load the collected state for the same
        // menu item to cancel it.
        shadowOf(open(id)).clickMenuItem(R.id.action_collect);
        waitFor("the collection", () -> toasted("收藏成功"));
        assertEquals(me.getUserId(), server.table("collections").values().iterator().next().getString("UserId"));
        shadowOf(open(id)).clickMenuItem(R.id.action_collect);
        waitFor("the cancel", () -> toasted("取消收藏成功"));
        assertTrue(server.table("collections").isEmpty());
    }

    @Test
    public void theOwnerDeletesTheMoment() throws Exception {
        String id = post(loggedIn("13800000001", "小明"), "今天天气好", 0);
        MomentDetailsActivity a = open(id);
        shadowOf(a).clickMenuItem(R.id.action_delete);
        ArrayList<View> ok = new ArrayList<>();
        // findViewsWithText collects every view whose text contains 确认, and the first one is
        // clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确认", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        waitFor("the deletion", a::isFinishing);
        assertTrue(toasted("身边事删除成功"));
        // The owner's delete finishes the screen with result code 101, and the moment leaves the
        // server.
        assertEquals(101, shadowOf(a).getResultCode());
        assertNull(row(id));
    }

    @Test
    public void shareToFriendsAndShowOnTheMap() throws Exception {
        String id = post(loggedIn("13800000001", "小明"), "今天天气好", 1);
        MomentDetailsActivity a = open(id);
        a.findViewById(R.id.tv_share).performClick();
        // Weibo gets the content, the address and the creation time with '-' turned into '/', one
        // per line.
        assertEquals("今天天气好\n人民广场\n" + row(id).getString("CreateTime").replace('-', '/'), weibo());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_friends).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectFriendsActivity.class.getName(), share.getComponent().getClassName());
        // This path uses the extra momentId, not moment_id, with business code 1.
        assertEquals(1, share.getIntExtra("select_friends_business_code", 0));
        assertEquals(id, share.getStringExtra("momentId"));

        a.findViewById(R.id.tv_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapMarkerActivity.class.getName(), map.getComponent().getClassName());
        // The map screen is built from the started intent.
        MapView mapView = (MapView) Robolectric.buildActivity(MapMarkerActivity.class, map).setup().get().findViewById(R.id.mMapView);
        // The marker's picture is loaded, the pin set and the camera eased over it (1 s).
        waitFor("the marker", () -> {
            // Each poll first lets a second of main-thread time pass, so the camera animation can
            // finish before the zoom is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return mapView.getZoom() == 14;
        });
        assertEquals(31.2304, mapView.getCenterCoordinate().getLatitude(), 1e-6);
    }

    @Test
    public void picturesFullScreen() throws Exception {
        String id = post(signUp("13800000001", "小明"), "今天天气好", 2);
        loggedIn("13800000002", "小红");
        MomentDetailsActivity a = open(id);
        ((ViewPager) a.findViewById(R.id.vp_append)).getChildAt(0).findViewById(R.id.rl_pic).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(MommentPicActivity.class.getName(), intent.getComponent().getClassName());
        MommentPicActivity p = Robolectric.buildActivity(MommentPicActivity.class, intent).setup().get();
        // The index reads position/total and follows the pager: 1/2, then 2/2 after moving to page
        // 1.
        assertEquals("1/2", text(p, R.id.tv_index));
        assertEquals("今天天气好", text(p, R.id.tv_pic_content));
        ((ViewPager) p.findViewById(R.id.vp_pic)).setCurrentItem(1);
        assertEquals("2/2", text(p, R.id.tv_index));

        p.findViewById(R.id.iv_collect).performClick();
        waitFor("the collection", () -> toasted("收藏成功"));
        assertEquals(1, server.table("collections").size());
        p.findViewById(R.id.iv_save).performClick();
        waitFor("the saved picture", () -> toasted("保存成功"));
        p.findViewById(R.id.iv_share).performClick();
        assertEquals("今天天气好\n人民广场\n" + row(id).getString("CreateTime").replace('-', '/'), weibo());

        // Made after the screen is built, so the count changes only when the screen reloads.
        comment(signUp("13800000003", "小刚"), id, "好看", "0");
        p.findViewById(R.id.ll_pic_comment).performClick();
        assertEquals(CommentActivity.class, started(p));
        // A RESULT_OK from the comment screen makes this one fetch its count again: 1.
        shadowOf(p).receiveResult(new Intent(p, CommentActivity.class), Activity.RESULT_OK, null);
        waitFor("the comment count", () -> text(p, R.id.tv_comment_count).equals("1"));
    }

    @Test
    public void thePictureGridPagesRefreshesAndPreviews() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        // Two moments with ten pictures each make 20 pictures; the grid's first page shows 18.
        post(me, "一", 10);
        post(me, "二", 10);
        start();
        // Nothing in the app opens the grid; it is opened as an Activity.
        PictureActivity p = Robolectric.buildActivity(PictureActivity.class).setup().get();
        PullToRefreshGridView refresh = (PullToRefreshGridView) p.findViewById(R.id.pull_refresh_grid);
        GridView grid = refresh.getRefreshableView();
        waitFor("page 1", () -> grid.getAdapter().getCount() == 18);
        grid.setSelection(17);
        pull(refresh, -600);
        // Pulling up at the end loads the last 2, making 20; a further pull finds nothing more and
        // shows a toast.
        waitFor("page 2", () -> grid.getAdapter().getCount() == 20);
        grid.setSelection(19);
        pull(refresh, -600);
        assertTrue(toasted("已加载全部"));
        grid.setSelection(0);
        pull(refresh, 600);
        // Pulling down at the top reloads page 1, leaving 18.
        waitFor("page 1 again", () -> grid.getAdapter().getCount() == 18);

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_photo).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof PicturePreviewDialog);
        // Position 1 previews as 2/18: one-based over the pictures loaded.
        assertEquals("2/18", ((TextView) preview.findViewById(R.id.tv_tips)).getText().toString());
        preview.findViewById(R.id.iv_download).performClick();
        waitFor("the download", () -> toasted("图片保存成功"));
    }

    // ---- rules --------------------------------------------------------------------------

    @Test
    public void praisingOnesOwnEarnsNothing() throws Exception {
        // The owner praises their own moment: the count rises, but no RewardDialog appears.
        String id = post(loggedIn("13800000001", "小明"), "今天天气好", 0);
        MomentDetailsActivity a = open(id);
        a.findViewById(R.id.tv_praise).performClick();
        waitFor("the praise", () -> text(a, R.id.tv_praise).equals("赞1"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }
}
