/*
 * Exercises MasterActivity on the Robolectric main looper. A building record is seeded into the
 * server stub's builds table, and StartActivity runs until it starts its next screen.
 * MasterActivity is then built and its map's centre and zoom are checked. After the map moves to
 * zoom 16, the building's marker must appear once the delayed refresh has run. Broadcasts then
 * stand in for push and release messages, and each must open the matching details screen or show
 * the reward dialog. markers counts map annotations by reading MapView's private list through
 * reflection.
 */
package com.pellezo.me;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.me.activity.LandmarkDetailsActivity;
import com.pellezo.me.activity.MasterActivity;
import com.pellezo.me.activity.StartActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MessageResult;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.mapbox.MapHandle;
import com.pellezo.me.view.RewardDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import io.rong.message.RichContentMessage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The first commit's leftovers brought into the build and joined where the program has a place. */
public class RestTest extends AppTest {

    /** MasterActivity, the second main screen, opens after the program's start and shows its map. */
    @Test
    public void masterScreenShowsItsMap() throws Exception {
        // The token is needed later to post the moment sent as a release.
        UserModel user = loggedIn("13800000017", "主屏");
        JSONObject build = new JSONObject();
        build.put("BuildId", "b17");
        build.put("BuildName", "十七号楼");
        build.put("Latitude", "31.2304");
        build.put("Longitude", "121.4737");
        build.put("ModifyTime", "1700000000000");
        // Seeded before the start screen runs, so the building exists when the screens load their
        // data.
        server.table("builds").put("b17", build);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // MasterActivity is built only after the start screen has started its next screen.
        waitFor("the start", () -> shadowOf(start).peekNextStartedActivity() != null);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();

        MapView map = (MapView) master.findViewById(R.id.mMapView);
        // The screen publishes its map in MyApplication's static field, and it must be this same
        // instance.
        assertSame(map, MyApplication.mMapView);
        LatLng center = map.getCenterCoordinate();
        // The centre matches the coordinates used for the building and the posts.
        assertEquals(31.2304, center.getLatitude(), 1e-6);
        assertEquals(121.4737, center.getLongitude(), 1e-6);
        assertEquals(12, map.getZoom(), 1e-6);

        // At zoom 12 no marker for the building is shown.
        assertEquals(0, markers(map, "b17"));
        LatLng store = MapHandle.decrypt(new LatLng(31.2304, 121.4737));   // where the map draws the store
        // Moves the centre 0.00185° north and 0.00463° west of where the store is drawn, so the
        // store is off-centre.
        map.setCenterCoordinate(new LatLng(store.getLatitude() + 0.00185, store.getLongitude() - 0.00463));
        map.setZoomLevel(16);   // stores show from zoom 15 on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the screen's delayed refresh
        // The refresh must not end the screen.
        assertFalse(master.isFinishing());
        assertEquals(1, markers(map, "b17"));

        // pushes of a recommended store and of a moment open their details, a release shows the reward
        RichContentMessage pushed = RichContentMessage.obtain("推荐", "一家店", "");
        // The Data field of the extra carries the id that the opened screen receives.
        pushed.setExtra("{Data:'l17'}");
        master.sendBroadcast(new Intent("action_pellezo_receive_message").putExtra("push_business_key", 13).putExtra("rong_cloud_data", pushed));
        // Idling the main looper delivers the broadcast before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(master).getNextStartedActivity();
        assertEquals(LandmarkDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("l17", opened.getStringExtra("landmark_id"));
        pushed.setExtra("{Data:'m17'}");
        // Key 13 opened landmark details with landmark_id. Key 11 passes the id as moment_id.
        master.sendBroadcast(new Intent("action_pellezo_receive_message").putExtra("push_business_key", 11).putExtra("rong_cloud_data", pushed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("m17", shadowOf(master).getNextStartedActivity().getStringExtra("moment_id"));
        String moment = MessageResult.parse(api(user.getToken(), "POST", "/moment", "MomentContent", "刚发的",
                "Latitude", "31.2304", "Longitude", "121.4737", "City", "上海市", "CityCode", "021")).getData();
        // The moment's JSON data, sent with Key 1 on the release action, leads to a RewardDialog.
        master.sendBroadcast(new Intent("action_pellezo_receive_release").putExtra("Key", 1).putExtra("moment_release", moment));
        waitFor("the reward", () -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
    }

    static long markers(MapView map, String id) throws Exception {
        // MapView keeps its annotations in a private field, so it is read by reflection.
        Field f = MapView.class.getDeclaredField("annotations");
        f.setAccessible(true);
        // String.valueOf turns a null snippet into "null", so markers without one are skipped
        // rather than failing.
        return ((List<?>) f.get(map)).stream()
                .filter(a -> a instanceof Marker && String.valueOf(((Marker) a).getSnippet()).contains(id)).count();
    }
}
