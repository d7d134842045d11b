/*
 * Tests of the settings screen, feedback, the version check and the web pages, reached as a user
 * would: start launches StartActivity and builds MainActivity from the intent it starts, menu taps
 * a titled row of the main menu, and open builds whatever activity a screen started last. Server
 * state such as the app version is set before start so startup and the version check see it. Cache
 * tests write one file of a chosen size into the emptied image cache so the displayed size comes
 * only from that file.
 */
package com.pellezo.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.activity.*;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import static com.pellezo.me.LoginTest.click;
import static com.pellezo.me.LoginTest.dialogView;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings, feedback, the version check and the web pages. */
public class SettingsTest extends AppTest {

    /** The program's start: StartActivity (config, sync, version) and the map it opens. */
    static MainActivity start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The map is built only after StartActivity has started it.
        waitFor("the map", () -> shadowOf(start).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** The screen that the main menu's row opens. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T menu(MainActivity main, String title) throws Exception {
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // Creates the list's rows so click can find one by its title.
        shadowOf(menu).populateItems();
        // click reports whether a row with that title was found and tapped.
        assertTrue(click(menu, title));
        // Unchecked: a caller expecting the wrong screen type fails with ClassCastException where
        // it uses the result.
        return (T) open(main);
    }

    /** The Activity that the screen started last, created with its intent. */
    static Activity open(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is resolved from the intent's component name and built with that intent so its
        // extras arrive.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** The only file in the picture caches (the image loader keeps its cache between tests). */
    private static File cacheFile(int bytes) throws Exception {
        // The image loader's cache outlives a test, so it is emptied before the file is written.
        ImageCacheHelper.deleteCaches(org.robolectric.RuntimeEnvironment.getApplication());
        File file = new File(ImageCacheHelper.getCacheDir(), "p" + bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the length matters; the contents are zeros.
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Whether a shown view under root has the text. */
    static boolean shows(View root, String text) {
        // A view counts only if it is shown, so hidden rows or buttons with the text do not match.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        // Walks children depth-first and stops at the first match.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowCacheSizeAndVersionAndClearTheCacheAfterTheConfirm() throws Exception {
        // A mounted card lets the clear go ahead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1572864 bytes is 1.5 × 1048576, shown as "1.50MB".
        File cached = cacheFile(1572864);
        SettingActivity settings = menu(start(), "设置");
        assertEquals("1.50MB", text(settings, R.id.tv_cache));
        assertEquals("V1.0", text(settings, R.id.tv_version));

        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertTrue(click(dialogView(), "确定"));
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        // After the clear the size reads "0KB" and the file is gone.
        assertEquals("0KB", text(settings, R.id.tv_cache));
        assertFalse(cached.exists());
    }

    @Test
    public void withoutAnSdCardTheCacheStaysAndSmallSizesShowInKb() throws Exception {
        // With no card the clear is refused.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File cached = cacheFile(3000);
        SettingActivity settings = menu(start(), "设置");
        // 3000 bytes is about 2.93 KB, shown as "2KB", so the value is cut off rather than
        // rounded.
        assertEquals("2KB", text(settings, R.id.tv_cache));
        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertTrue(click(dialogView(), "确定"));
        assertEquals("没有SD卡", ShadowToast.getTextOfLatestToast());
        assertTrue(cached.exists());
    }

    @Test
    public void helpResetsTheHomeGuideSoThatTheMapShowsItAgain() throws Exception {
        MainActivity main = start();
        // Starting the map sets home_guide true in shared preferences and in the database's sys
        // data.
        waitFor("the guide", () -> (boolean) SharedHelper.get("home_guide", false));
        assertEquals("true", DbOperations.getSysData("home_guide").getSysValue());
        SettingActivity settings = menu(main, "设置");
        // Help sets both copies to false and closes settings.
        settings.findViewById(R.id.tv_help).performClick();
        assertTrue(settings.isFinishing());
        assertFalse((boolean) SharedHelper.get("home_guide", true));
        assertEquals("false", DbOperations.getSysData("home_guide").getSysValue());

        // A fresh start sees the flag false and shows the guide again, setting it back to true.
        start();
        waitFor("the guide again", () -> (boolean) SharedHelper.get("home_guide", false));
        assertEquals("true", DbOperations.getSysData("home_guide").getSysValue());
    }

    @Test
    public void settingsOpenTheAgreementPageAndTheFeedbackScreen() throws Exception {
        SettingActivity settings = menu(start(), "设置");
        // The agreement row opens AgreementActivity, whose web view loads the service page.
        settings.findViewById(R.id.tv_service).performClick();
        Activity agreement = open(settings);
        assertTrue(agreement instanceof AgreementActivity);
        assertEquals("http://www.mapsocial.example/service.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_agreement)).getLastLoadedUrl());
        settings.findViewById(R.id.tv_opinion).performClick();
        assertTrue(open(settings) instanceof OpinionActivity);
    }

    @Test
    public void theVersionCheckSaysUpToDate() throws Exception {
        SettingActivity settings = menu(start(), "设置");
        settings.findViewById(R.id.tv_version_wrap).performClick();
        // The default version on the server is not newer, so only a toast appears and no dialog.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(dialogView());
    }

    @Test
    public void theVersionCheckOffersTheNewerVersionAndOpensItsDownload() throws Exception {
        // A higher Version code makes the check offer an update.
        server.common.appVersion.put("Version", 2);
        server.common.appVersion.put("VersionName", "2.0");
        server.common.appVersion.put("UpdateLog", "更快的地图");
        // A forced update leaves out the "later" button, as asserted below.
        server.common.appVersion.put("IsForce", true);
        SettingActivity settings = menu(start(), "设置");
        settings.findViewById(R.id.tv_version_wrap).performClick();
        View dialog = dialogView();
        assertTrue(shows(dialog, "发现新版本V2.0\n更快的地图"));
        assertFalse(shows(dialog, "以后再说"));
        // Update now opens the server's DownloadUrl with ACTION_VIEW.
        assertTrue(click(dialog, "立即更新"));
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.common.appVersion.getString("DownloadUrl"), download.getDataString());
    }

    @Test
    public void feedbackIsRefusedWhenEmptyElseSentStoredThankedAndClosed() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        SettingActivity settings = menu(start(), "设置");
        settings.findViewById(R.id.tv_opinion).performClick();
        OpinionActivity opinion = (OpinionActivity) open(settings);
        EditText edit = (EditText) opinion.findViewById(R.id.et_opinion);
        // Blank input is refused before anything is sent.
        edit.setText("   ");
        opinion.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());

        // Surrounding spaces are trimmed, as the stored Content shows.
        edit.setText(" 地图加载太慢 ");
        opinion.findViewById(R.id.btn_submit).performClick();
        waitFor("the thanks", opinion::isFinishing);
        assertEquals(opinion.getString(R.string.thank_opinion), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("feedback").size());
        JSONObject row = server.table("feedback").values().iterator().next();
        assertEquals("地图加载太慢", row.getString("Content"));
        assertEquals(me.getUserId(), row.getString("UserId"));
        assertEquals("opinion", row.getString("Kind"));
        // The server also refuses blank content, with code 1, when called directly.
        assertEquals(1, MessageResult.parse(api(me.getToken(), "POST", "/common/feedback", "Content", " ")).getCode());
    }

    @Test
    public void aWebPageLoadsItsLinkAndTakesThePageTitle() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebBrowseActivity.class)
                .putExtra("web_browse_link_tag", "http://m.mapsocial.example/views/withdrawRole.html");
        WebBrowseActivity page = Robolectric.buildActivity(WebBrowseActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_browse);
        assertEquals("http://m.mapsocial.example/views/withdrawRole.html", shadowOf(web).getLastLoadedUrl());
        // The title callback is called by hand, as no real page loads in the test.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "提现规则");
        // The title is shown with three leading spaces.
        assertEquals("   提现规则", page.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theRankingPageIsLoadedForTheUser() throws Exception {
        // The nickname has a space and an ampersand so the test checks their encoding in the URL.
        UserModel me = loggedIn("13800000001", "小 明&");
        RankActivity rank = menu(start(), "排行榜");
        assertEquals("排行榜", text(rank, R.id.tv_head_title));
        WebView web = (WebView) rank.findViewById(R.id.wv_rank);
        // The nickname is UTF-8 percent-encoded with the space as %20 and the ampersand as %26;
        // the rest of the URL is compared exactly as built.
        assertEquals(server.origin() + "/views/rankingList.html?userId=" + me.getUserId() + "&nickname=%E5%B0%8F%20%E6%98%8E%26&&token="
                + me.getToken(), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
