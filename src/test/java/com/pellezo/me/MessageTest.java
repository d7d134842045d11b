/*
 * Robolectric tests of the two message screens. Each test first creates messages through the
 * inherited api helper, acting mostly as other on the moment that me posted. It then opens a
 * screen and polls with waitFor until its lists, counts, dialogs and toasts match. The static
 * helpers locate views: rows, row, text and badge for the tabbed screen, plus click, confirm and
 * toast for dialogs and toasts. swipe drives pull-to-refresh and load-more, and opened consumes
 * and checks the next started activity.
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
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.MessageActivity;
import com.pellezo.me.activity.MessageCenterActivity;
import com.pellezo.me.activity.MomentDetailsActivity;
import com.pellezo.me.activity.ShopdetailActivity;
import com.pellezo.me.domain.MessageCenterModel;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre's two tabs (MessageActivity) and its single list (MessageCenterActivity). */
public class MessageTest extends AppTest {

    /**
     * me owns the moment whose messages the screens show, and other writes almost all of those
     * messages.
     */
    UserModel me, other;
    /**
     * Id of me's moment, taken from the post response.
     */
    String moment;

    /**
     * Runs before every test, so each test starts with one moment by me and a second user ready to
     * comment on it.
     */
    @Before
    public void messagesFromAnotherUser() throws Exception {
        // View animations (the refresh spinner's) play as the frames below are drawn.
        ShadowView.setUseRealViewAnimations(true);
        // me must exist first, because post uses me's token.
        me = loggedIn("13800000001", "小明");
        moment = post(me, "/moment", "今天天气好");
        other = signUp("13800000002", "小红");
    }

    /**
     * The same text is sent as MomentContent and StoreName, so one helper serves both /moment and
     * /landmark. The id is read from MomentId either way, and the store id at the store test comes
     * from here.
     */
    static String post(UserModel user, String path, String content) throws Exception {
        return JSONObject.parseObject(MessageResult.parse(api(user.getToken(), "POST", path, "MomentContent", content, "StoreName", content,
                "Latitude", "31.2304", "Longitude", "121.4737", "DetailAddress", "人民广场")).getData()).getString("MomentId");
    }

    /**
     * Any extra argument makes the comment private (PrivateFlag "1") whatever its value, so
     * comment(moment, "悄悄说", "私") sends "1". Private comments show in the second tab.
     */
    void comment(String id, String text, String... privately) throws Exception {
        api(other.getToken(), "POST", "/comment", "CommentSourceId", id, "CommentContent", text, "PrivateFlag", privately.length > 0 ? "1" : "0");
    }

    /** A finger drawn over the view from y0 to y1, then lifted. */
    static void swipe(View v, float y0, float y1) {
        // Sends one DOWN, ten MOVEs 10 ms apart and one UP, all at x 100. For 500→100 the moves
        // fall at y 460, 420, … 100.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        // The UP comes 10 ms after the last MOVE, at the end point.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** Clicks the view below root that shows the text. */
    static boolean click(View root, String text) {
        // Depth-first, first match wins, and hidden views are skipped. If performClick returns
        // false, the search goes on to later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Consumes the started intent with getNextStartedActivity, so a later call only sees later
     * starts. A store id also travels under moment_id.
     */
    static void opened(Activity a, Class<?> screen, String id) throws Exception {
        waitFor(screen.getSimpleName(), () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("moment_id"));
    }

    /**
     * Fails unless the latest dialog has a shown view reading 确认 that accepts the click.
     */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(click(d.getWindow().getDecorView(), "确认"));
    }

    /**
     * Polls until the most recent toast has exactly this text, so an earlier toast with other text
     * doesn't count.
     */
    static void toast(String text) throws Exception {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- MessageActivity: the tabs ----------------------------------------------------------

    MessageActivity openTabs() throws Exception {
        // setup() runs the activity to its resumed state, and frames lets the view animations run
        // before both tab lists are awaited.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, new Intent()).setup().get();
        frames(a, 300);
        waitFor("both tabs", () -> rows(a, 0) != null && rows(a, 1) != null);
        return a;
    }

    /** The rows of a tab's list (with the footer row), or null before its first page. */
    static RecyclerView rows(MessageActivity a, int tab) {
        // The fragment at index tab is taken to be that tab's page.
        View page = a.getSupportFragmentManager().getFragments().get(tab).getView();
        RecyclerView list = (RecyclerView) page.findViewById(R.id.smrv_delete);
        // An empty adapter reads as "no page yet", so callers can poll for non-null.
        return list.getAdapter().getItemCount() == 0 ? null : list;
    }

    static View row(RecyclerView list, int position) throws Exception {
        // Scrolling first makes the list bind a holder for the position, which may be off screen.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
    }

    static String badge(MessageActivity a, int tab) {
        // Each tab in the indicator is a group whose second child is the count. Only a visible
        // count is returned, so null means the count is hidden.
        TextView b = (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.line_tab_indicator)).getChildAt(tab)).getChildAt(1);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
    }

