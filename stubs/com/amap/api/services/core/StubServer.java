/*
 * Not part of AMap: the link of the AMap search stand-ins (geocoder, POI search, cloud search)
 * to their server replacement, stubs/server/AmapApi. A request is a GET to the app's string
 * resource "base_api" + "/pellezo" + path, made on a background thread; the JSON answer (or null
 * when the request failed) is handed to the callback on the main thread.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public interface Callback {
        void done(JSONObject answer);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "amap-search");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubServer() {
    }

    public static void get(Context context, final String path, final Map<String, String> params, final Callback callback) {
        int id = context.getResources().getIdentifier("base_api", "string", context.getPackageName());
        final String base = id == 0 ? null : context.getString(id);
        EXECUTOR.execute(() -> {
            JSONObject answer = null;
            try {
                StringBuilder url = new StringBuilder(base).append("/pellezo").append(path);
                char sep = '?';
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() == null) continue;
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    sep = '&';
                }
                HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(20000);
                if (c.getResponseCode() == 200) {
                    try (InputStream in = c.getInputStream()) {
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                        answer = JSON.parseObject(new String(buf.toByteArray(), "UTF-8"));
                    }
                }
                c.disconnect();
            } catch (Exception e) {
                answer = null;
            }
            final JSONObject result = answer;
            MAIN.post(() -> callback.done(result));
        });
    }
}
