/*
 * Drives 我的金米 and its cash screen under Robolectric against the test server, and checks what they
 * show against the server's tables. points() opens 我的金米 from the main screen, loaded() ends the
 * refresh animation through landed() and waits for the total and first page, and history(), item()
 * and row() lay out and read the list. cash(), submit(), sendCode() and confirm() then walk a
 * withdrawal: the amount and account are checked on the phone, the dialog's code is read from the
 * toast of the server's reply, and confirming it lowers the Points column that pointsOf() reads.
 */
package com.pellezo.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.me.activity.*;
import com.pellezo.me.domain.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.pellezo.me.LoginTest.click;
import static com.pellezo.me.LoginTest.dialogView;
import static com.pellezo.me.MomentTest.pull;
import static com.pellezo.me.MomentTest.text;
import static com.pellezo.me.MomentTest.toasted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我的金米 (the points held and their history) and cashing points out with an SMS code. */
public class PointsTest extends AppTest {

    /**
     * The program's start, then 我的金米 as the main screen's menu opens it (not yet loaded). View
     * animations run as on a device, i.e. only when drawn (Robolectric's own runner would move the
     * refresh circle before the first layout, where RecyclerRefreshLayout looks for its list).
     */
    static ActivityController<IntegralActivity> points() throws Exception {
        // Set before start() builds any activity, so every screen the tests open animates only
        // when laid out.
        ShadowView.setUseRealViewAnimations(true);
        MomentTest.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_menu_points).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The menu only starts an intent; building IntegralActivity from that same intent passes
        // on whatever the menu put in it.
        assertEquals(IntegralActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(IntegralActivity.class, intent).setup();
    }

    /** 我的金米 with its total and first page loaded. */
    static IntegralActivity loaded(ActivityController<IntegralActivity> c, String total) throws Exception {
        IntegralActivity a = c.get();
        // Without landed() the refresh listener never runs, nothing is requested, and both waits
        // below would time out.
        landed(a);
        waitFor("the points", () -> total.equals(text(a, R.id.tv_points)));
        waitFor("the first page", () -> history(a).getAdapter().getItemCount() > 0);
        return a;
    }

    /**
     * Ends the refresh circle's animation, as a device's drawing does (Robolectric does not end
     * View animations through View.onAnimationEnd); SwipeRefreshLayout then calls its listener.
     */
    static void landed(Activity a) {
        // mCircleView is a private field reached by reflection, so a renamed field fails here with
        // a reflection error rather than an assertion.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(a.findViewById(R.id.srl_integral), "mCircleView"), "onAnimationEnd");
    }

    /** The history list laid out on the 640 dp screen. */
    static RecyclerView history(Activity a) {
        // Running 100 ms of main-looper time lets pending layout and adapter changes land before
        // the list is read; callers also call this just to flush a scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (RecyclerView) a.findViewById(R.id.rv_integral);
    }

    static View item(RecyclerView list, int position) {
        // A view holder exists only for a position that is laid out, so the list is scrolled and
        // the looper idled first; otherwise the lookup gives null and itemView throws.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) item(list, position).findViewById(id)).getText().toString();
    }

