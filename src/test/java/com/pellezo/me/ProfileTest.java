/*
 * Drives 个人中心, the QR-code screen and the scanner under Robolectric against the test server.
 * myCenter() opens 个人中心 from the main menu; the tests change the photo and nickname there and
 * check the server's record, the app's user, its stored settings and the views. qrText() reads a
 * QR code back out of a bitmap so shown, shared and scanned images can be compared with a mobile
 * number. scanner(), pickPicture() and handBack() walk a scan from the add-friend screen;
 * scanner() stores the request intent in the scan field, which handBack() needs to return the
 * result, so it must run first in the same test.
 */
package com.pellezo.me;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.zxing.activity.CaptureActivity;
import com.pellezo.framework.zxing.camera.CameraManager;
import com.pellezo.me.activity.FriendsAddActivity;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.MyCenterActivity;
import com.pellezo.me.activity.MyQrCodeActivity;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import io.rong.imkit.RongContext;

import static com.pellezo.me.LoginTest.click;
import static com.pellezo.me.LoginTest.pickAndCrop;
import static com.pellezo.me.LoginTest.picture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My photo and nickname, my QR code and sharing it, scanning a QR code. */
public class ProfileTest extends AppTest {

    /** 个人中心 as the main screen's menu opens it, with its header animation run to the end. */
    private MyCenterActivity myCenter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // Lays out the menu's rows so click() can find 个人中心 by its text.
        shadowOf(menu).populateItems();
        assertTrue(click(menu, "个人中心"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCenterActivity.class.getName(), intent.getComponent().getClassName());
        MyCenterActivity center = Robolectric.buildActivity(MyCenterActivity.class, intent).setup().get();
        // 600 ms of looper time lets the header animation finish; only then is ll_content visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_content).getVisibility());
        return center;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeMyPhotoUploadsStoresAndShowsIt() throws Exception {
        UserModel me = loggedIn("13900000011", "小张");
        // Moments written straight into the server; two of type 1 and one of type 2 show as 身边事(2)
        // and 推荐店(1) below.
        for (int type : new int[]{1, 1, 2}) {
            JSONObject moment = new JSONObject();
            moment.put("UserId", me.getUserId());
            moment.put("MomentType", type);
            server.table("moments").put(server.newId(), moment);
        }
        MyCenterActivity center = myCenter();
        waitFor("the counts", () -> "身边事(2)".equals(((TextView) center.findViewById(R.id.tv_tab_moment)).getText().toString()));
        assertEquals("推荐店(1)", ((TextView) center.findViewById(R.id.tv_tab_landmark)).getText().toString());
        center.findViewById(R.id.civ_avatar).performClick();
        pickAndCrop(center, picture("new.jpg"));
        waitFor("the upload", () -> "图像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject onServer = server.table("users").get(me.getUserId());
        String photo = onServer.getString("Photo");
        // The uploaded photo's URL must reach the app's current user and the stored settings as
        // well as the server.
        assertEquals(photo, MyApplication.getUser_2().getPhoto());
        assertEquals(photo, MyApplication.appConfig.getString("shared_user_photo", ""));
        // The local crop is named by the user id with its dashes removed, e.g. "ab-cd" gives
        // "abcd.jpg".
        File cropped = new File(FileHelper.getBasePath() + "/pellezo/userphoto/" + me.getUserId().replace("-", "") + ".jpg");
        // server.file() takes the path after the origin, so the URL's origin is cut off; equal
        // bytes mean the cropped file itself was uploaded.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()), server.file(photo.substring(server.origin().length())));
        // NATIVE graphics mode makes bitmaps hold real pixels, so the shown width of 300 comes
        // from the cropped image.
        assertEquals(300, ((BitmapDrawable) ((ImageView) center.findViewById(R.id.civ_avatar)).getDrawable()).getBitmap().getWidth());
        // the chat user info that goes out with my messages points at the uploaded photo
        assertEquals(photo, RongContext.getInstance().getUserInfoCache().get(me.getUserId()).getPortraitUri().toString());
        // 个人中心 opened again shows the photo from the picture cache
        center.finish();
        // A fresh 个人中心 must show the same photo without the upload having happened in it.
        assertEquals(300, ((BitmapDrawable) ((ImageView) myCenter().findViewById(R.id.civ_avatar)).getDrawable()).getBitmap().getWidth());
    }

    /** The text of the QR code in a bitmap, or null. */
    static String qrText(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Copies the pixels row by row, w per row, as ARGB ints for RGBLuminanceSource.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            // Any decode failure, such as no code found, comes back as null so callers can assert
            // on the text alone.
            return null;
        }
    }

    @Test
    public void myQrCodeIsReloadedShownStoredAndSharedToFriendsAsAnImage() throws Exception {
        UserModel me = loggedIn("13900000013", "小张");
        // With the stored code emptied, the stored value checked below can only have come from the
        // server.
        MyApplication.sharedPut("shared_user_qr_code", "");
        MyCenterActivity center = myCenter();
        center.findViewById(R.id.rl_qr_code).performClick();
        Intent intent = shadowOf(center).getNextStartedActivity();
        MyQrCodeActivity qr = Robolectric.buildActivity(MyQrCodeActivity.class, intent).setup().get();
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qr_code);
        waitFor("the QR image", () -> image.getDrawable() instanceof BitmapDrawable);
        // the code holds what the add-friend search takes: the mobile number
        assertEquals(me.getMobile(), qrText(((BitmapDrawable) image.getDrawable()).getBitmap()));
        assertEquals(server.table("users").get(me.getUserId()).getString("QrCode"), MyApplication.appConfig.getString("shared_user_qr_code", ""));
        TextView title = (TextView) FriendsTest.find(qr.findViewById(R.id.t_title), "   我的二维码");   // the bar's title beside 分享
        // The title's width must fit its whole measured text, so it is not cut short beside 分享.
        assertTrue(title.getWidth() >= title.getPaint().measureText(title.getText().toString()));

        Application app = RuntimeEnvironment.getApplication();
        // Granted before sharing, since the shared image is written to a file whose path goes to
        // the friend picker.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.tv_head_right).performClick();
        // Idles the looper so the share popup has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.ll_friends).performClick();
        Intent select = shadowOf(qr).getNextStartedActivity();
        assertEquals(SelectFriendsActivity.class.getName(), select.getComponent().getClassName());
        assertEquals(3, select.getIntExtra("select_friends_business_code", 0));
        // The image file handed to the friend picker still decodes to the mobile number.
        assertEquals(me.getMobile(), qrText(BitmapFactory.decodeFile(select.getStringExtra("filePath"))));
    }

