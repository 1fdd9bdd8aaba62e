// Stand-in for the app's servers (GC backend /app/..., cloud warehouse /jshERP-boot/..., payment
// /app/order, WeChat /sns/..., the PC scanner's /connect and /upload) on the JDK's own HTTP server,
// one port for all paths. Not the real service: real storage and rules for the two backends,
// payment never completes, WeChat refuses, the PC scanner only keeps what it is sent.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    final Store store;
    final GcApi gc;
    final WhApi wh;

    private static int lastPort;

    private StandInServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        gc = new GcApi(this);
        wh = new WhApi(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /**
     * Starts on 127.0.0.1; port 0 takes the port of this JVM's previous stand-in if it is free again
     * (the app keeps some URLs it made at its start, as its host never changes), else a free port.
     */
    public static StandInServer start(int port, File dataDir) throws IOException {
        if (port == 0 && lastPort != 0) {
            try {
                return new StandInServer(lastPort, dataDir);
            } catch (BindException e) {
                // taken: a free one below
            }
        }
        StandInServer s = new StandInServer(port, dataDir);
        lastPort = s.port();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app (system property scan.host). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- admin calls, for tests only (no HTTP path reaches them) ----

    /** The SMS code last issued to a phone (the stand-in sends no SMS). */
    public String smsCode(String phone) {
        JsonObject c = store.get("smsCodes", phone);
        return c == null ? null : c.get("code").getAsString();
    }

    /** Makes a user VIP until the given time (millis). */
    public void setVip(String userId, long until) {
        JsonObject u = store.get("users", userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        u.addProperty("vipLimitTime", until);
        store.put("users", userId, u);
    }

    /** Sets one field of the app config the server hands out (e.g. openAd). */
    public void setConfig(String key, Object value) {
        JsonObject cfg = store.get("config", "app");
        if (cfg == null) {
            cfg = new JsonObject();
            cfg.addProperty("yunKCHost", baseUrl());
        }
        cfg.add(key, GSON.toJsonTree(value));
        store.put("config", "app", cfg);
    }

    /** The codes the PC scanner stand-in was sent, in order. */
    public java.util.List<String> pcCodes() {
        java.util.List<String> codes = new java.util.ArrayList<>();
        for (JsonObject c : store.find("pcCodes", c -> true)) codes.add(c.get("content").getAsString());
        return codes;
    }

    /** Merges the JSON's fields into a stored record, made if missing (("config", "app") is the app config). */
    public void put(String coll, String key, String json) {
        JsonObject o = store.get(coll, key);
        if (o == null) o = new JsonObject();
        GcApi.merge(o, JsonParser.parseString(json).getAsJsonObject());
        store.put(coll, key, o);
    }

    /** The stored records of a collection ("users", "devices", "logs", "feedback", ...). */
    public java.util.List<JsonObject> records(String coll) {
        return store.find(coll, o -> true);
    }

    /** Adds a child account under a main account, as paid seats would; returns the child's userId. */
    public String addChild(String mainUserId, String phone, String pwd) {
        return gc.newUser(phone, pwd, store.get("users", mainUserId)).get("userId").getAsString();
    }

    public static void main(String[] args) throws IOException {
        // port and data folder: arguments, else -Dstandin.port / -Dstandin.data, else 8800 and server-data
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8800"));
        File dir = new File(args.length > 1 ? args[1] : System.getProperty("standin.data", "server-data"));
        StandInServer s = start(port, dir);
        System.out.println("Stand-in server on " + s.baseUrl() + " (data in " + dir.getAbsolutePath()
                + "); run the app with -Dscan.host=" + s.baseUrl());
    }

    // ---- HTTP plumbing ----

    /** A failed call: GC answers result=false with this message and code, WH answers code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: method, path, query, headers, body (JSON or multipart parts). */
    static final class Req {
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) parseMultipart(ct);
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String ct) {
            String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h);
                String data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) {
                    files.put(n.group(1), bytes);
                    fileNames.put(n.group(1), f.group(1));
                } else {
                    form.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        static JsonObject fields(Map<String, String> values) {
            JsonObject o = new JsonObject();
            values.forEach(o::addProperty);
            return o;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonElement json() {
            String t = text().trim();
            if (t.isEmpty()) return JsonNull.INSTANCE;
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException e) {
                return new com.google.gson.JsonPrimitive(t);
            }
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        JsonArray arr() {
            JsonElement e = json();
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }

        /** A plain string body (Retrofit sends a String @Body as a JSON string). */
        String str() {
            JsonElement e = json();
            return e.isJsonPrimitive() ? e.getAsString() : text();
        }

        /** Query parameter, then form part, then body field. */
        String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement e = obj().get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** Saves an uploaded file under data/files and returns its new name. */
    String saveFile(Req r, String part) throws IOException {
        byte[] bytes = r.files.get(part);
        if (bytes == null) throw new Fail("0003", "没有文件");
        String orig = r.fileNames.get(part);
        String ext = orig != null && orig.contains(".") ? orig.substring(orig.lastIndexOf('.')) : "";
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + ext;
        File dir = new File(store.dir(), "files");
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), bytes);
        return name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String p = r.path;
            if (p.startsWith("/jshERP-boot/systemConfig/static/") || p.startsWith("/file/") || p.startsWith("/avatar/")) {
                File f = new File(new File(store.dir(), "files"), p.substring(p.lastIndexOf('/') + 1));
                if (f.isFile()) send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
                else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (p.startsWith("/jshERP-boot/")) {
                sendJson(ex, wh.handle(r));
            } else if (p.startsWith("/sns/")) {
                // WeChat stand-in: refuses every call
                JsonObject o = new JsonObject();
                o.addProperty("errcode", 40029);
                o.addProperty("errmsg", "WeChat login is not available here");
                sendJson(ex, o);
            } else if (p.equals("/connect") || p.equals("/upload")) {
                sendJson(ex, envelope(() -> pcScanner(r)));
            } else if (p.equals("/app/order")) {
                sendJson(ex, envelope(() -> payOrder(r)));
            } else if (p.startsWith("/app/")) {
                Object out = gc.handle(r);
                if (out instanceof byte[]) send(ex, 200, "application/vnd.ms-excel", (byte[]) out);
                else sendJson(ex, out);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    interface Call {
        Object run() throws Exception;
    }

    /** GC envelope BaseResponse {result, obj, errorMsg, errorCode}. */
    static JsonObject envelope(Call call) throws Exception {
        JsonObject o = new JsonObject();
        try {
            Object obj = call.run();
            o.addProperty("result", true);
            o.add("obj", obj instanceof JsonElement ? (JsonElement) obj : GSON.toJsonTree(obj));
            o.add("errorMsg", JsonNull.INSTANCE);
            o.add("errorCode", JsonNull.INSTANCE);
        } catch (Fail f) {
            o.addProperty("result", false);
            o.add("obj", JsonNull.INSTANCE);
            o.addProperty("errorMsg", f.getMessage());
            o.addProperty("errorCode", f.code);
        }
        return o;
    }

    /** Payment stand-in: makes an order that is never paid (no payment channel exists here). */
    private Object payOrder(Req r) {
        JsonObject vo = r.obj();
        if (vo.get("amount") == null || vo.get("goodType") == null || vo.get("payType") == null) throw new Fail("0001", "参数错误");
        String orderId = "SI" + System.currentTimeMillis() + store.next("order");
        JsonObject order = vo.deepCopy();
        order.addProperty("orderId", orderId);
        order.addProperty("paid", false);
        order.addProperty("createTime", now());
        store.put("orders", orderId, order);
        // an order for the channel asked for (0 WeChat, 1 Alipay); neither channel exists here to pay it
        JsonObject resp = new JsonObject();
        resp.addProperty("orderId", orderId);
        JsonObject wechat = new JsonObject();
        wechat.addProperty("prepayId", orderId);
        wechat.addProperty("nonceStr", String.valueOf(vo.get("nonce")));
        wechat.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        wechat.addProperty("packageValue", "Sign=WXPay");
        boolean isWechat = vo.get("payType").getAsInt() == 0;
        resp.add("wechat", isWechat ? wechat : JsonNull.INSTANCE);
        resp.addProperty("alipay", isWechat ? null : "out_trade_no=" + orderId + "&total_amount=" + vo.get("amount").getAsString());
        return resp;
    }

    /** PC scanner stand-in (the app's FastCode link): a device connects, then its codes are kept in the order sent. */
    private Object pcScanner(Req r) {
        String device = r.p("deviceId");
        if (device == null || device.isEmpty()) throw new Fail("0001", "参数错误");
        if (r.path.equals("/connect")) {
            store.put("pcDevices", device, Req.fields(r.query));
            return "ok";
        }
        if (store.get("pcDevices", device) == null) throw new Fail("0002", "请先连接电脑端");
        JsonObject code = Req.fields(r.query);
        code.addProperty("time", now());
        store.put("pcCodes", r.p("id") == null ? device + store.next("pcCode") : r.p("id"), code);
        return "ok";
    }

    private static void sendJson(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
