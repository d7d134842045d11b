/*
 * Drives the moment-publishing screens under Robolectric from start to finish against the test
 * server. Each test builds an activity and feeds it pictures through PhotoPickerActivity's static
 * test selection or the SensorCamera shadow. It then checks the toasts, the dialogs, the server's
 * stored rows and the sizes of the uploaded images. Screens are chained by reading the intent the
 * previous activity started, building that activity from it, and later passing its result code and
 * data back with receiveResult. For that reason start must only peek at the pending intent, and
 * handBack is the step that consumes it. Clicks go through click, which zeroes ClickFilter's
 * static lastClickTime first so that taps in quick succession are not dropped.
 */
package com.pellezo.me;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.hardware.Camera;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.*;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.camera.*;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.me.activity.*;
import com.pellezo.me.common.*;
import com.pellezo.me.domain.*;
import com.pellezo.me.view.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import me.iwf.photopicker.*;
import server.PellezoServer;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a moment, taking a photo, appending to a moment, leaving an edit. */
public class PublishTest extends AppTest {

    @After
    public void endTestHooks() {
        // The selection is static on PhotoPickerActivity, so without clearing it the next test's
        // picker would hand back this test's photo paths.
        PhotoPickerActivity.setTestSelection(null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishMomentWithPhotosFromTheReleaseDialog() throws Exception {
        UserModel me = loggedIn("13800000001", "小明");
        // Permissions are granted before MainActivity is built, so its setup and the release
        // screen both start with location and storage access already in place.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);   // the first fix
        click(main.findViewById(R.id.ll_publish));           // locates again and opens the release dialog
        waitFor("the release dialog", () -> ShadowDialog.getLatestDialog() instanceof ReleaseDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_moment));
        // The selection has to be set before the picker is answered, because returnResult hands
        // back whatever the selection holds at that moment.
        PhotoPickerActivity.setTestSelection(Arrays.asList(photo("a", 640, 480), photo("b", 480, 640), photo("c", 300, 300)));
        MomentReleaseActivity screen = next(main, MomentReleaseActivity.class);
        returnResult(screen, PhotoPickerActivity.class);
        GridView grid = screen.findViewById(R.id.gv_picture);
        // Three photos plus the trailing add cell give four grid items.
        assertEquals(4, grid.getAdapter().getCount());
        click(cell(grid, 1));   // preview from the second photo and delete it there
        PhotoPagerActivity pager = start(screen, PhotoPagerActivity.class);
        click(find(pager.getWindow().getDecorView(), "删除"));
        pager.onBackPressed();
        // The deletion only reaches the release screen when the pager's result is handed back,
        // which takes the grid from 4 items to 3.
        handBack(screen, pager);
        assertEquals(3, grid.getAdapter().getCount());

        String place = screen.getString(R.string.amap_location_address);
        assertEquals(place, ((TextView) screen.findViewById(R.id.tv_address)).getText().toString());
        publish(screen, "湖边的晚霞");
        waitFor("the reward", () -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertTrue(screen.isFinishing());
        // The thumbnail directory is gone once the release has succeeded.
        assertFalse(new File(thumbnails()).exists());
        assertEquals("10金米", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
        String id = releasedId();
        assertTrue(hasMarker(id));
        JSONObject moment = details(me, id);
        assertEquals("湖边的晚霞", moment.getString("MomentContent"));
        assertEquals(place, moment.getString("DetailAddress"));
        // Photo b (480x640) was deleted in the pager, so only a and c are uploaded, in pick order.
        assertEquals(Arrays.asList("640x480", "300x300"), sizes(me, moment.getJSONArray("PicFiles")));
    }

    @Test
    @Config(shadows = PublishTest.SensorCamera.class)
    public void takePhotosWithBothCamerasAndPublishThem() throws Exception {
        UserModel me = loggedIn("13800000002", "小红");
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // With the sensor at 90 degrees, a landscape JPEG from this camera is stored with its
        // width and height swapped.
        back.orientation = 90;   // the sensor lies across the screen
        ShadowCamera.addCameraInfo(0, back);
        // The queue is consumed in order: the first JPEG goes to CameraActivity's shutter and the
        // second to NewCameraActivity's.
        SensorCamera.shots.addAll(Arrays.asList(jpeg(640, 480), jpeg(320, 240)));

        // the moment page's "create moment" opens the first camera screen
        CameraActivity camera = build(CameraActivity.class, new Intent().putExtra("business_type_code", 0));
        shoot(camera, R.id.surfaceView, R.id.btn_shutter);
        MomentPictureActivity pictures = next(camera, MomentPictureActivity.class);

        click(cell(pictures.findViewById(R.id.gv_picture), 1));   // its add cell opens the other camera
        NewCameraActivity camera2 = start(pictures, NewCameraActivity.class);
        shoot(camera2, R.id.cameraView, R.id.btn_shutter_camera);
        handBack(pictures, camera2);
        // One picture came from each camera, so the tip counts 2 against the maximum of 9.
        assertEquals("可选择照片数量(2/9)", ((TextView) pictures.findViewById(R.id.tv_tips)).getText().toString());

        click(pictures.findViewById(R.id.tv_head_right));
        MomentReleaseActivity release = start(pictures, MomentReleaseActivity.class);
        publish(release, "刚拍的");
        waitFor("the release", release::isFinishing);
        JSONObject moment = details(me, releasedId());
        assertEquals("刚拍的", moment.getString("MomentContent"));
        // Each shot is swapped: 640x480 becomes 480x640 and 320x240 becomes 240x320.
        assertEquals(Arrays.asList("480x640", "240x320"), sizes(me, moment.getJSONArray("PicFiles")));   // turned upright
    }

    @Test
    public void appendTextAndPhotoToMyMomentFromItsDetails() throws Exception {
        UserModel me = loggedIn("13800000003", "小刚");
        String id = postMoment(me);
        MomentDetailsActivity details = build(MomentDetailsActivity.class, new Intent().putExtra("moment_id", id));
        waitFor("the owner's append button", () -> details.findViewById(R.id.tv_append).getVisibility() == View.VISIBLE);
        click(details.findViewById(R.id.tv_append));
        UpdataMomentActivity append = start(details, UpdataMomentActivity.class);
        PhotoPickerActivity.setTestSelection(Arrays.asList(photo("d", 200, 100)));
        // With no photos chosen yet, position 0 is the add cell, and tapping it starts the picker.
        click(cell(append.findViewById(R.id.gv_picture), 0));
        returnResult(append, PhotoPickerActivity.class);
        send(append, "又去了一次");
        waitFor("the append", append::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(append).getResultCode());
        // The result intent carries the modified moment as JSON under moment_modify, and its
        // MomentId must be the appended moment's id.
        assertEquals(id, JSONObject.parseObject(shadowOf(append).getResultIntent().getStringExtra("moment_modify")).getString("MomentId"));
        JSONObject added = details(me, id).getJSONArray("MomentAppends").getJSONObject(0);
        assertEquals(Arrays.asList("200x100"), sizes(me, added.getJSONArray("PicFiles")));
        assertFalse(new File(thumbnails()).exists());
        handBack(details, append);   // the details load the moment again, on its last append
        waitFor("the append shown", () -> "又去了一次".contentEquals(((TextView) details.findViewById(R.id.tv_append_content)).getText()));
    }

    @Test
    public void backAsksAndLeavesTheEditWithoutSending() throws Exception {
        UserModel me = loggedIn("13800000004", "小丽");
        MomentReleaseActivity release = openRelease(photo("e", 100, 100));
        release.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Cancel keeps the screen open, and the second back press followed by confirm finishes it.
        answer("退出此次编辑?", "取消");
        assertFalse(release.isFinishing());
        release.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        answer("退出此次编辑?", "确定");
        assertTrue(release.isFinishing());

        UpdataMomentActivity append = openAppend(me, postMoment(me));
        // The toolbar's home item raises the same confirmation as the back key.
        append.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        answer("退出此次编辑?", "确定");
        assertTrue(append.isFinishing());
        // The always-true condition only gives queued work a turn before the server tables are
        // read.
        waitFor("nothing", () -> true);
        // Only the moment made by postMoment exists, and it still has no appends, so neither
        // screen sent anything.
        assertEquals(1, server.table("moments").size());
        assertTrue(server.table("moments").values().iterator().next().getJSONArray("MomentAppends").isEmpty());
    }

    @Test
    public void pickingStopsAtNinePhotos() throws Exception {
        MomentReleaseActivity release = openRelease(photo("g1", 50, 50), photo("g2", 50, 50), photo("g3", 50, 50));
        GridView grid = release.findViewById(R.id.gv_picture);
        click(cell(grid, 3));
        // Three photos are already chosen, so the picker is asked for at most 9 - 3 = 6 more.
        assertEquals(6, shadowOf(release).peekNextStartedActivityForResult().intent.getIntExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, 0));
        // nCopies repeats the same path six times; photo writes the same file each time, so all
        // six entries are equal.
        PhotoPickerActivity.setTestSelection(Collections.nCopies(6, photo("g4", 50, 50)));
        returnResult(release, PhotoPickerActivity.class);
        assertEquals(9, grid.getAdapter().getCount());
        // With nine photos the last index, 8, holds a photo and not the add cell.
        assertEquals(photo("g4", 50, 50), grid.getAdapter().getItem(8));   // no add cell any more
    }

    @Test
    public void publishRefusalsKeepTheScreenAndDropItsThumbnails() throws Exception {
        // With no photos, openRelease never answers the picker, so the screen publishes with an
        // empty grid.
        publish(openRelease(), "只有字");   // the picker gave nothing
        assertEquals("请添加图片", toast());
        MomentReleaseActivity release = openRelease(photo("f", 100, 100));
        publish(release, "   ");
        assertEquals("请输入内容", toast());
        // 201 characters exceed the 200-character limit.
        publish(release, repeat('字', 201));
        assertEquals("最多输入200字", toast());
        publish(release, " " + repeat('字', 200) + " ");   // 200 once trimmed is sent; nobody is logged in
        waitFor("the refusal", () -> "请先登录".equals(toast()));
        // The thumbnails are deleted on a server refusal as well as on success.
        assertFalse(new File(thumbnails()).exists());
        // With the server stopped, the next publish fails at the network layer, and a new server
        // is started on the same port at the end of the test.
        server.stop();
        publish(release, "断网了");
        waitFor("the failure", () -> "网络异常，请稍后再试".equals(toast()));
        assertFalse(new File(thumbnails()).exists());
        assertFalse(release.isFinishing());
        server = PellezoServer.start(PellezoServer.PORT);
    }

    @Test
    public void publishFromThingsAroundReturns144WithoutBroadcast() throws Exception {
        loggedIn("13800000006", "小芳");
        PhotoPickerActivity.setTestSelection(Arrays.asList(photo("i", 100, 100)));
        Intent asked = new Intent().putExtra("thing_around", true);   // as its empty list's prompt opens it
        MomentReleaseActivity release = build(MomentReleaseActivity.class, asked);
        returnResult(release, PhotoPickerActivity.class);
        publish(release, "身边第一件事");
        waitFor("the release", release::isFinishing);
        // This path finishes with result code 144, and no broadcast is sent with the release
        // action.
        assertEquals(144, shadowOf(release).getResultCode());
        assertTrue(shadowOf(getApplication()).getBroadcastIntents().stream().noneMatch(i -> "action_pellezo_receive_release".equals(i.getAction())));
    }

    @Test
    public void appendWithoutPhotoSendsTextOnlyAndAnEmptyAppendIsRefused() throws Exception {
        UserModel me = loggedIn("13800000007", "小东");
        String id = postMoment(me);
        // Any request to the photo append route fails, so a successful append shows that the
        // text-only route was taken.
        server.route("POST /moment/appendmoment", req -> PellezoServer.fail(1, "有图的路"));   // only the text path works
        UpdataMomentActivity empty = openAppend(me, id);
        // An empty text is refused locally, and the screen stays open.
        send(empty, "");
        waitFor("the refusal", () -> "请输入内容".equals(toast()));
        assertFalse(empty.isFinishing());
        UpdataMomentActivity append = openAppend(me, id);
        send(append, "只有字");
        waitFor("the append", append::isFinishing);
        JSONArray appends = details(me, id).getJSONArray("MomentAppends");
        assertEquals(1, appends.size());
        assertEquals("只有字", appends.getJSONObject(0).getString("AppendContent"));
    }

    /** Robolectric's camera, whose sensor gives the test's JPEG pictures one by one. */
    @Implements(Camera.class)
    public static class SensorCamera extends ShadowCamera {
        /**
         * Pictures are handed out in FIFO order; poll returns null once the queue is empty.
         */
        static final Deque<byte[]> shots = new ArrayDeque<>();
        /**
         * The shadowed Camera instance, which is passed to the JPEG callback as the camera that
         * took the picture.
         */
        @RealObject Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The parent is given a null JPEG callback, so the callback runs only here, with the
            // next queued picture.
            super.takePicture(shutter, raw, null);
            if (jpeg != null) jpeg.onPictureTaken(shots.poll(), real);
        }
    }

    /** The release screen as the release dialog opens it; the picker gives the photos. */
    private static MomentReleaseActivity openRelease(String... photos) {
        // The selection and the picker's answer are skipped together when there are no photos,
        // which leaves the screen with no pictures.
        if (photos.length > 0) PhotoPickerActivity.setTestSelection(Arrays.asList(photos));
        MomentReleaseActivity release = build(MomentReleaseActivity.class, new Intent().putExtra("business_type_code", 0));
        if (photos.length > 0) returnResult(release, PhotoPickerActivity.class);
        return release;
    }

    private static UpdataMomentActivity openAppend(UserModel me, String id) throws Exception {
        // The intent carries both the id and the moment that the server returns, parsed into a
        // MomentModel.
        Intent intent = new Intent().putExtra("moment_id", id).putExtra("moment", MomentModel.parse(api(me.getToken(), "GET", "/moment/get/" + id)));
        return build(UpdataMomentActivity.class, intent);
    }

    private static String postMoment(UserModel me) throws Exception {
        // Posts a plain moment directly through the API with fixed text and coordinates, and
        // returns the MomentId read from the response data's JSON.
        return JSONObject.parseObject(MessageResult.parse(api(me.getToken(), "POST", "/moment", "MomentContent", "原来的",
                "MomentType", "1", "Latitude", "30.25", "Longitude", "120.15")).getData()).getString("MomentId");
    }

    private static void publish(MomentReleaseActivity screen, String text) throws Exception {
        ((TextView) screen.findViewById(R.id.et_content)).setText(text);
        // Publishing goes through a menu item and not through click, so the filter is reset here;
        // otherwise repeated publishes in one test could be ignored.
        resetClickFilter();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_ok));
    }

    private static void send(UpdataMomentActivity screen, String text) {
        ((TextView) screen.findViewById(R.id.et_content)).setText(text);
        // The send item is selected without resetting ClickFilter, unlike publish.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.i_send));
    }

    private static String releasedId() {
        // reduce keeps the last matching broadcast, so it returns the id of the most recent
        // release; get throws if none was sent.
        Intent last = shadowOf(getApplication()).getBroadcastIntents().stream()
                .filter(i -> "action_pellezo_receive_release".equals(i.getAction())).reduce((a, b) -> b).get();
        return JSONObject.parseObject(last.getStringExtra("moment_release")).getString("MomentId");
    }

    private static JSONObject details(UserModel me, String id) throws Exception {
        return JSONObject.parseObject(api(me.getToken(), "GET", "/moment/get/" + id));
    }

    private List<String> sizes(UserModel me, JSONArray names) throws Exception {
        List<String> sizes = new ArrayList<>();
        for (Object name : names) {
            // Each file is read from the server's per-user upload path and decoded with ImageIO,
            // giving "width x height" strings in the array's order.
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(server.file("/upload/moment/" + me.getUserId() + "/" + name)));
            sizes.add(image.getWidth() + "x" + image.getHeight());
        }
        return sizes;
    }

    private static String thumbnails() {
        // The folder where the release and append screens keep thumbnails, built on FileHelper's
        // base path.
        return FileHelper.getBasePath() + "/teram/pellezo/moment/thumbnail";
    }

    /** Whether the map holds a marker for the item (its tag names the id). */
    private static boolean hasMarker(String id) throws Exception {
        // The map's markers sit in MapView's private annotations field and are reached by
        // reflection.
        Field f = MapView.class.getDeclaredField("annotations");
        f.setAccessible(true);
        // The collection is copied into a list before streaming. String.valueOf turns a null
        // snippet into "null", so a marker without a snippet does not throw.
        return new ArrayList<>((Collection<?>) f.get(MyApplication.mMapView)).stream()
                .anyMatch(a -> a instanceof Marker && String.valueOf(((Marker) a).getSnippet()).contains(id));
    }

    private static String photo(String name, int width, int height) throws Exception {
        // The file name is derived from the name argument, so equal arguments give the same path,
        // and a later call overwrites the file.
        File file = new File(getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return file.getAbsolutePath();
    }

    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An RGB image with no alpha channel is used because the JPEG writer stores no alpha. A
        // new image is all black, so the file only fixes the dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String repeat(char c, int n) {
        // Builds n NUL characters and replaces each with c; for example, repeat('字', 3) gives
        // three characters.
        return new String(new char[n]).replace('\0', c);
    }

    private static void resetClickFilter() throws Exception {
        Field f = ClickFilter.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        // The field is static, so setLong is given null as the object.
        f.setLong(null, 0L);
    }

    private static void click(View view) throws Exception {
        resetClickFilter();
        view.performClick();
        // Runs the main looper so that work posted by the click finishes before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static void answer(String message, String button) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A null message skips the message check and only clicks the button.
        assertTrue(message == null || find(root, message) != null);
        click(find(root, button));
    }

    /** The camera's preview comes up, the shutter takes a picture, the result screen applies it. */
    private static void shoot(Activity camera, int preview, int shutter) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(preview)).getFakeSurfaceHolder();
        // The fake holder's callbacks are fired by hand because no real surface is created. They
        // are copied first so the loop does not walk the holder's own list while they run.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        click(camera.findViewById(shutter));
        // The shutter's picture leads to CameraResultActivity, and applying there returns the
        // result to the camera screen.
        CameraResultActivity result = start(camera, CameraResultActivity.class);
        click(result.findViewById(R.id.btn_apply));
        handBack(camera, result);
    }

    private static View cell(GridView grid, int position) {
        // A GridView creates child views only after it has been measured and laid out, so both
        // steps run before getChildAt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 360, 640);
        // Nothing is scrolled, so the child index equals the adapter position.
        return grid.getChildAt(position).findViewById(R.id.iv_photo);
    }

    private static View find(View root, String text) {
        // Searches depth first and returns the first TextView whose text equals the string, or
        // null if there is none.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so next fits screens opened without a
        // result.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        // Only peeks at the intent, so handBack can later consume the same request when it
        // delivers the result.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return build(type, intent);
    }

    private static void handBack(Activity from, Activity started) {
        // Consumes the pending for-result intent and delivers the started screen's result code and
        // data to the screen that started it.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static void returnResult(Activity from, Class<? extends Activity> type) {
        handBack(from, start(from, type));
    }
}
