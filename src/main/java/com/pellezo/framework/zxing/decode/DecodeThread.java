/*
 * Builds the decode hints from a format flag and runs a dedicated Looper thread that owns a
 * DecodeHandler. AZTEC and PDF_417 are always allowed; flag 256 adds the QR formats, 512 adds the
 * barcode formats and 768 adds both, while any other value keeps only those two. run creates the
 * handler on this thread and then releases the latch, so getHandler blocks until the thread has
 * started and the handler exists.
 */
package com.pellezo.framework.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.pellezo.framework.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程
 */
public class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints;
    private Handler handler;
    /**
     * The latch starts at 1 and is counted down exactly once, in run, after the handler is
     * assigned.
     */
    private final CountDownLatch latch;

    public DecodeThread(CaptureActivity activity ,int flag) {
        this.activity = activity;
        latch = new CountDownLatch(1);

        hints = new EnumMap<>(DecodeHintType.class);
        Collection<BarcodeFormat> decodeFormats  = new ArrayList<BarcodeFormat>();
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (flag) {
            case 256:
                decodeFormats.addAll(ScanFormats.qrCodeFormats());
                break;
            case 512:
                decodeFormats.addAll(ScanFormats.barCodeFormats());
                break;
            case 768:
                decodeFormats.addAll(ScanFormats.qrCodeFormats());
                decodeFormats.addAll(ScanFormats.barCodeFormats());
                break;
            default:
                break;
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            // Before start() this blocks until the thread runs. An interrupt is swallowed, and the
            // method returns whatever handler holds, which may still be null.
            latch.await();
        } catch (InterruptedException ie) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so it binds to this thread's Looper, and before countDown
        // so that waiters see a non-null handler.
        handler = new DecodeHandler(activity, hints);
        latch.countDown();
        // Blocks until a quit message makes DecodeHandler stop the Looper.
        Looper.loop();
    }
}
