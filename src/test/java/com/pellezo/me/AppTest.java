/*
 * Base class of the Robolectric tests. Before each test it starts the server replacement and
 * resets the app's static state; after each test it drains the main looper and stops the server.
 * Its helpers let a test act as a second client over HTTP (api, signUp) or as the device user
 * (loggedIn). Others move time on the main looper, where the app's answers arrive (waitFor,
 * frames). The bitmap that frames draws into has the same 360 by 640 size as the qualifiers.
 */
package com.pellezo.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.os.Looper;

import com.pellezo.framework.utils.AppManager;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.RongCloudEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.rong.imlib.InProcessHub;
import server.PellezoServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh server replacement on the port that R.string.base_api names,
 * and clears the process-wide state that the app keeps in statics between tests of one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {

    protected PellezoServer server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so no user, moment or collection from an earlier test is
        // visible.
        server = PellezoServer.start(PellezoServer.PORT);
        // These statics outlive one test in the same sandbox; without clearing them, a test could
        // start logged in or with another test's buildings and friends.
        MyApplication.cleanLogin();
        MyApplication.listBuild = null;
        MyApplication.listFriend = null;
        InProcessHub.reset();
        // RongCloudEvent keeps the context of its first init: give it this test's application.
        Field instance = RongCloudEvent.class.getDeclaredField("instance");
        // setAccessible allows the write whatever the field's access; nulling it makes the next
        // init find no instance.
        instance.setAccessible(true);
        instance.set(null, null);
        RongCloudEvent.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() throws Exception {
        // Lets the answers still in flight reach their callbacks within this test.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of idle with a 10 ms sleep give background HTTP threads about 100 ms to
            // post their answers; each posted answer runs on the next idle.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Screens are finished while the server still answers, so none of this test's activities
        // stays open into the next test.
        AppManager.getAppManager().finishAllActivity();
        server.stop();
        // The switch is static, and CollectTest turns it on for each of its tests, so it is reset
        // here.
        ShadowView.setUseRealViewAnimations(false);
    }

    /**
     * Frames drawn for ms milliseconds as a device draws them (Robolectric draws none), so that view
     * animations play once a test has turned on ShadowView.setUseRealViewAnimations: the refresh
     * spinner's ends in the refresh listener (the first load of the lists).
     */
    static void frames(Activity a, int ms) {
        View root = a.getWindow().getDecorView();
        // The canvas only gives draw a target; its bitmap is never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        // One frame per 16 ms: 500 ms gives 32 frames (i = 0, 16, …, 496).
        for (int i = 0; i < ms; i += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // View animations take their time from the root's attach-info drawing time, so it is
            // set to the clock that idleFor just moved; otherwise every frame would see the same
            // time.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(canvas);
        }
    }

    /** Runs the main looper (where the app's HTTP answers arrive) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock limit; each round first runs what is queued on the main looper,
        // then checks the condition.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Boolean.TRUE.equals counts a null answer from the condition as false instead of
            // throwing.
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Calls the server replacement as another client would: a form request with the user's token
     * (null for none); answers the body text.
     */
    public static String api(String token, String method, String path, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Reads name and value two at a time; an odd last name has no value and is dropped, so
        // ("Mobile", "138", "Code") gives Mobile=138.
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(nameValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        boolean get = method.equals("GET");
        // GET sends the form in the query string; any other method sends it as the body below.
        URL url = new URL("http://127.0.0.1:" + PellezoServer.PORT + PellezoServer.BASE + path
                + (get && form.length() > 0 ? "?" + form : ""));
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod(method);
        // A null token sends no header, as the SMS and login calls need.
        if (token != null) http.setRequestProperty("Jd-Pellezo-Token", token);
        if (!get) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is written before getInputStream, which sends the request. A status of 400
            // or more makes getInputStream throw, failing the calling test.
            http.getOutputStream().write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole body as one token; an empty body has
            // no token and gives an empty result.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** A user that signs in with an SMS code on another device: the server's UserModel. */
    public static UserModel signUp(String mobile, String nickName) throws Exception {
        // The SMS answer's data is the code itself, so the login needs no phone.
        String code = MessageResult.parse(api(null, "POST", "/sms/login/" + mobile)).getData();
        UserModel user = UserModel.parse(MessageResult.parse(
                api(null, "POST", "/user/login", "Mobile", mobile, "VerifyCode", code)).getData());
        // The answer is not read: the nickname is changed on the server and copied into the model,
        // which was parsed before the change.
        api(user.getToken(), "POST", "/user/modifyuser", "NickName", nickName);
        user.setNickName(nickName);
        return user;
    }

    /** The user logged in on this device, as the login screen leaves it. */
    protected UserModel loggedIn(String mobile, String nickName) throws Exception {
        UserModel user = signUp(mobile, nickName);
        // Only this step makes the user the device's user; signUp alone acts from outside the app.
        MyApplication.sharedLogin(user);
        return user;
    }

    /** The Activity that the app started last. */
    protected static Class<? extends Activity> started(Activity from) throws ClassNotFoundException {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a repeated call does not return it again.
        // It gives null when nothing was started, and an unknown component class throws
        // ClassNotFoundException.
        return next == null ? null : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