    @Test
    public void changeMyNicknameRefusesAnEmptyNameAndStoresANewOne() throws Exception {
        UserModel me = loggedIn("13900000012", "小张");
        MyCenterActivity center = myCenter();
        center.findViewById(R.id.tv_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.et_content);
        // The dialog opens filled with the current nickname.
        assertEquals("小张", input.getText().toString());
        input.setText("");
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("请输入您的昵称", ShadowToast.getTextOfLatestToast());
        // An empty name keeps the dialog open and changes nothing.
        assertTrue(dialog.isShowing());

        input.setText("大张");
        dialog.findViewById(R.id.btn_right).performClick();
        waitFor("the change", () -> "昵称修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("大张", server.table("users").get(me.getUserId()).getString("NickName"));
        assertEquals("大张", MyApplication.getUser_2().getNickName());
        assertEquals("大张", ((TextView) center.findViewById(R.id.tv_nickname)).getText().toString());
    }

    /** 扫一扫 as the add-friend screen opens it (camera allowed). */
    private CaptureActivity scanner(FriendsAddActivity add) throws Exception {
        // Camera permission is granted first so the scanner opens rather than asking for it.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.ll_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Kept in scan so handBack() can answer this very request.
        scan = shadowOf(add).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
    }

    /**
     * Set by scanner() and read by handBack(); holds the last scan request of the running test.
     */
    private Intent scan;

    /** Picks the picture in the scanner's album. */
    private static void pickPicture(CaptureActivity capture, File picture) {
        capture.findViewById(R.id.tv_head_right).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture.getAbsolutePath());
        // Answers the album as a picker would, with the chosen path under SELECTED_PHOTOS.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
    }

