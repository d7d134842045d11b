/*
 * Tests of the share panel: a moment is posted over multipart HTTP, the map screen learns of it
 * through the release broadcast, the reward dialog's share opens the panel as a PopupWindow, and
 * each row is tapped. The WeChat and Weibo SDK classes used here keep static fields recording the
 * last request, token and install state; @Before resets them so nothing carries over between
 * tests. postAndOpenThePanel sets main, which tap and panel read, so it must run first. Pictures
 * are small PNGs of known size, checked by decoding the bytes the app sent.
 */
package com.pellezo.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.framework.weibo.WeiboTokenStore;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.view.RewardDialog;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A posted moment shared from the share panel to WeChat, Weibo and friends. */
public class ShareTest extends AppTest {

    /**
     * Set by postAndOpenThePanel; tap and panel rely on it.
     */
    private MainActivity main;

    @Before
    public void noShareYet() {
        // WeChat counts as not installed unless a test says otherwise.
        WXAPIFactory.setInstalledForTest(false);
        WXAPIFactory.lastRequest = null;
        WeiboShareSDK.lastRequest = null;
    }

    @Test
    public void aPostedMomentGoesToWeChatChatAndMomentsWithItsTitleTextPictureAndLink() throws Exception {
        MomentModel moment = postAndOpenThePanel("今天天气很好", png(40, 30));
        WXAPIFactory.setInstalledForTest(true);
        tap(R.id.ll_wechat, "微信好友");
        waitFor("the share", () -> WXAPIFactory.lastRequest != null);
        SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        // Share text is content, address and creation time with dashes turned to slashes, joined
        // by newlines.
        String text = "今天天气很好\n上海市人民广场\n" + moment.getCreateTime().replace('-', '/');
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("太米身边事", chat.message.title);
        assertEquals(text, chat.message.description);
        assertEquals("http://127.0.0.1:8099/views/momentShareV2.html?momentId=" + moment.getMomentId(),
                ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        // The thumbnail keeps the picture's 40x30 size.
        assertSize(chat.message.thumbData, 40, 30);
        tap(R.id.ll_wxcircle, "朋友圈");
        // The timeline share reuses lastRequest, now replaced by this tap.
        SendMessageToWX.Req circle = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, circle.scene);
        // For the timeline the share text becomes the title.
        assertEquals(text, circle.message.title);
    }

    @Test
    public void weiboWithoutItsAppSignsInOnTheWebWithTheStoredTokenAndCutsTheText() throws Exception {
        // Seventy characters, so with a newline, the 7-character address and another newline the
        // text reaches 79 characters and the cut at 80 falls on the first character of the time.
        String content = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
        MomentModel moment = postAndOpenThePanel(content, png(40, 30));
        tap(R.id.ll_sina, "微博");
        waitFor("the share", () -> WeiboShareSDK.lastRequest != null);
        // With no stored token an empty token is sent.
        assertEquals("", WeiboShareSDK.lastToken);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken("wb-token-1");
        token.setUid("42");
        token.setExpiresTime(System.currentTimeMillis() + 3600000);
        // Stores a token valid for an hour; the next share must use it.
        WeiboTokenStore.writeToken(main, token);
        tap(R.id.ll_sina, "微博");
        assertEquals("wb-token-1", WeiboShareSDK.lastToken);
        assertNotNull(WeiboShareSDK.lastAuthInfo);
        SendMultiMessageToWeiboRequest request = (SendMultiMessageToWeiboRequest) WeiboShareSDK.lastRequest;
        String full = content + "\n上海市人民广场\n" + moment.getCreateTime().replace('-', '/');
        // The text is cut to 80 characters plus "...", while the page description below keeps the
        // whole text.
        assertEquals(full.substring(0, 80) + "...", request.multiMessage.textObject.text);
        com.sina.weibo.sdk.api.WebpageObject page = (com.sina.weibo.sdk.api.WebpageObject) request.multiMessage.mediaObject;
        assertEquals(full, page.description);
        assertEquals("太米身边事", page.title);
        assertEquals("http://127.0.0.1:8099/views/momentShareV2.html?momentId=" + moment.getMomentId(), page.actionUrl);
        assertSize(request.multiMessage.imageObject.imageData, 40, 30);
    }

