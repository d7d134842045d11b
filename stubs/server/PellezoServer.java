/*
 * Replacement for the app's own HTTP API (the "/pellezo" server that URLS names), which can't be
 * had: a small JDK HttpServer with in-memory state. Each *Api class of this package registers the
 * paths of one part of the app and answers in the shapes that the app's callbacks parse.
 * Tests start it in-process; `main` runs it alone.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class PellezoServer {

    /** The port that R.string.base_api names. */
    public static final int PORT = 8099;
    public static final String BASE = "/pellezo";

    /** A route's answer: the body and its status. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final Map<String, Handler> exact = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixed = new ConcurrentHashMap<>();
    private final Map<String, Map<String, JSONObject>> tables = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final String origin;
    /** The start-up part, whose config and app version tests may change. */
    public CommonApi common;

    public PellezoServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        origin = "http://127.0.0.1:" + port;
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        new CommonApi(this);
        new UserApi(this);
        new FriendApi(this);
        new MessageApi(this);
        new PointsApi(this);
        new MomentApi(this);
        new CommentApi(this);
        new CollectionApi(this);
        new LandmarkApi(this);
        new AmapApi(this);
    }

    public static PellezoServer start(int port) throws IOException {
        PellezoServer server = new PellezoServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("pellezo server replacement on 127.0.0.1:" + port);
    }

    // ---- routes -------------------------------------------------------------------------

    /**
     * A path under /pellezo, with the method first ("GET /moment/get/") or for any method; one
     * ending with "/" takes any tail, read with Req.tail().
     */
    public void route(String route, Handler handler) {
        String method = route.contains(" ") ? route.substring(0, route.indexOf(' ')) : "*";
        String path = route.substring(route.indexOf(' ') + 1);
        get(method + " " + BASE + path, handler);
    }

    private void get(String key, Handler handler) {
        (key.endsWith("/") ? prefixed : exact).put(key, handler);
    }

    // ---- state --------------------------------------------------------------------------

    /** A named table of rows by id, kept in insertion order. */
    public Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Where this server answers, e.g. http://127.0.0.1:8099 (the app's PARAM_API_URL). */
    public String origin() {
        return origin;
    }

    /** Keeps an uploaded file under a path such as "/upload/moment/a.jpg"; GET on it serves it. */
    public String storeFile(String path, byte[] data) {
        files.put(path, data);
        return origin + path;
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    /** The user that the request's Jd-Pellezo-Token names, or null. */
    public JSONObject user(Req req) {
        String token = req.header("Jd-Pellezo-Token");
        if (token == null || token.isEmpty()) return null;
        for (JSONObject u : new ArrayList<>(table("users").values())) {
            if (token.equals(u.getString("Token"))) return u;
        }
        return null;
    }

    // ---- answers ------------------------------------------------------------------------

    /** The MessageResult envelope: Data is a string (JSON text for objects). */
    public static String ok(Object data) {
        return result(0, "", data);
    }

    public static String fail(int code, String msg) {
        return result(code, msg, null);
    }

    public static String result(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("Code", code);
        o.put("Msg", msg);
        o.put("Data", data == null ? "" : data instanceof String ? data : JSON.toJSONString(data));
        return o.toJSONString();
    }

    /** A PageBaseModel page of rows. */
    public static JSONObject page(List<?> rows, Req req) {
        int index = req.intParam("pageIndex", 1);
        int size = req.intParam("pageSize", 10);
        int from = Math.max(0, (index - 1) * size);
        List<Object> data = new ArrayList<>();
        for (int i = from; i < rows.size() && i < from + size; i++) data.add(rows.get(i));
        JSONObject o = new JSONObject(true);
        o.put("PageIndex", index);
        o.put("PageSize", size);
        o.put("TotalRecord", rows.size());
        o.put("TotalPage", (rows.size() + size - 1) / size);
        o.put("Data", data);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            Req req = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Handler handler = exact.get(req.method + " " + path);
            if (handler == null) handler = exact.get("* " + path);
            String best = "";
            if (handler == null) {
                for (Map.Entry<String, Handler> e : prefixed.entrySet()) {
                    String key = e.getKey(), at = key.substring(key.indexOf(' ') + 1);
                    boolean method = key.startsWith("* ") || key.startsWith(req.method + " ");
                    if (method && path.startsWith(at) && at.length() > best.length()) {
                        best = at;
                        handler = e.getValue();
                    }
                }
            }
            req.tail = path.substring(best.isEmpty() ? path.length() : best.length());
            Object body = handler == null ? files.get(path) : handler.handle(req);
            if (body == null) {
                status = 404;
                out = new byte[0];
            } else if (body instanceof byte[]) {
                type = "application/octet-stream";
                out = (byte[]) body;
            } else {
                out = (body instanceof String ? (String) body : JSON.toJSONString(body)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A request: its method, headers, query and body fields, and uploaded files. */
    public static class Req {
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
        private final HttpExchange ex;
        String tail = "";

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        /** The path after the route's prefix, e.g. the id of "/moment/get/{id}". */
        public String tail() {
            return tail;
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }

        private void parseForm(String text) throws IOException {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                String name = attribute(head, "name");
                String file = attribute(head, "filename");
                if (name == null) continue;
                if (file != null) {
                    files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                    fileNames.put(name, file);
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            return buf.toByteArray();
        }
    }
}