    /** The cash screen as 我的金米's cash button opens it. */
    static CashActivity cash(IntegralActivity a) throws Exception {
        a.findViewById(R.id.btn_cash).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CashActivity.class, intent).setup().get();
    }

    /** Fills the amount and the account and presses 兑现. */
    static void submit(CashActivity c, String amount, String account) {
        ((EditText) c.findViewById(R.id.et_content)).setText(amount);
        ((EditText) c.findViewById(R.id.et_acct)).setText(account);
        c.findViewById(R.id.btn_cash).performClick();
    }

    /** The code dialog's get-code button; answers the code that the server's reply toasts. */
    static String sendCode() throws Exception {
        // dialogView() is the code dialog that submit() opened; this click asks the server for a
        // code.
        dialogView().findViewById(R.id.tv_getcode).performClick();
        // String.valueOf turns "no toast yet" (null) into text, so startsWith can run before the
        // reply arrives.
        waitFor("the code", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码为:"));
        // Everything after the prefix is the code, e.g. a toast "验证码为:4821" returns "4821".
        return ShadowToast.getTextOfLatestToast().substring("验证码为:".length());
    }

    static void confirm(String code) {
        View dialog = dialogView();
        ((EditText) dialog.findViewById(R.id.et_acctcode)).setText(code);
        // click() looks for the dialog's button by its text and reports whether it found one.
        assertTrue(click(dialog, "确认"));
    }

    int pointsOf(UserModel user) {
        // Reads the server's own record, so assertions see what a withdrawal really changed there.
        return server.table("users").get(user.getUserId()).getIntValue("Points");
    }

    // ---- jobs ---------------------------------------------------------------------------

    @Test
    public void historyShowsTheTotalAndThePointsEarnedNewestFirst() throws Exception {
        UserModel other = signUp("13800000031", "小红");
        String theirs = MomentTest.post(other, "花开了", 0);
        UserModel me = loggedIn("13800000032", "小明");
        MomentTest.post(me, "今天天气好", 0);
        // The CommentFlag "5" comment on the other user's moment is what the history lists as 点赞.
        api(me.getToken(), "POST", "/comment", "CommentSourceId", theirs, "CommentFlag", "5");
        MomentTest.comment(me, theirs, "真好看", "0");
        // 35 = 20 for the first login + 10 for the post + 2 for the like + 3 for the comment.
        IntegralActivity a = loaded(points(), "35");
        RecyclerView list = history(a);
        assertEquals(5, list.getAdapter().getItemCount()); // four entries and the footer
        // Newest first: the comment came last, the first login first.
        String[][] rows = {{"评论", "+3"}, {"点赞", "+2"}, {"发布身边事", "+10"}, {"首次登录", "+20"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], row(list, i, R.id.tv_type));
            assertEquals(rows[i][1], row(list, i, R.id.tv_jinminum));
            assertEquals("由身边奖励", row(list, i, R.id.tv_from));
        }
        // Position 4 is the footer; with only four entries its rl_fooder part stays hidden.
        assertEquals(View.GONE, item(list, 4).findViewById(R.id.rl_fooder).getVisibility());
    }

    @Test
    public void cashingOutWithTheSmsCodeLowersThePointsHeld() throws Exception {
        UserModel me = loggedIn("13800000041", "小明");
        MomentTest.post(me, "今天天气好", 0);
        // Written straight into the server's record; 1230 - 1050 later leaves the 180 asserted
        // below.
        server.table("users").get(me.getUserId()).put("Points", 1230); // 30 earned and 1200 from before
        ActivityController<IntegralActivity> screen = points();
        CashActivity c = cash(loaded(screen, "1230"));
        // Stands for 我的金米 going behind the cash screen; resume() at the end makes it read the
        // points again.
        screen.pause();
        assertEquals("总共1230金米", text(c, R.id.tv_prompt));
        assertEquals("金额不能少于10元", text(c, R.id.tv_mixpoint));
        submit(c, "1050", "me@alipay.example");
        // 1050 金米 show here as 10元 and in the final toast as 10.50元, so 100 金米 make one yuan.
        assertEquals("10元", text(c, R.id.tv_jinmiticash));

        String code = sendCode();
        TextView getCode = (TextView) dialogView().findViewById(R.id.tv_getcode);
        // Just after the request the countdown reads (60s), or (59s) if a tick has already passed.
        assertTrue(getCode.getText().toString().matches("\\((60|59)s\\)"));
        assertFalse(getCode.isEnabled());
        // 61 s of looper time runs the whole 60-second countdown out, re-enabling the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        confirm(code);
        waitFor("the withdrawal", c::isFinishing);
        assertEquals("兑现申请已提交，10.50元将转入您的支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals(180, pointsOf(me));
        // This test makes only one withdrawal, so the first row is the one just made.
        JSONObject w = server.table("withdrawals").values().iterator().next();
        assertEquals("me@alipay.example", w.getString("AcctCode"));
        assertEquals(1050, w.getIntValue("WithdrawAmount"));
        screen.resume(); // back on 我的金米, which reads the points again
        waitFor("the lowered points", () -> "180".equals(text(screen.get(), R.id.tv_points)));
    }

    // ---- rules and refusals -----------------------------------------------------------------

    @Test
    public void historyLoadsTheNextPageAtTheBottomAndRefreshesFromTheFirst() throws Exception {
        UserModel other = signUp("13800000051", "小红");
        String theirs = MomentTest.post(other, "花开了", 0);
        UserModel me = loggedIn("13800000052", "小明");
        // 24 comments at 3 each plus 20 for the first login gives the total 92 over 25 entries.
        for (int i = 1; i <= 24; i++) MomentTest.comment(me, theirs, "第" + i + "条", "0");
        IntegralActivity a = loaded(points(), "92");
        RecyclerView list = history(a);
        // The first page holds 20 entries, plus the footer.
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        history(a);
        // With the footer in view, an upward drag of 400 pulls from the bottom and asks for the
        // next page.
        pull(a.findViewById(R.id.srl_integral), -400);
        // 25 entries plus the footer; position 24, the oldest entry, is the first login.
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 26);
        assertEquals("首次登录", row(list, 24, R.id.tv_type));
        assertEquals(View.VISIBLE, item(list, 25).findViewById(R.id.tv_loadmore).getVisibility());

        // A like made after the list loaded; only a reload from the first page can show it.
        api(me.getToken(), "POST", "/comment", "CommentSourceId", theirs, "CommentFlag", "5");
        list.scrollToPosition(0);
        history(a);
        pull(a.findViewById(R.id.srl_integral), 400);
        // Ends the circle's animation so the refresh listener runs, as in loaded().
        landed(a);
        // Back to 20 entries and the footer: a refresh replaces the pages rather than appending.
        waitFor("the first page again", () -> list.getAdapter().getItemCount() == 21);
        assertEquals("点赞", row(list, 0, R.id.tv_type));
    }

    @Test
    public void cashRefusesAnEmptyAmountOneUnderTheMinimumOrOverThePointsNoAccountAndAShortCode() throws Exception {
        UserModel me = loggedIn("13800000061", "小明");
        server.table("users").get(me.getUserId()).put("Points", 1200);
        CashActivity c = cash(loaded(points(), "1200"));
        submit(c, "", "me@alipay.example");
        assertTrue(toasted("请输入金额"));
        // One under the 1000-金米 (10元) minimum.
        submit(c, "999", "me@alipay.example");
        assertTrue(toasted("请输入正确金额"));
        // 999 and 1201 give the same toast, so the earlier one is cleared for toasted() to see the
        // new one.
        ShadowToast.reset();
        // One over the 1200 held; the prompt also turns to the too-few text.
        submit(c, "1201", "me@alipay.example");
        assertEquals("总共1200金米,余额不足无法兑现", text(c, R.id.tv_prompt));
        assertTrue(toasted("请输入正确金额"));
        // An account of a single space counts as none, and no code dialog opens.
        submit(c, "1000", " ");
        assertTrue(toasted("请输入支付宝账号"));
        assertNull(dialogView());
        submit(c, "1000", "me@alipay.example");
        // A three-character code is refused on the phone, so nothing is sent, the screen stays and
        // the points are untouched.
        confirm("123");
        assertTrue(toasted("请输入正确验证码"));
        assertFalse(c.isFinishing());
        assertEquals(1200, pointsOf(me));
    }

    @Test
    public void theServerRefusesAWrongCode() throws Exception {
        UserModel me = loggedIn("13800000071", "小明");
        server.table("users").get(me.getUserId()).put("Points", 1200);
        CashActivity c = cash(loaded(points(), "1200"));
        submit(c, "1000", "me@alipay.example");
        String code = sendCode();
        // Chooses a code sure to differ from the one the server sent.
        confirm(code.equals("000000") ? "111111" : "000000");
        waitFor("the refusal", () -> toasted("验证码错误或已过期"));
        assertFalse(c.isFinishing());
        assertEquals(1200, pointsOf(me));
        // A refused code writes no withdrawal row.
        assertTrue(server.table("withdrawals").isEmpty());
    }

    @Test
    public void pointsUnderTheMinimumAreTooFewAndCashWithoutATotalOpensWithNone() throws Exception {
        UserModel me = loggedIn("13800000081", "小明");
        MomentTest.post(me, "今天天气好", 0);
        // 30 金米 is under the 1000 minimum, so the cash screen opens already saying there are too
        // few.
        CashActivity c = cash(loaded(points(), "30"));
        assertEquals("总共30金米,余额不足无法兑现", text(c, R.id.tv_prompt));
        // Even 20, which the 30 held would cover, is refused for being under the minimum.
        submit(c, "20", "me@alipay.example");
        assertTrue(toasted("请输入正确金额"));
        assertNull(dialogView());

        // Every total request now throws on the server, so no total reply arrives.
        server.route("/points/getpoints", req -> { throw new IllegalStateException("unavailable"); });
        // Opened without an intent, not from the main screen.
        IntegralActivity again = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        landed(again);
        // The history comes from a separate request that still answers.
        waitFor("the history", () -> history(again).getAdapter().getItemCount() > 0);
        assertEquals("0", text(again, R.id.tv_points)); // the total never came
        // The cash screen opened from here gets a total of 0.
        assertEquals("总共0金米,余额不足无法兑现", text(cash(again), R.id.tv_prompt));
    }
}
