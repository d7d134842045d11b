/*
 * Drives the login screen, the first-login profile dialog and the main screen under Robolectric
 * against the test server, checking what ends up on the device, in the local database and in the
 * server's tables. Each test builds its activity, types into fields with type(), clicks views
 * found by id or by their text with click(), and polls with waitFor until a toast, dialog or
 * started activity appears. askCode must run before logIn, because it builds the LoginActivity
 * that logIn types into and stores it in the login field. The photo step is answered by
 * pickAndCrop, which replies to the picker and then to the crop screen in the order the app starts
 * them.
 */
package com.pellezo.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import io.rong.imlib.InProcessHub;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS login, the first-login profile, and both ways of logging out. */
public class LoginTest extends AppTest {

    /**
     * Holds the login screen built most recently, by askCode or by a test itself; logIn and the
     * checks on started activities read it.
     */
    private LoginActivity login;

    /** The login screen as its callers open it (a plain intent), the number typed, a code asked for. */
    private String askCode(String mobile) throws Exception {
        // A fresh activity on every call, so a second askCode in the same test types into a new
        // screen.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        login.findViewById(R.id.btn_send_code).performClick();
        // The code comes back only as a toast once the server answers, so this polls for a toast
        // with the code prefix; an earlier toast such as a refusal does not match.
        waitFor("the code", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码为:"));
        // The code is whatever follows the prefix: a toast of the prefix followed by 123456 yields
        // "123456".
        return ShadowToast.getTextOfLatestToast().substring("验证码为:".length());
    }

    private void logIn(String code) {
        type(login, R.id.et_verify_code, code);
        // The outcome shows up later as a toast, a dialog or a started activity, which callers
        // must wait for.
        login.findViewById(R.id.rl_login).performClick();
    }

    /**
     * Sets the text as if typed, without key events; the view must be an EditText or the cast
     * throws.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view of the given text inside the root. */
    static boolean click(View root, String text) {
        // contentEquals compares the whole text, so a label merely containing the text does not
        // match; buttons count because Button extends TextView.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        // Depth-first over the children in order: the first match is clicked and the search stops,
        // and false means nothing matched, which tests assert on to be sure the click happened.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * A dialog that has been dismissed reads as null, so a waitFor on this keeps polling until a
     * dialog is actually showing.
     */
    static View dialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** A picture file on the device, as the photo picker would name it. */
    static File picture(String name) throws Exception {
        // 640 by 480, larger than the 300 by 300 crop output that pickAndCrop writes later.
        return jpeg(new File(MyApplication.getInstance().getFilesDir(), name), 640, 480);
    }

    static File jpeg(File file, int width, int height) throws Exception {
        // A filled rectangle in the middle gives the image content besides its background; for 640
        // by 480 it is 320 by 240 at (160, 120).
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(width / 4, height / 4, width / 2, height / 2);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Answers the photo picker with the file, then the system crop screen by writing its output. */
    static void pickAndCrop(Activity activity, File photo) throws Exception {
        // The picker is the next activity the screen started, and it must be asked for exactly one
        // photo.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, pick.getIntExtra("MAX_COUNT", 0));
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        // Answering with the path in the list extra makes the app start the crop screen next.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop must work on the picked file itself and ask for a 300-pixel output width.
        assertEquals(Uri.fromFile(photo), crop.getData());
        assertEquals(300, crop.getIntExtra("outputX", 0));
        // The crop result is written at the output path the app named, 300 by 300, because nothing
        // else writes it; the empty result intent then tells the app the crop finished.
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 300);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void logInWithTheSmsCodeStoresTheUserSyncsAndOpensTheMap() throws Exception {
        // Two users: other becomes the friend whose photo name is checked, me is the one who logs
        // in.
        UserModel other = signUp("13900000002", "老王");
        UserModel me = signUp("13900000001", "小李");
        server.table("users").get(me.getUserId()).put("Photo", server.origin() + "/upload/p.jpg");
        JSONObject friend = new JSONObject();
        friend.put("FriendId", "f1");
        friend.put("OwnerId", me.getUserId());
        friend.put("FriendUserId", other.getUserId());
        friend.put("FriendName", "老王");
        friend.put("Photo", "http://x/y/wang.jpg");
        friend.put("JoinStatus", 1);
        server.table("friends").put("f1", friend);
        JSONObject build = new JSONObject();
        build.put("BuildId", "b1");
        build.put("BuildName", "一号楼");
        build.put("ModifyTime", "1700000000000");
        server.table("builds").put("b1", build);

        String code = askCode("13900000001");
        TextView send = (TextView) login.findViewById(R.id.btn_send_code);
        // While the resend countdown runs the button is disabled and reads like "(59s)", digits in
        // parentheses followed by s.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().matches("\\(\\d+s\\)"));
        logIn(code);
        // peek rather than get, so the intent stays queued for started() below.
        waitFor("the map", () -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class, started(login));
        // The login screen finishes itself once the map is started.
        assertTrue(login.isFinishing());
        UserModel stored = MyApplication.getUser_2();
        assertEquals(me.getUserId(), stored.getUserId());
        // The token saved in preferences must be the very one the server holds for this user.
        assertEquals(server.table("users").get(me.getUserId()).getString("Token"), MyApplication.appConfig.getString("shared_user_token", ""));
        assertEquals("一号楼", DbOperations.getBuild("b1").getBuildName());
        assertEquals("wang.jpg", DbOperations.getFriendByUserId(other.getUserId()).getPhotoName());
        // the place the location client gives is sent with the login
        assertEquals(login.getString(R.string.amap_location_lat), server.table("users").get(me.getUserId()).getString("Latitude"));
    }

    @Test
    public void loginRefusesAnEmptyOrShortNumberAnEmptyCodeAndAWrongCode() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no number at all, the login click is refused before anything else.
        login.findViewById(R.id.rl_login).performClick();
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_mobile, "1390000");
        // Seven digits are refused at the send step, and the empty smscodes table shows no code
        // was requested.
        login.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请正确输入您的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("smscodes").isEmpty());
        // The login click checks only that a number is present, so with seven digits it goes on to
        // refuse the missing code.
        login.findViewById(R.id.rl_login).performClick();
        assertEquals("请正确输入验证码", ShadowToast.getTextOfLatestToast());

        String code = askCode("13900000003");
        // Picks a six-digit code sure to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        logIn(code.equals("000000") ? "111111" : "000000");
        waitFor("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MyApplication.getUser_2());
        // After the refusal no user is stored and the login row is enabled again for a retry.
        assertTrue(login.findViewById(R.id.rl_login).isEnabled());
        // a code is good for one login only
        assertTrue(api(null, "POST", "/user/login", "Mobile", "13900000003", "VerifyCode", code).contains("\"Code\":0"));
        assertTrue(api(null, "POST", "/user/login", "Mobile", "13900000003", "VerifyCode", code).contains("验证码错误"));
    }

    @Test
    public void aFirstLoginAsksForThePhotoAndTheNicknameThenOpensTheMap() throws Exception {
        // A number never signed up, so this is a first login and gets the profile dialog instead
        // of the map.
        logIn(askCode("13900000004"));
        // The check needs the nickname field in the dialog, not just any dialog showing.
        waitFor("the profile dialog", () -> dialogView() != null && dialogView().findViewById(R.id.et_nickname) != null);
        View profile = dialogView();
        // No activity may start before the profile is complete.
        assertNull(shadowOf(login).getNextStartedActivity());

        profile.findViewById(R.id.civ_user_photo).performClick();
        // Clicking the photo starts the picker; pickAndCrop answers it and then the crop screen.
        pickAndCrop(login, picture("me.jpg"));
        waitFor("the upload", () -> "图像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String userId = MyApplication.getUser_2().getUserId();
        JSONObject onServer = server.table("users").get(userId);
        assertEquals(onServer.getString("Photo"), MyApplication.getUser_2().getPhoto());
        // The cropped file kept under the user photo directory must be byte for byte what the
        // server stored at the photo's path, the URL minus the server origin.
        File cropped = new File(FileHelper.getBasePath() + "/pellezo/userphoto/" + MyApplication.getUser_2().getPhotoName());
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.file(onServer.getString("Photo").substring(server.origin().length())));
        // Uploading the photo alone does not open the map.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) profile.findViewById(R.id.et_nickname)).setText("阿花");
        assertTrue(click(profile, "完成"));
        waitFor("the map", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class, started(login));
        // onServer was fetched before the nickname was typed, so this relies on the server's row
        // being updated in place.
        assertEquals("阿花", onServer.getString("NickName"));
        assertEquals("阿花", MyApplication.getUser_2().getNickName());
        assertEquals(onServer.getString("Photo"), MyApplication.getUser_2().getPhoto());
    }

    @Test
    public void theProfileDialogRefusesAnEmptyNicknameAndANicknameWithoutPhoto() throws Exception {
        logIn(askCode("13900000005"));
        waitFor("the profile dialog", () -> dialogView() != null && dialogView().findViewById(R.id.et_nickname) != null);
        // Done with nothing filled in is refused for the missing nickname.
        click(dialogView(), "完成");
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());

        // A second login with a fresh code on the same screen brings the dialog back, as the user
        // still has no profile.
        logIn(askCode("13900000005"));
        waitFor("the profile dialog", () -> dialogView() != null && dialogView().findViewById(R.id.et_nickname) != null);
        ((EditText) dialogView().findViewById(R.id.et_nickname)).setText("阿草");
        click(dialogView(), "完成");
        // With a nickname but no photo the dialog refuses too, and the empty NickName on the
        // server shows nothing was saved.
        assertEquals("请上传您的图像", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.table("users").get(MyApplication.getUser_2().getUserId()).getString("NickName"));
        // The map is not opened either.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The main screen of a logged-in user, connected to the chat server. */
    private MainActivity mainScreen(UserModel user) throws Exception {
        // Building MainActivity for the stored user connects to the chat hub; the wait ends once
        // the hub's current user is this user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the chat connection", () -> user.getUserId().equals(InProcessHub.currentUserId));
        return main;
    }

    /**
     * Logged out means all four at once: the login screen was started, no user is stored, the
     * saved token is empty and the chat hub has no current user.
     */
    private void assertLoggedOut(Activity from) throws Exception {
        assertEquals(LoginActivity.class, started(from));
        assertNull(MyApplication.getUser_2());
        assertEquals("", MyApplication.appConfig.getString("shared_user_token", ""));
        assertNull(InProcessHub.currentUserId);
    }

    @Test
    public void logoutFromTheMenuEndsTheSessionOnServerAndDevice() throws Exception {
        UserModel me = loggedIn("13900000006", "小周");
        MainActivity main = mainScreen(me);
        main.findViewById(R.id.tv_logout).performClick();
        // Logout goes through a confirmation dialog; click returns false if no button of that text
        // was found.
        assertTrue(click(dialogView(), "确定"));
        // The server drops the user's Token on logout; waiting for that makes sure the request
        // finished before the device is checked.
        waitFor("the logout", () -> server.table("users").get(me.getUserId()).get("Token") == null);
        assertLoggedOut(main);
        // The old token no longer authorises API calls.
        assertTrue(api(me.getToken(), "GET", "/user").contains("请先登录"));
    }

    @Test
    public void beingKickedOfflineEndsTheSessionOnThisDevice() throws Exception {
        UserModel me = loggedIn("13900000007", "小吴");
        MainActivity main = mainScreen(me);
        // Reports through the listener the app registered on the hub that another client took this
        // account.
        InProcessHub.connectionStatusListener.onChanged(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        waitFor("the kicked-offline dialog", () -> dialogView() != null);
        // The session ends only once the dialog is confirmed, and then the main screen finishes.
        assertTrue(click(dialogView(), "确定"));
        assertLoggedOut(main);
        assertTrue(main.isFinishing());
    }
}