    @Test
    public void withoutWeChatTheAppAsksForItAndAMissingPictureGivesTheIcon() throws Exception {
        // A null picture sends no file part.
        postAndOpenThePanel("没有图片", null);
        tap(R.id.ll_wechat, "微信好友");
        // Without WeChat the app shows a toast and sends nothing.
        waitFor("the toast", () -> "请先安装微信App".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WXAPIFactory.lastRequest);
        WXAPIFactory.setInstalledForTest(true);
        tap(R.id.ll_wechat, "微信好友");
        Bitmap icon = BitmapFactory.decodeResource(main.getResources(), R.mipmap.ic_launcher);
        // With no picture the thumbnail is the launcher icon at its decoded size.
        assertSize(((SendMessageToWX.Req) WXAPIFactory.lastRequest).message.thumbData, icon.getWidth(), icon.getHeight());
    }

    @Test
    public void shareToFriendsOpensTheFriendPickerWithTheMoment() throws Exception {
        MomentModel moment = postAndOpenThePanel("今天天气很好", png(40, 30));
        // Grabbed before the tap so the test can check it is dismissed afterwards.
        Dialog reward = ShadowDialog.getLatestDialog();
        tap(R.id.ll_friends, "好友");
        assertFalse(reward.isShowing());
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectFriendsActivity.class.getName(), picker.getComponent().getClassName());
        // Business code 1 and the moment's fields go to the friend picker as extras.
        assertEquals(1, picker.getIntExtra("select_friends_business_code", 0));
        assertEquals(moment.getMomentId(), picker.getStringExtra("momentId"));
        // The picture link joins the user id and the 256 file name under the moment upload path.
        assertEquals("http://127.0.0.1:8099/upload/moment/" + moment.getUserId() + "/" + moment.getPicFile_256(), picker.getStringExtra("picture"));
        assertEquals("今天天气很好", picker.getStringExtra("content"));
        assertEquals(moment.getCreateTime(), picker.getStringExtra("createTime"));
        assertEquals("上海市人民广场", picker.getStringExtra("detailAddress"));
    }

    /**
     * The logged-in user posts a moment (as the publish screen does) and the map screen hears of
     * it (as ReleaseMomentCallback tells it): the reward dialog's share opens the share panel.
     */
    private MomentModel postAndOpenThePanel(String content, byte[] picture) throws Exception {
        String token = loggedIn("13900000001", "小明").getToken();
        main = FriendsTest.start();
        // The data is the moment's JSON, sent in the broadcast and parsed again for the return
        // value.
        String data = MessageResult.parse(post(token, content, picture)).getData();
        // Key 1 with the moment's data under "moment_release" is what makes the map show the
        // reward dialog.
        main.sendBroadcast(new Intent("action_pellezo_receive_release").putExtra("Key", 1).putExtra("moment_release", data));
        waitFor("the reward", () -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The dialog's share button opens the panel.
        reward.findViewById(R.id.tv_share).performClick();
        return MomentModel.parse(data);
    }

    /** Taps the panel's row, which shows its word. */
    private void tap(int row, String word) {
        // Runs pending main-thread work so the popup is laid out before its row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View view = panel().getContentView().findViewById(row);
        // The row must be visible and have height, or tapping it would not match what a user can
        // do.
        assertTrue(view.isShown() && view.getHeight() > 0);
        // The row's first child is its label.
        assertEquals(word, ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
        view.performClick();
    }

    private PopupWindow panel() {
        // The latest popup of the whole application, which is the panel just opened.
        return shadowOf(main.getApplication()).getLatestPopupWindow();
    }

    private static void assertSize(byte[] image, int width, int height) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding fills outWidth and outHeight, compared as one "WxH" string so a failure shows
        // both.
        BitmapFactory.decodeByteArray(image, 0, image.length, o);
        assertEquals(width + "x" + height, o.outWidth + "x" + o.outHeight);
    }

    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** POST /moment as multipart, with the picture (if any) as file_1. */
    static String post(String token, String content, byte[] picture) throws Exception {
        String b = "----b0undary";
        // Posts to the test server's moment path directly, with the token in the header the app
        // uses.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:8099/pellezo/moment").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Jd-Pellezo-Token", token);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String[][] fields = {{"MomentContent", content}, {"DetailAddress", "上海市人民广场"}, {"Latitude", "31.23"}, {"Longitude", "121.47"}};
        for (String[] f : fields) {
            // Each text field is one part: boundary line, disposition header, blank line, value,
            // CRLF, all UTF-8.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes("UTF-8"));
        }
        if (picture != null) {
            // The file part has a file name but no Content-Type header.
            body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file_1\"; filename=\"p.png\"\r\n\r\n").getBytes("UTF-8"));
            body.write(picture);
            body.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with two dashes.
        body.write(("--" + b + "--\r\n").getBytes("UTF-8"));
        http.getOutputStream().write(body.toByteArray());
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole body one token; an empty body makes next throw.
            return in.useDelimiter("\\A").next();
        }
    }
}