    @Test
    public void tabsListWhatOthersDidWithTheirUnreadCounts() throws Exception {
        // Four items go to the first tab: this comment, the praise (CommentFlag 5), the collection
        // and the third user's comment at 140. The private comment goes to the second tab.
        comment(moment, "真好看");
        api(other.getToken(), "POST", "/comment", "CommentSourceId", moment, "CommentFlag", "5");
        comment(moment, "悄悄说", "私");
        api(other.getToken(), "POST", "/collection", "ContentId", moment);
        String theirs = post(other, "/moment", "小红的身边事");
        // me collects other's moment, so a comment on it by anyone reaches me.
        api(me.getToken(), "POST", "/collection", "ContentId", theirs);
        api(signUp("13800000003", "小刚").getToken(), "POST", "/comment", "CommentSourceId", theirs, "CommentContent", "路过");

        // The icon is only checked to start MessageActivity. Robolectric does not launch started
        // activities, so the test builds it itself.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_message).performClick();
        assertEquals(MessageActivity.class, started(main));
        MessageActivity a = openTabs();
        waitFor("the counts", () -> "4".equals(badge(a, 0)));
        assertEquals("1", badge(a, 1));

        RecyclerView tab1 = rows(a, 0);
        assertEquals(5, tab1.getAdapter().getItemCount()); // four rows and the footer
        // Rows run newest first, so the last message created is row 0 and 真好看 is row 3.
        assertEquals("小红的身边事", text(row(tab1, 0))); // a comment on a moment I collected: the moment
        assertEquals("收藏了你的身边事", text(row(tab1, 1)));
        assertEquals(View.VISIBLE, row(tab1, 2).findViewById(R.id.iv_tag).getVisibility()); // the praise: a heart
        assertEquals(View.GONE, row(tab1, 2).findViewById(R.id.tv_content).getVisibility());
        assertEquals("真好看", text(row(tab1, 3)));
        RecyclerView tab2 = rows(a, 1);
        assertEquals(2, tab2.getAdapter().getItemCount());
        assertEquals("悄悄说", text(row(tab2, 0)));

        comment(moment, "又来了"); // while the screen is open: pushed
        // 5 rows plus the footer gives 6, and the count goes from 4 to 5 without reopening.
        waitFor("the pushed message", () -> "5".equals(badge(a, 0)) && tab1.getAdapter().getItemCount() == 6);
        assertEquals("又来了", text(row(tab1, 0)));
    }

    @Test
    public void pullToRefreshAndLoadMore() throws Exception {
        for (int i = 1; i <= 12; i++) comment(moment, "第" + i + "条");
        MessageActivity a = openTabs();
        RecyclerView list = rows(a, 0);
        // A page holds 10 rows, and the footer makes 11. 第12条, the newest, comes first.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("第12条", text(row(list, 0)));

        View layout = (View) list.getParent();
        swipe(layout, 500, 100); // up at the end of the page: the next one
        row(list, 10);
        swipe(layout, 500, 100);
        // Page 2 adds the two oldest: 12 rows plus the footer is 13, with 第1条 last at 11.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 13);
        assertEquals("第1条", text(row(list, 11)));

        comment(moment, "新的一条");
        list.scrollToPosition(0);
        frames(a, 100);
        // A 500-pixel drag down from the top. The frames before and after let the refresh
        // spinner's animation run.
        swipe(layout, 50, 550); // down at the top: page 1 again
        frames(a, 600);
        // The refresh replaces both loaded pages with page 1, so the count drops back to 11 rather
        // than growing to 14.
        waitFor("the refreshed list", () -> list.getAdapter().getItemCount() == 11 && "新的一条".equals(text(row(list, 0))));
    }

