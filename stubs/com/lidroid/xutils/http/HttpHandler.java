// Small working replacement of xUtils 2's HttpHandler: one request that HttpUtils runs on a
// background thread with java.net.HttpURLConnection. Query-string parameters go on the URL;
// body parameters go as application/x-www-form-urlencoded, or as multipart/form-data when any of
// them is a File (then the multipart Content-Type replaces any Content-Type header of the
// params); GET sends no body. A 2xx answer calls onSuccess with the body text (or, for a
// download, the written File); any other status or I/O error calls onFailure. The callbacks run
// on the main thread through a Handler on the main Looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * This is a plain Runnable with no way to stop a request once it runs. xUtils 2's HttpHandler is
 * an async task whose request a caller can cancel.
 */
public class HttpHandler<T> implements Runnable {

    private static final int TIMEOUT = 15 * 1000;
    private static final String CHARSET = "UTF-8";

    private final String method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A request whose answer is text. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callBack) {
        this(method.name(), url, params, callBack, null, false, false);
    }

    /** A GET whose answer is written to the file target. */
    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename,
                       RequestCallBack<T> callBack) {
        this("GET", url, null, callBack, target, autoResume, autoRename);
    }

    private HttpHandler(String method, String url, RequestParams params, RequestCallBack<T> callBack,
                        String target, boolean autoResume, boolean autoRename) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        // onStart is posted as soon as the handler is built, even before HttpUtils hands it to the
        // pool. xUtils 2 calls onStart only when the task begins running.
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    HttpHandler.this.callBack.onStart();
                }
            });
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setUseCaches(false);
            File partial = target == null ? null : new File(target);
            if (partial != null && autoResume && partial.isFile() && partial.length() > 0) {
                conn.setRequestProperty("Range", "bytes=" + partial.length() + "-");
            }
            boolean multipart = hasFile();
            if (params != null) {
                for (RequestParams.HeaderItem header : params.getHeaders()) {
                    if (multipart && "Content-Type".equalsIgnoreCase(header.name)) continue;
                    String value = header.value == null ? "" : header.value;
                    if (header.overwrite) {
                        conn.setRequestProperty(header.name, value);
                    } else {
                        conn.addRequestProperty(header.name, value);
                    }
                }
            }
            if (!"GET".equals(method)) {
                if (multipart) {
                    writeMultipart(conn);
                } else {
                    writeForm(conn);
                }
            }

            int code = conn.getResponseCode();
            String reason = conn.getResponseMessage();
            if (code < 200 || code > 299) {
                drain(conn.getErrorStream());
                String msg = reason != null ? reason : "HTTP " + code;
                fail(new HttpException(msg), msg);
                return;
            }
            Object result;
            if (target == null) {
                result = readText(conn);
            } else {
                // No onLoading progress calls are made while the file is written here, or while a
                // body is sent earlier. xUtils 2 reports upload and download progress through
                // onLoading.
                result = writeFile(conn, partial, code == 206);
            }
            succeed(new ResponseInfo<Object>(code, reason, result));
        } catch (Exception e) {
            // A failed connection or read is reported to onFailure at once. xUtils 2 retries some
            // I/O failures through its retry handler before giving up.
            fail(new HttpException(e), e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private String buildUrl() throws IOException {
        if (params == null || params.queryStringParams.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (String[] p : params.queryStringParams) {
            sb.append(sep).append(URLEncoder.encode(p[0], CHARSET));
            if (p[1] != null) sb.append('=').append(URLEncoder.encode(p[1], CHARSET));
            sep = '&';
        }
        return sb.toString();
    }

    private boolean hasFile() {
        if (params == null) return false;
        for (Object[] p : params.bodyParams) {
            if (p[1] instanceof File) return true;
        }
        return false;
    }

    private void writeForm(HttpURLConnection conn) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Object[] p : params.bodyParams) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode((String) p[0], CHARSET));
                if (p[1] != null) sb.append('=').append(URLEncoder.encode((String) p[1], CHARSET));
            }
        }
        byte[] body = sb.toString().getBytes(CHARSET);
        if (conn.getRequestProperty("Content-Type") == null) {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        // Text parts are whole byte arrays; a file part is its head, then the file's bytes.
        List<Object> pieces = new ArrayList<Object>();
        long length = 0;
        for (Object[] p : params.bodyParams) {
            Object value = p[1];
            if (value == null) continue;
            StringBuilder head = new StringBuilder();
            head.append("--").append(boundary).append("\r\n");
            head.append("Content-Disposition: form-data; name=\"").append(p[0]).append('"');
            if (value instanceof File) {
                File file = (File) value;
                head.append("; filename=\"").append(file.getName()).append("\"\r\n");
                head.append("Content-Type: application/octet-stream\r\n");
                head.append("Content-Transfer-Encoding: binary\r\n\r\n");
                byte[] h = head.toString().getBytes(CHARSET);
                pieces.add(h);
                pieces.add(file);
                length += h.length + file.length();
            } else {
                head.append("\r\nContent-Type: text/plain; charset=").append(CHARSET).append("\r\n\r\n");
                head.append((String) value);
                byte[] h = head.toString().getBytes(CHARSET);
                pieces.add(h);
                length += h.length;
            }
            byte[] crlf = "\r\n".getBytes(CHARSET);
            pieces.add(crlf);
            length += crlf.length;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(CHARSET);
        pieces.add(end);
        length += end.length;

        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(length);
        OutputStream out = conn.getOutputStream();
        try {
            byte[] buf = new byte[8192];
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    InputStream in = new FileInputStream((File) piece);
                    try {
                        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write((byte[]) piece);
                }
            }
        } finally {
            out.close();
        }
    }

    private static String readText(HttpURLConnection conn) throws IOException {
        String charset = CHARSET;
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    charset = part.substring(8).replace("\"", "").trim();
                }
            }
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return new String(buf.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private File writeFile(HttpURLConnection conn, File file, boolean append) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        InputStream in = conn.getInputStream();
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (autoRename) {
            String disposition = conn.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (at >= 0) {
                String name = disposition.substring(at + 9).split(";")[0].replace("\"", "").trim();
                File renamed = new File(dir, new File(name).getName());
                if (name.length() > 0 && !renamed.exists() && file.renameTo(renamed)) {
                    return renamed;
                }
            }
        }
        return file;
    }

    private static void drain(InputStream in) {
        if (in == null) return;
        try {
            byte[] b = new byte[8192];
            while (in.read(b) > 0) {
            }
            in.close();
        } catch (IOException ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private void succeed(final ResponseInfo<?> info) {
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess((ResponseInfo<T>) info);
            }
        });
    }

    private void fail(final HttpException error, final String msg) {
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