    /** The scanner's answer handed back to the add-friend screen, which looks the user up. */
    private void handBack(FriendsAddActivity add, CaptureActivity capture, UserModel friend) throws Exception {
        waitFor("the scan result", capture::isFinishing);
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(friend.getMobile(), result.getStringExtra("result"));
        // Returns the scanner's result to the add-friend screen against the original request, as
        // the system would.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, result);
        TextView nickname = (TextView) add.findViewById(R.id.tv_nickname);
        waitFor("the user found", () -> friend.getNickName().equals(nickname.getText().toString()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAFriendsQrPictureFindsThatUser() throws Exception {
        UserModel friend = signUp("13900000021", "老王");
        loggedIn("13900000014", "小张");
        File picture = new File(MyApplication.getInstance().getFilesDir(), "qr.png");
        // The friend's QR image as stored on the server, saved in the app's files so the album can
        // hand over its path.
        Files.write(picture.toPath(), server.file(friend.getQrCode().substring(server.origin().length())));
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        CaptureActivity capture = scanner(add);
        pickPicture(capture, picture);
        handBack(add, capture, friend);
    }

    @Test
    public void aPictureWithoutCodeIsRefused() throws Exception {
        loggedIn("13900000015", "小张");
        CaptureActivity capture = scanner(Robolectric.buildActivity(FriendsAddActivity.class).setup().get());
        // A blank picture holds no code; the scanner toasts and stays open.
        pickPicture(capture, picture("blank.jpg"));
        waitFor("the refusal", () -> "图片格式有误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void scanningAFriendsQrWithTheCameraFindsThatUser() throws Exception {
        UserModel friend = signUp("13900000022", "老李");
        loggedIn("13900000016", "小张");
        FriendsAddActivity add = Robolectric.buildActivity(FriendsAddActivity.class).setup().get();
        CaptureActivity capture = scanner(add);
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            // The fake holder does not call its callbacks itself; calling surfaceCreated opens the
            // camera and starts the preview.
            callback.surfaceCreated(preview.getHolder());
        }
        // CameraManager keeps its camera in a private field, read here by reflection.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture.getCameraManager());
        assertTrue(shadowOf(camera).isPreviewing());
        // a preview frame (NV21, sensor orientation) of the friend's QR code, held up to the camera
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(friend.getMobile(), BarcodeFormat.QR_CODE, 120, 120);
        // NV21 holds a full-size luminance plane followed by half as many chroma bytes, so width ×
        // height × 3 / 2; only the luminance part is drawn into.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // A light background of 200; the code's dark modules are set to 16.
        Arrays.fill(frame, (byte) 200);
        // Centres the 120-pixel code, e.g. a width of 320 gives left = (320 - 120) / 2 = 100.
        int left = (size.width - 120) / 2, top = (size.height - 120) / 2;
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                // Row-major index into the luminance plane, offset to the centred square.
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 16;
            }
        }
        // a frame without code first: the scanner asks for the next one until one holds a code
        shadowOf(camera).invokePreviewCallback(new byte[frame.length]);
        waitFor("the code read", () -> {
            // The frame is fed again on every round, since the scanner decodes a frame only after
            // it has asked for one.
            shadowOf(camera).invokePreviewCallback(frame);
            return capture.isFinishing();
        });
        handBack(add, capture, friend);
    }
}