    @Test
    public void tapOpensTheMomentOrStoreOrSaysItIsGone() throws Exception {
        String store = post(me, "/landmark", "小明的店");
        comment(moment, "在哪里");
        // The store comment is newest, so it is row 0 and the moment comment is row 1.
        comment(store, "好吃吗");
        MessageActivity a = openTabs();
        RecyclerView list = rows(a, 0);

        row(list, 0).findViewById(R.id.rl_content).performClick();
        opened(a, ShopdetailActivity.class, store);
        row(list, 1).findViewById(R.id.rl_content).performClick();
        opened(a, MomentDetailsActivity.class, moment);

        api(me.getToken(), "POST", "/moment/delete/" + moment);
        // Once the moment is deleted, the tap only shows a toast and starts nothing.
        row(list, 1).findViewById(R.id.rl_content).performClick();
        toast("该身边事已不存在");
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void deleteAfterConfirmThenClearATab() throws Exception {
        comment(moment, "一");
        comment(moment, "二");
        comment(moment, "密", "私");
        MessageActivity a = openTabs();
        RecyclerView list = rows(a, 0);

        // Row 0 is 二, the newer public comment. 密 is private and sits in the other tab.
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        toast("消息删除成功");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("一", text(row(list, 0)));
        // The server keeps 一 and 密.
        assertEquals(2, server.table("messages").size());

        assertEquals("2", badge(a, 0));
        // The menu item clears the whole tab after a second confirmation.
        shadowOf(a).clickMenuItem(R.id.action_ok);
        confirm();
        waitFor("the empty tab", () -> a.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        assertNull(badge(a, 0)); // its count goes with the messages
        assertEquals(1, server.table("messages").size()); // the other tab's message is left
        assertEquals("密", server.table("messages").values().iterator().next().getJSONObject("MessageContent").getString("CommentContent"));
    }

    @Test
    public void aMessageGoneMeanwhileIsNotDeletedTwice() throws Exception {
        comment(moment, "一");
        MessageActivity a = openTabs();
        // The server has no messages now, but the screen still lists the old row.
        api(me.getToken(), "POST", "/user/clearmessage"); // e.g. from another device
        row(rows(a, 0), 0).findViewById(R.id.iv_delete).performClick();
        confirm();
        toast("消息不存在");
        // A failed delete leaves the row in place: one row plus the footer.
        assertEquals(2, rows(a, 0).getAdapter().getItemCount());
    }

    // ---- MessageCenterActivity: one list ----------------------------------------------------

    @Test
    public void centreListsPagesDeletesAndClearsAll() throws Exception {
        // Sent first, so the private comment is the oldest. This screen lists private and public
        // messages together.
        comment(moment, "密", "私");
        for (int i = 1; i <= 11; i++) comment(moment, "第" + i + "条");
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        frames(a, 300);
        ListView list = (ListView) a.findViewById(R.id.lv_message);
        // Page 1 is 10 items with no footer in getCount.
        waitFor("page 1", () -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        // Newest first, so 第11条 is at the top.
        assertEquals("第11条", text(list.getChildAt(0)));
        list.getChildAt(0).findViewById(R.id.ll_wrap).performClick();
        opened(a, MomentDetailsActivity.class, moment);

        list.setSelection(9);
        waitFor("its end", () -> list.getLastVisiblePosition() == 9);
        swipe((View) list.getParent(), 500, 100); // up at the end: the next page
        // Page 2 holds the remaining 第1条 and 密: 12 items, with 密 last at 11.
        waitFor("page 2", () -> list.getAdapter().getCount() == 12);
        assertTrue(((MessageCenterModel) list.getAdapter().getItem(11)).getMessageContent().toString().contains("密"));

        list.setSelection(0);
        waitFor("the top", () -> list.getFirstVisiblePosition() == 0);
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        confirm();
        toast("消息删除成功");
        // After a delete the list reloads page 1, so 第10条 moves to the top.
        waitFor("page 1 again", () -> list.getAdapter().getCount() == 10 && text(list.getChildAt(0)).equals("第10条"));
        assertEquals(11, server.table("messages").size());

        shadowOf(a).clickMenuItem(R.id.action_ok);
        confirm();
        toast("消息清空成功");
        waitFor("the empty list", () -> a.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);
        // Unlike clearing a tab, clearing here also removes the private message.
        assertTrue(server.table("messages").isEmpty());
    }
}
