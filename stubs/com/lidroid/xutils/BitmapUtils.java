// Small working replacement of xUtils 2's BitmapUtils: display(view, uri) shows the configured
// loading image, then loads the picture on a background thread (http/https through
// HttpURLConnection, otherwise a local file path or file:// URI), decodes it with BitmapFactory
// (sampled down to about the screen size, in the configured Bitmap.Config) and sets it into the
// view on the main thread: an ImageView's image, any other view's background. On failure, or for
// an empty uri, the configured load-failed image is shown. If display() is called again for the
// same view before a load ends, only the latest load is shown. No cache.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-bitmap");
            t.setDaemon(true);
            return t;
        }
    });
    // The latest uri asked for each view; touched on the main thread only.
    private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private Bitmap.Config bitmapConfig;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        this.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        this.loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(final T container, final String uri) {
        if (container == null) return;
        PENDING.put(container, uri);
        if (uri == null || uri.length() == 0) {
            setResource(container, loadFailedImage);
            return;
        }
        setResource(container, loadingImage);
        final Handler main = new Handler(Looper.getMainLooper());
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(load(uri), metrics.widthPixels, metrics.heightPixels);
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!uri.equals(PENDING.get(container))) return;
                        PENDING.remove(container);
                        if (result == null) {
                            setResource(container, loadFailedImage);
                        } else if (container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(result);
                        } else {
                            container.setBackground(new BitmapDrawable(context.getResources(), result));
                        }
                    }
                });
            }
        });
    }

    private static void setResource(View view, int resId) {
        if (resId == 0) return;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private static byte[] load(String uri) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            in = conn.getInputStream();
        } else {
            in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toByteArray();
        } finally {
            in.close();
            if (conn != null) conn.disconnect();
        }
    }

    private Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        if (bitmapConfig != null) options.inPreferredConfig = bitmapConfig;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
