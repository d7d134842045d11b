/*
 * Exercises the robot chat screen, the robot's entry in the main screen's friend strip, and
 * reporting from the chat's action sheet, all against the test server. Before each test the user
 * is logged in and the friend list from the initial sync is stored locally, so the robot can be
 * found in the database by ROBOT. line renders one adapter row and tells an incoming line from an
 * outgoing one by which text view the row holds. send types into the input, taps send and returns
 * what is left in the box, so an empty string shows that the input was cleared.
 */
package com.pellezo.me;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.me.activity.AccusationActivity;
import com.pellezo.me.activity.ChatActivity;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.RobotChatActivity;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.SyncDataModel;
import com.pellezo.me.domain.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.pellezo.me.MessageTest.click;
import static com.pellezo.me.MessageTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot chat (RobotChatActivity) and the report from its action sheet. */
public class RobotChatTest extends AppTest {

    /**
     * The robot's fixed user id, used to look it up among the stored friends.
     */
    static final String ROBOT = "88888888-8888-8888-8888-888888888888";
    UserModel me;

    /** The user logged in, with the friends that the login sync (LoginSyncCallback) stores: the robot among them. */
    @Before
    public void loggedInAndSynced() throws Exception {
        me = loggedIn("13800000001", "小明");
        String data = MessageResult.parse(api(me.getToken(), "GET", "/common/initsyncdata/0")).getData();
        // The synced friends are stored locally; the robot lookups by ROBOT read from this data.
        DbOperations.replaceFriends(SyncDataModel.parse(data).getFriends());
    }

    RobotChatActivity open() {
        return Robolectric.buildActivity(RobotChatActivity.class, new Intent()).setup().get();
    }

    static String line(ListView lines, int i) {
        // getView is called once for each lookup. A row holds only one of the two text views, so
        // the other lookup returns null.
        TextView from = (TextView) lines.getAdapter().getView(i, null, lines).findViewById(R.id.tv_from_msg);
        TextView to = (TextView) lines.getAdapter().getView(i, null, lines).findViewById(R.id.tv_to_msg);
        // "< " marks a line from the robot and "> " a line the user sent.
        return from != null ? "< " + from.getText() : "> " + to.getText();
    }

    String send(RobotChatActivity a, String text) {
        EditText input = (EditText) a.findViewById(R.id.et_message);
        input.setText(text);
        a.findViewById(R.id.btn_send).performClick();
        return input.getText().toString();
    }

    @Test
    public void aLineIsShownAtOnceAndTheRobotAnswersIt() throws Exception {
        // The robot's stamp before chatting, compared after the answer to show that it changed.
        String stamp = DbOperations.getFriendById(ROBOT).getModifyTime();
        RobotChatActivity a = open();
        ListView lines = (ListView) a.findViewById(R.id.lv_robot_chat);
        assertEquals("< 您好，小身边为您服务", line(lines, 0));

        // The input is cleared, and the shown line is trimmed: " 3+4 " appears as "3+4".
        assertEquals("", send(a, " 3+4 "));
        assertEquals(2, lines.getAdapter().getCount()); // before the answer
        assertEquals("> 3+4", line(lines, 1));
        waitFor("the answer", () -> lines.getAdapter().getCount() == 3);
        assertEquals("< 小身边收到：3+4", line(lines, 2));
        assertNotEquals(stamp, DbOperations.getFriendById(ROBOT).getModifyTime()); // the robot moves up the friends
        JSONObject asked = null;
        // Scans every stored chat and keeps the last one with this content.
        for (JSONObject c : server.table("chats").values()) if ("3+4".equals(c.getString("Content"))) asked = c;
        assertEquals(me.getUserId(), asked.getString("FromUserId"));
    }

    @Test
    public void theRobotInTheFriendStripAnswersInItsChat() throws Exception {
        MainActivity main = FriendsTest.start();
        FriendsTest.row(main, "客服").performClick();
        ChatActivity chat = FriendsTest.open(main, ChatActivity.class);
        FriendsTest.say(chat, "在吗");
        ListView lines = (ListView) FriendsTest.find(chat.findViewById(R.id.fragment_chat), ListView.class);
        waitFor("the answer", () -> lines.getAdapter().getCount() == 2);
        // In the friend-strip chat the answer row is a single TextView whose text starts with
        // "robot: ".
        assertEquals("robot: 小身边收到：在吗", ((TextView) lines.getAdapter().getView(1, null, lines)).getText().toString());
    }

    @Test
    public void anEmptyLineIsRefusedAndAFailureSaysBusy() throws Exception {
        RobotChatActivity a = open();
        ListView lines = (ListView) a.findViewById(R.id.lv_robot_chat);
        send(a, "   ");
        assertEquals("发送消息内容不能为空", ShadowToast.getTextOfLatestToast());
        // Only the greeting remains, so a blank line adds nothing.
        assertEquals(1, lines.getAdapter().getCount());

        server.stop();
        send(a, "你好");
        // With the server stopped, the sent line and a busy reply are both added: 1 + 2 = 3 rows.
        waitFor("the failure", () -> lines.getAdapter().getCount() == 3);
        assertEquals("< 服务器繁忙，请稍候再试", line(lines, 2));
    }

    @Test
    public void reportFromTheActionSheet() throws Exception {
        RobotChatActivity chat = open();
        chat.findViewById(R.id.btn_head_right).performClick();
        // Idling the looper lets the action sheet show before its item is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(click(chat.getWindow().getDecorView(), "举报"));
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(AccusationActivity.class.getName(), next.getComponent().getClassName());

        AccusationActivity a = Robolectric.buildActivity(AccusationActivity.class, next).setup().get();
        ListView reasons = (ListView) a.findViewById(R.id.lv_assusation);
        assertEquals(4, reasons.getAdapter().getCount());
        // Position 2 picks the third of the four reasons; the view, position and id are passed
        // together.
        reasons.performItemClick(reasons.getChildAt(2), 2, 2);
        a.findViewById(R.id.btn_accusation).performClick();
        toast("举报成功");
        assertTrue(a.isFinishing());
        JSONObject report = server.table("feedback").values().iterator().next();
        assertEquals("report", report.getString("Kind"));
        // The report text is built from the robot's name, the reporter's name and phone number,
        // and the chosen reason.
        assertEquals("【信息举报】我是小身边，被小明(手机：13800000001) 举报 欺诈骗钱", report.getString("Content"));
        assertEquals(me.getUserId(), report.getString("UserId"));
    }
}
