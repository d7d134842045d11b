/*
 * Drives the app's start-up under Robolectric against the test server. It seeds one building row
 * and an app version, launches StartActivity and waits until that screen starts another. It then
 * checks that the API origin, the building, its sync timestamp and the version were stored.
 * Finally it builds the started MainActivity from the captured intent and renders its window to a
 * PNG; native graphics mode is what makes that drawing produce real pixels.
 */
package com.pellezo.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.StartActivity;
import com.pellezo.me.common.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: StartActivity's three calls reach the server, their answers are kept, the map opens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void startLoadsConfigSyncsDataChecksVersionAndOpensTheMap() throws Exception {
        JSONObject build = new JSONObject();
        build.put("BuildId", "b1");
        build.put("BuildName", "一号楼");
        build.put("Latitude", "31.2304");
        build.put("Longitude", "121.4737");
        build.put("ModifyTime", "1700000000000");
        server.table("builds").put("b1", build);
        server.common.appVersion.put("Version", 7);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The stored values are written as the server's answers arrive, so the assertions below
        // must wait until the start screen has moved on; peek leaves the intent queued.
        waitFor("the next screen", () -> shadowOf(start).peekNextStartedActivity() != null);

        assertEquals(server.origin(), SharedHelper.getString("PARAM_API_URL"));
        assertEquals("一号楼", DbOperations.getBuild("b1").getBuildName());
        // The timestamp must equal the row's ModifyTime string exactly, so it comes from the
        // synced data, not from the clock.
        assertEquals("1700000000000", MyApplication.appConfig.getString("sync_build_timestamp", ""));
        assertEquals(7, MyApplication.appVersion.getVersion());

        // Unlike the peek above, this takes the intent off the queue.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue(root.isShown());
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        // Setting the start.shot system property changes the output path.
        shot(root, System.getProperty("start.shot", "target/screen.png"));
    }

    private static void shot(View root, String file) throws Exception {
        // The window is measured and laid out at exactly 360 by 640 pixels first, since a view
        // with no size draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
