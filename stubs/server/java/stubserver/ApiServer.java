// Stand-in for the company's API server (BuildConfig.API_HOST and the older *.example hosts):
// one HTTP server on 127.0.0.1 that decrypts "param", keeps sessions and data, and routes
// /api/<name> (name = UrlConstants name in lower case) and <script>.ashx?action=<a> (route "script.a").
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApiServer {
    /** Same key and IV as the app's utils.AESUtil. */
    static final String KEY = "NewMaterialKey16", IV = "NewMaterialIv016";
    static final Charset UTF8 = Charset.forName("UTF-8"), ISO = Charset.forName("ISO-8859-1");
    static final boolean LOG = Boolean.getBoolean("stub.log");

    /** What a route does with a request; returns the JSON envelope. */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** What a web page (e.g. /app/youcai/index.aspx) renders: its HTML. */
    public interface PageHandler {
        String render(Req r) throws Exception;
    }

    /** Thrown by Req.user() when no session or token is given: answered with status 3. */
    static final class NeedLogin extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NeedLogin() {
            super("请先登录", null, false, false);
        }
    }

    private static ApiServer running;
    private final HttpServer http;
    private final Store store;
    private final File dataDir;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, PageHandler> pages = new HashMap<>();
    /** Beside the seed: files the seed rows name (upload/...), served when no upload has that path. */
    private final File seedDir;
    /** token → user id; the session cookie SID carries the same token. */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile → {code, sent-at millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();

    private ApiServer(int port) throws IOException {
        File seed = new File(System.getProperty("stub.seed", "stubs/server/seed.json"));
        store = new Store(seed);
        seedDir = seed.getAbsoluteFile().getParentFile();
        dataDir = new File(System.getProperty("stub.data", System.getProperty("java.io.tmpdir") + "/stub-server-data"));
        Account.install(this);
        Home.install(this);
        Profile.install(this);
        Content.install(this);
        Meeting.install(this);
        Course.install(this);
        Vip.install(this);
        Contact.install(this);
        Pages.install(this);
        route("upload_image_url", r -> upload(r, false));
        route("upload_image_muti", r -> upload(r, true));
        route("upload_ajax.uploadfile", r -> upload(r, false));
        list("mall_goods_spec", "goods_specs", "goods_id|id");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized ApiServer start(int port) throws IOException {
        if (running == null) {
            running = new ApiServer(port);
        }
        return running;
    }

    public synchronized void stop() {
        http.stop(0);
        synchronized (ApiServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }

    public void route(String name, Handler h) {
        routes.put(name.toLowerCase(Locale.ROOT), h);
    }

    /** A web page at a path (lower case, without the query). */
    public void webPage(String path, PageHandler h) {
        pages.put(path.toLowerCase(Locale.ROOT), h);
    }

    /** The data, for test-only code (e.g. to make a user VIP); synchronize on the server. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to a mobile (also printed to the log). */
    public synchronized String smsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    // ---- envelope ----

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject ok(JsonElement ds) {
        JsonObject o = ok("");
        o.add("ds", ds);
        return o;
    }

    /** A single record in both ds and obj. */
    public static JsonObject one(JsonObject row) {
        JsonObject o = ok(row);
        o.add("obj", row);
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** One page of rows (pageindex from 1; pagesize or pageSize, 0 or absent = all) with total. */
    public JsonObject page(Req r, String table, List<JsonObject> rows) {
        int size = r.num(r.has("pagesize") ? "pagesize" : "pageSize", 0);
        int index = Math.max(1, r.num("pageindex", 1));
        int from = size <= 0 ? 0 : Math.min(rows.size(), (index - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        JsonArray ds = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            ds.add(store.view(table, row));
        }
        JsonObject o = ok(ds);
        o.addProperty("total", rows.size());
        return o;
    }

    // ---- generic, table-driven routes ----

    /** Lists table rows filtered by the given keys ("row_key|alt_request_key" allowed) and keyword. */
    public void list(String name, final String table, final String... filters) {
        route(name, r -> page(r, table, store.filter(table, r, filters)));
    }

    /** One row by the request's id (or the given key). */
    public void detail(String name, final String table, final String idKey) {
        route(name, r -> {
            JsonObject row = store.find(table, "id", r.str(idKey));
            return row == null ? fail("内容不存在") : one(store.view(table, row));
        });
    }

    /** Inserts a row of the given request keys, with the poster's user_id; login required. */
    public void add(String name, final String table, final String msg, final String... keys) {
        route(name, r -> {
            JsonObject row = r.pick(keys);
            row.addProperty("user_id", r.uid());
            JsonObject o = ok(store.view(table, store.insert(table, row)));
            o.addProperty("msg", msg);
            return o;
        });
    }

    /**
     * Sets the current user's relation to a target (table rows {user_id, target_key, extra keys})
     * on when "status" is 1, off when 0, flipped when absent; answers {status, count}.
     */
    public void toggle(String name, final String table, final String targetKey, final String... extra) {
        route(name, r -> {
            JsonObject key = new JsonObject();
            for (String e : extra) {
                key.addProperty(e, r.str(e));
            }
            key.addProperty(targetKey, r.str(targetKey));
            JsonObject count = key.deepCopy();
            key.addProperty("user_id", r.uid());
            List<JsonObject> have = store.match(table, key);
            boolean on = r.has("status") ? r.num("status", 0) == 1 : have.isEmpty();
            if (on && have.isEmpty()) {
                store.insert(table, key);
            } else if (!on) {
                store.rows(table).removeAll(have);
            }
            JsonObject ds = new JsonObject();
            ds.addProperty("status", on ? 1 : 0);
            ds.addProperty("count", store.match(table, count).size());
            JsonObject o = ok(ds);
            o.addProperty("msg", on ? "操作成功" : "已取消");
            return o;
        });
    }

    // ---- uploads ----

    private JsonObject upload(Req r, boolean many) throws IOException {
        if (r.files.isEmpty()) {
            return fail("请选择文件");
        }
        JsonArray files = new JsonArray();
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        for (Req.Upload u : r.files) {
            String ext = u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')) : ".jpg";
            String path = "/upload/" + month + "/" + UUID.randomUUID().toString().replace("-", "") + ext.toLowerCase(Locale.ROOT);
            File f = new File(dataDir, path);
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(u.data);
            }
            JsonObject one = ok("上传成功");
            one.addProperty("path", path);
            files.add(one);
        }
        JsonObject o = ok("上传成功");
        o.addProperty("path", files.get(0).getAsJsonObject().get("path").getAsString());
        if (many) {
            o.add("files", files);
            o.add("ds", files);
        }
        return o;
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/upload/") && !path.contains("..")) {
                File f = new File(dataDir, URLDecoder.decode(path, "UTF-8"));
                if (!f.isFile()) {
                    f = new File(seedDir, URLDecoder.decode(path, "UTF-8"));
                }
                send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0],
                        path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".mp4") ? "video/mp4"
                        : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg");
                return;
            }
            Req r = new Req(this, ex.getRequestHeaders().getFirst("Host"), path);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                form(query, r.p);
            }
            byte[] body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) {
                multipart(body, b.group(1), r);
            } else if (body.length > 0) {
                form(new String(body, UTF8), r.p);
            }
            JsonObject res;
            if (r.p.has("param")) {
                try {
                    JsonElement plain = new JsonParser().parse(decrypt(r.p.remove("param").getAsString()));
                    if (plain.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : plain.getAsJsonObject().entrySet()) {
                            r.p.add(e.getKey(), e.getValue());
                        }
                    }
                } catch (Exception e) {
                    r.bad = true;
                }
            }
            r.sid = cookie(ex.getRequestHeaders().getFirst("Cookie"));
            PageHandler page = pages.get(path.toLowerCase(Locale.ROOT));
            if (page != null) {
                String html;
                synchronized (this) {
                    html = page.render(r);
                }
                send(ex, 200, html.getBytes(UTF8), "text/html;charset=utf-8");
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            if (name.endsWith(".ashx")) {
                name = name.substring(0, name.length() - 5) + "." + r.str("action").toLowerCase(Locale.ROOT);
            } else if (!path.startsWith("/api/")) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            Handler h = routes.get(name);
            if (r.bad) {
                res = fail("参数错误");
            } else if (h == null) {
                res = fail("接口未开放: " + name);
            } else {
                synchronized (this) {
                    try {
                        res = h.handle(r);
                    } catch (NeedLogin e) {
                        res = fail(e.getMessage());
                        res.addProperty("status", 3);
                    }
                }
            }
            if (r.setSid != null) {
                ex.getResponseHeaders().add("Set-Cookie", "SID=" + r.setSid + "; Path=/");
            }
            if (LOG) {
                System.out.println("[stub] " + r.host + path + " " + r.p + " -> " + res.get("status"));
            }
            send(ex, 200, new Gson().toJson(res).getBytes(UTF8), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, new Gson().toJson(fail("服务器错误: " + e)).getBytes(UTF8), "application/json;charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String cookie(String header) {
        Matcher m = Pattern.compile("(?:^|;)\\s*SID=([^;]+)").matcher(header == null ? "" : header);
        return m.find() ? m.group(1).trim() : null;
    }

    private static void form(String s, JsonObject p) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            p.addProperty(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(ISO), crlf2 = "\r\n\r\n".getBytes(ISO);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            int head = indexOf(body, crlf2, start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String h = new String(body, start, head - start, UTF8);
            byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            String name = attr(h, "name"), file = attr(h, "filename");
            if (file != null) {
                r.files.add(new Req.Upload(name, file, data));
            } else if (name != null) {
                r.p.addProperty(name, new String(data, UTF8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String decrypt(String hex) throws Exception {
        byte[] in = new byte[hex.length() / 2];
        for (int i = 0; i < in.length; i++) {
            in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(UTF8), "AES"), new IvParameterSpec(IV.getBytes(UTF8)));
        return new String(c.doFinal(in), UTF8);
    }
}
