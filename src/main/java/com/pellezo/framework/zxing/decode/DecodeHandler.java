/*
 * Runs on the decode thread's Looper and turns camera preview frames into barcode results. A
 * decode message carries one frame; decodeFrame rotates it by 90 degrees, crops it to the
 * activity's framing rectangle and runs the shared MultiFormatReader. It then replies to the
 * activity's handler with decode_succeeded (the Result plus a JPEG thumbnail) or decode_failed. A
 * quit message clears the running flag and ends the Looper, and every message handled after that
 * is ignored.
 */
package com.pellezo.framework.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.pellezo.framework.zxing.activity.CaptureActivity;
import com.pellezo.me.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/*
 * 在解码线程中处理解码消息
 */
public class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    /**
     * One reader is reused for every frame, and it is reset after each attempt.
     */
    private final MultiFormatReader reader;
    /**
     * Once cleared by quit, handleMessage drops every message, including any still queued behind
     * the quit.
     */
    private boolean running = true;

    public DecodeHandler(CaptureActivity activity,
                         Map<DecodeHintType, Object> hints) {
        reader = new MultiFormatReader();
        reader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case R.id.decode:

                // msg.obj must be the raw preview frame bytes; any other type fails the cast with
                // ClassCastException.
                decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;
            case R.id.quit:
                running = false;
                // handleMessage runs on the decode thread, so myLooper is that thread's Looper,
                // and quitting it lets Looper.loop in DecodeThread.run return.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Renders the cropped region as a thumbnail, compresses it to JPEG at quality 50, and stores
     * the bytes under "barcode_bitmap" in the reply's bundle.
     */
    private static void putBarcodeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        // The stride equals the width because renderThumbnail returns rows packed back to back.
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        bundle.putByteArray("barcode_bitmap", stream.toByteArray());
    }

    private void decodeFrame(byte[] frameData, int screenWidth, int screenHeight) {
        Camera.Size previewSize = activity.getCameraManager().getPreviewSize();
        // 将预览帧旋转90度，随后交换宽高
        final byte[] rotatedData = new byte[frameData.length];
        // Pixel (x, y) of a W by H frame goes to index x*H + (H-1-y), which is row x and column
        // H-1-y of an H-wide image, so the frame turns clockwise. For W=4 and H=3, pixel (0,0)
        // lands at index 2 and pixel (3,2) at index 9. Only the first W*H bytes, the luminance
        // plane, are moved; the rest stays zero, and PlanarYUVLuminanceSource reads only
        // luminance.
        for (int y = 0; y < previewSize.height; y++) {
            for (int x = 0; x < previewSize.width; x++) {
                rotatedData[x * previewSize.height + previewSize.height - y - 1] = frameData[x + y * previewSize.width];
            }
        }
        // The swap is written into the Camera.Size object itself, so the luminance source sees
        // rotated dimensions; for example, 1280x720 becomes 720x1280.
        int width = previewSize.width;
        previewSize.width = previewSize.height;
        previewSize.height = width;

        Result result = null;
        // source is null when the activity has no framing rectangle; result then stays null and
        // decode_failed is sent.
        PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData, previewSize.width, previewSize.height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // decodeWithState keeps the hints set in the constructor, whereas decode(bitmap)
                // would clear them. A ReaderException means no barcode was found in this frame,
                // and it leaves result null.
                result = reader.decodeWithState(bitmap) ;
            } catch (ReaderException re) {
                // continue
            } finally {
                // Runs on success and on failure, so no state carries over from one frame to the
                // next.
                reader.reset();
            }
        }

        // If the activity has no handler, the reply is dropped silently.
        Handler handler = activity.getHandler();
        if (result != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                Bundle bundle = new Bundle();
                // source is non-null here, because result can only be set inside the source !=
                // null branch.
                putBarcodeBitmap(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    /**
     * Builds a luminance source for the framing rectangle of a preview frame.
     *
     * @param data   A preview frame.
     * @param width  The width of the image.
     * @param height The height of the image.
     * @return A PlanarYUVLuminanceSource instance, or null if there is no framing rectangle.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width,int height) {
        // The rectangle must fit inside the rotated width by height frame; otherwise
        // PlanarYUVLuminanceSource throws IllegalArgumentException.
        Rect rect = activity.getFramingRect();
        if (rect == null) {
            return null;
        }
        // The final false leaves the crop unmirrored horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left,  rect.top, rect.width(), rect.height(),false);
    }
}
