// Stand-in server: the app's own backend (GC host, paths /app/...), answering BaseResponse
// {result, obj, errorMsg, errorCode}. The user is known by the "token" header (User.token).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import stubs.server.StandInServer.Fail;
import stubs.server.StandInServer.Req;

import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static stubs.server.StandInServer.now;

/**
 * Answers the app's backend requests from a table of routes. The constructor fills the table once,
 * and handle runs the lambda whose path matches exactly. Records are JsonObjects in named
 * collections of the shared store, keyed by uuid (users by userId, smsCodes by phone). Many routes
 * first resolve the caller with me and then touch only records of the caller's groupId. Errors are
 * thrown as Fail with a code and a message.
 */
final class GcApi {
    /**
     * One endpoint. It takes the parsed request and returns the payload: a JsonElement, String,
     * number, or byte[] for a file download. It may throw Fail or any other exception.
     */
    interface Route {
        Object run(Req r) throws Exception;
    }

    private final StandInServer server;
    private final Store db;
    /**
     * Exact path to handler. A later route call with the same path replaces the earlier one, so
     * the order of registration decides which lambda answers.
     */
    private final Map<String, Route> routes = new HashMap<>();

    GcApi(StandInServer server) {
        this.server = server;
        // The store shared with StandInServer. Every route reads and writes through it.
        this.db = server.store;
        config();
        login();
        user();
        scan();
        presets();
        counts();
        scores();
        express();
        flows();
        stockBook();
        // Unlike the stock-book lookups, this one needs no token and matches goods of every group.
        // It reshapes the good: chukuPrice becomes price and specs becomes standard. brand becomes
        // the brand object's name when brand is an object, else null.
        route("/app/any/barcode/good", r -> {
            JsonObject g = db.first("goods", o -> eq(o, "barcode", r.p("barcode")));
            if (g == null) throw new Fail("0004", "没有找到商品");
            JsonObject d = new JsonObject();
            d.addProperty("goodsName", s(g, "name"));
            d.addProperty("barcode", s(g, "barcode"));
            d.add("price", g.get("chukuPrice"));
            d.add("brand", g.has("brand") && g.get("brand").isJsonObject() ? g.getAsJsonObject("brand").get("name") : JsonNull.INSTANCE);
            d.add("supplier", JsonNull.INSTANCE);
            d.add("standard", g.get("specs"));
            return d;
        });
        route("/app/pay/success", r -> {
            // the payment stand-in never completes an order, so no order is ever paid
            JsonObject order = db.get("orders", r.p("orderId"));
            // The answer is always failure code 0005; only the message depends on whether the
            // order exists.
            throw new Fail("0005", order == null ? "订单不存在" : "订单未支付");
        });
    }

    /**
     * Runs the route inside StandInServer.envelope and keeps the route's raw result in out. A
     * byte[] result, such as the xlsx from table, is returned as is so the client gets the file.
     * Any other result returns the envelope, and so does a route that threw or an unknown path,
     * since out[0] then stays null.
     */
    Object handle(Req r) throws Exception {
        Route route = routes.get(r.path);
        // A one-element array because the lambda may only write to a local that is effectively
        // final.
        Object[] out = new Object[1];
        JsonObject env = StandInServer.envelope(() -> {
            if (route == null) throw new Fail("404", "no such path " + r.path);
            return out[0] = route.run(r);
        });
        return out[0] instanceof byte[] ? out[0] : env;
    }

    private void route(String path, Route r) {
        routes.put(path, r);
    }

    // ---------- helpers ----------

    static String s(JsonObject o, String k) {
        // Reads a field as text. A missing key, JSON null or a null object give null. Primitives
        // give their string form, so 5 gives "5" and true gives "true". Objects and arrays give
        // their JSON text. Most comparisons in this class go through s, so "1" and 1, or "true"
        // and true, match alike.
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean eq(JsonObject o, String k, String v) {
        // A null v never matches, so a filter such as eq(o, "phone", null) selects nothing rather
        // than every record lacking the field.
        return v != null && v.equals(s(o, k));
    }

    static long l(JsonObject o, String k, long def) {
        String v = s(o, k);
        try {
            // The text is parsed as a double and truncated, so "12.9" gives 12 and "1e3" gives
            // 1000. Null, empty or unparsable text gives def.
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean blurry(JsonObject o, String q, String... keys) {
        // Case-sensitive substring search. An empty or absent query matches every record;
        // otherwise the record matches when any listed key's text contains q.
        if (q == null || q.isEmpty()) return true;
        for (String k : keys) {
            String v = s(o, k);
            if (v != null && v.contains(q)) return true;
        }
        return false;
    }

    static JsonArray page(List<JsonObject> all, long page, long size) {
        JsonArray a = new JsonArray();
        // Pages are zero-based, so page 2 with size 10 returns items 20 to 29. A size of 0 or less
        // returns the whole list, and a negative page counts as 0. When from lies past the end, to
        // is below from and the result is empty.
        long from = size <= 0 ? 0 : Math.max(page, 0) * size;
        long to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        for (long i = from; i < to; i++) a.add(all.get((int) i));
        return a;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        // A JSON array gives each element's string form. A single primitive is split on commas, so
        // ["a","b"] and "a,b" give the same list. A piece is dropped only when it is empty before
        // trimming. null or any other shape gives an empty list.
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        else if (e != null && e.isJsonPrimitive()) for (String x : e.getAsString().split(",")) if (!x.isEmpty()) out.add(x.trim());
        return out;
    }

    /** The logged-in user (header "token"), else 333 = log in again. */
    JsonObject me(Req r) {
        // The token header wins; Authorization is read only when token is absent.
        String t = r.header("token");
        if (t == null) t = r.header("Authorization");
        String token = t;
        // An empty token is refused before the lookup. Logged-out users and users who never logged
        // in have token "", so the lookup would otherwise match them.
        JsonObject u = token == null || token.isEmpty() ? null : db.first("users", o -> eq(o, "token", token));
        if (u == null) throw new Fail("333", "请重新登录");
        return u;
    }

    /** A new record owned by the user: userId, groupId, times. */
    static JsonObject own(JsonObject rec, JsonObject me) {
        // Overwrites userId and groupId with the caller's, so the stored owner is always the
        // caller whatever the body said. createTime is set only when absent; updateTime is
        // refreshed on every call.
        rec.addProperty("userId", s(me, "userId"));
        rec.addProperty("groupId", s(me, "groupId"));
        if (s(rec, "createTime") == null) rec.addProperty("createTime", now());
        rec.addProperty("updateTime", now());
        return rec;
    }

    /** Records the user may see: own, or the whole group's for a main account. */
    static Predicate<JsonObject> visible(JsonObject me, String userId) {
        // A child account sees only records with its own userId. A main account sees its whole
        // group, or, when a userId filter is given, only that user's records within the group.
        // newUser always sets isChild, which this reads.
        boolean main = !me.get("isChild").getAsBoolean();
        return o -> {
            if (userId != null && !userId.isEmpty() && main && eq(o, "groupId", s(me, "groupId"))) return eq(o, "userId", userId);
            return main ? eq(o, "groupId", s(me, "groupId")) : eq(o, "userId", s(me, "userId"));
        };
    }

    static Predicate<JsonObject> time(JsonObject req) {
        // Both bounds are inclusive and are compared with sortTime in epoch milliseconds. A bound
        // of 0 or less, or an absent one, is open. With only endTime set, records lacking sortTime
        // read as 0 and pass; with a positive startTime they fail.
        long start = l(req, "startTime", 0), end = l(req, "endTime", 0);
        return o -> {
            long t = l(o, "sortTime", 0);
            return (start <= 0 || t >= start) && (end <= 0 || t <= end);
        };
    }

    private JsonObject mine(Req r, String coll, String uuid) {
        JsonObject me = me(r);
        // Fetches by uuid and requires the record to share the caller's groupId. A missing record
        // and another group's record both fail with 0004. Only the group is checked, not the
        // owner, so any account of the group passes.
        JsonObject o = db.get(coll, uuid);
        if (o == null || !eq(o, "groupId", s(me, "groupId"))) throw new Fail("0004", "记录不存在");
        return o;
    }

    private String save(String coll, JsonObject o) {
        // Stamps updateTime and writes the record back under its own uuid. It returns "ok" so a
        // route can end with return save(...).
        o.addProperty("updateTime", now());
        db.put(coll, s(o, "uuid"), o);
        return "ok";
    }

    private void deleteAll(Req r, String coll, JsonElement uuids) {
        JsonObject me = me(r);
        // uuids may be an array or comma text, as strings reads them. Unknown uuids and other
        // groups' records are skipped, so the route answers ok even when nothing was removed.
        for (String u : strings(uuids)) {
            JsonObject o = db.get(coll, u);
            if (o != null && eq(o, "groupId", s(me, "groupId"))) db.remove(coll, u);
        }
    }

    static void merge(JsonObject into, JsonObject from, String... keep) {
        // Copies every top-level field of from into into, except the names in keep, replacing
        // whole values with no nested merge. Fields that into has and from lacks stay as they
        // were.
        Set<String> k = new HashSet<>(java.util.Arrays.asList(keep));
        for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!k.contains(e.getKey())) into.add(e.getKey(), e.getValue());
    }

    // ---------- config, version, device, logs, help, feedback ----------

    private void config() {
        Route get = r -> {
            // Before any config is stored, the answer holds only yunKCHost, pointing the app back
            // at this server.
            JsonObject cfg = db.get("config", "app");
            if (cfg == null) {
                cfg = new JsonObject();
                cfg.addProperty("yunKCHost", server.baseUrl());
            }
            String json = StandInServer.GSON.toJson(cfg);
            String timestamp = String.valueOf(System.currentTimeMillis());
            Map<String, Object> data = new HashMap<>();
            data.put("content", json);
            data.put("timestamp", timestamp);
            JsonObject o = new JsonObject();
            // content is the JSON after the app's own transformConfig with its key. salt is
            // signRequest over the plain JSON and the timestamp, the same two values sent, so the
            // app can check the signature after undoing the transform.
            o.addProperty("content", AppCodec.viewExt("transformConfig", json, "3,5,3,7,9"));
            o.addProperty("timestamp", timestamp);
            o.addProperty("salt", AppCodec.sign(data, "SIGN_SECRET_PLACEHOLDER"));
            return o;
        };
        // Three paths share the one lambda.
        route("/app/config/get", get);
        route("/app/config/get/v2", get);
        route("/app/config/pull", get);
        route("/app/version", r -> {
            JsonObject v = db.get("config", "version");
            long current = v == null ? 0 : l(v, "versionCode", 0);
            JsonObject d = new JsonObject();
            // With no version stored, current is 0, so needUpdate is false for any client
            // versionCode of 0 or more.
            d.addProperty("needUpdate", current > l(r.obj(), "versionCode", 0));
            d.addProperty("versionCode", current);
            d.addProperty("versionName", v == null ? "" : s(v, "versionName"));
            d.addProperty("description", v == null ? "" : s(v, "description"));
            d.addProperty("url", v == null ? "" : s(v, "url"));
            return d;
        });
        route("/app/device/active", r -> {
            // A device is stored once by deviceId. Later calls return the stored record unchanged,
            // so a later packageName is not recorded.
            JsonObject d = db.get("devices", r.p("deviceId"));
            if (d == null) {
                d = new JsonObject();
                d.addProperty("deviceId", r.p("deviceId"));
                d.addProperty("comm", r.p("packageName"));
                d.addProperty("createTime", now());
                db.put("devices", r.p("deviceId"), d);
            }
            return d;
        });
        route("/app/log/upload", r -> {
            // The body is kept as sent under a random key, with createTime added; no token is
            // needed.
            JsonObject o = r.obj();
            o.addProperty("createTime", now());
            db.put("logs", UUID.randomUUID().toString(), o);
            return "ok";
        });
        // Every help record, for any caller, with no token needed.
        route("/app/help", r -> arr(db.find("help", o -> true)));
        route("/app/feedback", r -> {
            JsonObject o = r.obj();
            // Content that is absent or only whitespace fails with 0001; the feedback is stored
            // under a random key.
            if (s(o, "content") == null || s(o, "content").trim().isEmpty()) throw new Fail("0001", "请输入反馈内容");
            o.addProperty("createTime", now());
            db.put("feedback", UUID.randomUUID().toString(), o);
            return "ok";
        });
        Predicate<JsonObject> none = o -> false;
        route("/app/feedback/response/list", r -> arr(db.find("feedbackResponses", forFeedback(r.obj()))));
        route("/app/feedback/response/readed", r -> {
            // ids comes as comma text; wrapping it in a JsonPrimitive lets strings split it.
            // Unknown ids are skipped.
            for (String id : strings(new JsonPrimitive(r.p("ids") == null ? "" : r.p("ids")))) {
                JsonObject o = db.get("feedbackResponses", id);
                if (o != null) {
                    o.addProperty("readed", true);
                    db.put("feedbackResponses", id, o);
                }
            }
            return "ok";
        });
        // A response counts as unread unless its readed field reads "true". A response never
        // marked has no readed field and counts.
        route("/app/feedback/unread/count", r -> db.find("feedbackResponses", forFeedback(r.obj()).and(o -> !"true".equals(s(o, "readed")))).size());
    }

    private static Predicate<JsonObject> forFeedback(JsonObject req) {
        // Matches by the body's userId or deviceId. Since eq never matches null, a body with
        // neither field matches nothing, and a logged-out device can query by deviceId alone.
        return o -> eq(o, "userId", s(req, "userId")) || eq(o, "deviceId", s(req, "deviceId"));
    }

    // ---------- login, register ----------

    JsonObject newUser(String phone, String pwd, JsonObject main) {
        // A userId is 100000 plus db.next("user"), as text, and is also the key in users. A main
        // account is its own group, so its groupId is its own userId. A child's groupId is the
        // main account's userId, which visible, target and view rely on.
        String id = String.valueOf(100000 + db.next("user"));
        JsonObject u = new JsonObject();
        u.addProperty("userId", id);
        u.addProperty("groupId", main == null ? id : s(main, "userId"));
        u.addProperty("phone", phone);
        u.addProperty("name", phone);
        u.addProperty("sex", 0);
        u.addProperty("oldVip", false);
        u.addProperty("company", "");
        // The token starts empty, so me cannot find the account until a login issues one.
        u.addProperty("token", "");
        u.add("avator", JsonNull.INSTANCE);
        u.addProperty("childCount", 0);
        u.addProperty("vipLimitTime", 0);
        u.addProperty("isChild", main != null);
        u.addProperty("moment", "");
        u.addProperty("points", 0);
        u.add("wechat", JsonNull.INSTANCE);
        u.addProperty("userLevel", 0);
        u.addProperty("testDay", 0);
        u.addProperty("createTime", System.currentTimeMillis());
        u.addProperty("xToken", "");
        u.addProperty("enable", true);
        u.addProperty("pwd", pwd);
        db.put("users", id, u);
        return u;
    }

    JsonObject byPhone(String phone) {
        // A null phone gives null without searching.
        return phone == null ? null : db.first("users", o -> eq(o, "phone", phone));
    }

    /**
     * The fields a list of users shows; any that are missing become JSON null.
     */
    static JsonObject simple(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "groupId", "phone", "name", "company", "avator", "isChild", "createTime"})
            o.add(k, u.has(k) ? u.get(k) : JsonNull.INSTANCE);
        // SimpleUserDto: deleted = disabled, vipLimitDate = the VIP end while it lasts
        o.addProperty("deleted", "false".equals(s(u, "enable")));
        long until = l(u, "vipLimitTime", 0);
        // vipLimitDate is set only while vipLimitTime lies in the future; otherwise the null
        // String becomes JSON null.
        o.addProperty("vipLimitDate", until > System.currentTimeMillis() ? StandInServer.date(until) : null);
        return o;
    }

    /** The User as the app reads it, without the password. */
    JsonObject view(JsonObject u) {
        // Works on a deep copy, so the stored user keeps pwd, enable and the sign fields.
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        o.remove("enable");
        o.remove("signDays");
        o.remove("lastSign");
        // vipTime is never below 0, so it is 0 for expired or never-VIP users.
        o.addProperty("vipTime", Math.max(0, l(u, "vipLimitTime", 0) - System.currentTimeMillis())); // the VIP time left now
        // Children are counted from the store each time, so the answer's childCount replaces the
        // stored one.
        List<JsonObject> children = db.find("users", c -> c.get("isChild").getAsBoolean() && eq(c, "groupId", s(u, "userId")));
        JsonArray list = new JsonArray();
        children.forEach(c -> list.add(simple(c)));
        o.add("childUserList", list);
        o.addProperty("childCount", children.size());
        // Only a child gets a mainUser; it is found through its groupId, which is the main
        // account's userId.
        JsonObject main = u.get("isChild").getAsBoolean() ? db.get("users", s(u, "groupId")) : null;
        o.add("mainUser", main == null ? JsonNull.INSTANCE : simple(main));
        return o;
    }

    /** User payload signed as the app checks it: userEnc = codec(json), salt = signRequest({user: json}). */
    JsonObject signed(JsonObject u, boolean xor) {
        JsonObject o = view(u);
        // The JSON that is encoded and signed is taken before userEnc, salt and timestamp are
        // added, so those three fields are not part of it.
        String json = StandInServer.GSON.toJson(o);
        // Login uses cryptWithKey with its key and the plain sign key. /app/user/get uses xorCode
        // with the user sign key. Each codec pairs with its own key.
        o.addProperty("userEnc", xor ? AppCodec.viewExt("xorCode", json, "2,4,6,8,9,1") : AppCodec.crypt(json, "YOUR_DECRYPT_KEY"));
        o.addProperty("salt", AppCodec.sign(AppCodec.one("user", json), xor ? "YOUR_USER_SIGN_KEY" : "YOUR_SIGN_KEY"));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        return o;
    }

    private void checkCode(String phone, String code) {
        JsonObject c = db.get("smsCodes", phone);
        // A code is accepted only if it matches the code stored for this phone and its expires
        // time has not passed.
        if (c == null || code == null || !code.equals(s(c, "code")) || l(c, "expires", 0) < System.currentTimeMillis())
            throw new Fail("0006", "验证码错误");
        // Removed only after success, so each code works once; failed tries leave it in place.
        db.remove("smsCodes", phone);
    }

    private JsonObject issueToken(JsonObject u) {
        // Each login replaces both tokens, so an earlier session's token stops matching in me.
        // Each token is a random UUID without dashes: 32 hex characters.
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("xToken", UUID.randomUUID().toString().replace("-", ""));
        db.put("users", s(u, "userId"), u);
        return u;
    }

    private void login() {
        route("/app/login/getCode", r -> {
            String phone = r.p("phone");
            // The phone must be 6 to 15 digits.
            if (phone == null || !phone.matches("\\d{6,15}")) throw new Fail("0001", "手机号格式错误");
            JsonObject c = new JsonObject();
            // Six digits with leading zeros, so 42 becomes "000042". It is valid for ten minutes.
            // A new request for the same phone replaces the old code.
            c.addProperty("code", String.format("%06d", new java.security.SecureRandom().nextInt(1000000)));
            c.addProperty("type", r.p("type"));
            c.addProperty("expires", System.currentTimeMillis() + 10 * 60_000L);
            db.put("smsCodes", phone, c);
            // The code is only printed to the server's standard output.
            System.out.println("[stand-in SMS] " + phone + ": " + s(c, "code"));
            return "验证码已发送";
        });
        route("/app/login/register", r -> {
            String phone = r.p("phone"), pwd = r.p("pwd");
            // Checks run in order: missing fields (0001), a phone already taken (0007), then the
            // SMS code (0006). A taken phone therefore fails before its code is used up.
            if (phone == null || pwd == null || pwd.isEmpty()) throw new Fail("0001", "请输入手机号和密码");
            if (byPhone(phone) != null) throw new Fail("0007", "该手机号已注册");
            checkCode(phone, r.p("code"));
            newUser(phone, pwd, null);
            return "注册成功";
        });
        route("/app/login", r -> {
            JsonObject u = byPhone(r.p("phone"));
            if (u == null) throw new Fail("0002", "用户不存在");
            // The password is compared as plain text through eq. A disabled account is refused
            // only after the password matches, so a wrong password on it still gives 0002.
            if (!eq(u, "pwd", r.p("pwd"))) throw new Fail("0002", "密码错误");
            if (!u.get("enable").getAsBoolean()) throw new Fail("0008", "账号已停用");
            return signed(issueToken(u), false);
        });
        route("/app/login/wechat", r -> {
            String openId = r.p("openId");
            // No route in this class sets wechat and newUser stores it as null, so for users made
            // here this fails with 0009.
            JsonObject u = openId == null ? null : db.first("users", o -> eq(o, "wechat", openId));
            if (u == null) throw new Fail("0009", "微信登录不可用");
            return signed(issueToken(u), false);
        });
        route("/app/login/updatePwd", r -> {
            JsonObject u = byPhone(r.p("phone"));
            if (u == null) throw new Fail("0002", "用户不存在");
            // A code, when given, authorises the change; otherwise the old password in pwd must
            // match.
            if (r.p("code") != null && !r.p("code").isEmpty()) checkCode(r.p("phone"), r.p("code"));
            else if (!eq(u, "pwd", r.p("pwd"))) throw new Fail("0002", "原密码错误");
            u.addProperty("pwd", r.p("newPwd"));
            // Clearing the token ends every session, since me refuses an empty token.
            u.addProperty("token", "");
            db.put("users", s(u, "userId"), u);
            return "ok";
        });
        route("/app/login/refreshXToken", r -> {
            JsonObject u = me(r);
            // Only xToken changes; the session token stays valid.
            u.addProperty("xToken", UUID.randomUUID().toString().replace("-", ""));
            db.put("users", s(u, "userId"), u);
            return s(u, "xToken");
        });
        route("/app/login/out", r -> {
            JsonObject u = me(r);
            u.addProperty("token", "");
            u.addProperty("xToken", "");
            db.put("users", s(u, "userId"), u);
            return "ok";
        });
        // Nothing is written; the answer is built from signDays and points.
        route("/app/login/sign/data", r -> {
            JsonObject u = me(r);
            LocalDate today = LocalDate.now();
            Set<String> days = new HashSet<>(strings(u.get("signDays")));
            JsonArray week = new JsonArray();
            // getDayOfWeek is 1 for Monday, so on a Wednesday monday is today minus 2 and current
            // becomes 2.
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
            int current = 0;
            for (int i = 0; i < 7; i++) {
                LocalDate d = monday.plusDays(i);
                if (d.equals(today)) current = i;
                JsonObject day = new JsonObject();
                // Each day shows points(i + 1) by its position in the week (5, 10 up to 35), not
                // by the user's streak.
                day.addProperty("content", "+" + points(i + 1));
                // Dates are ISO text such as yyyy-mm-dd, the same form signDays holds, so contains
                // compares like with like.
                day.addProperty("date", d.toString());
                day.addProperty("status", days.contains(d.toString()) ? 1 : 0);
                day.addProperty("points", points(i + 1));
                week.add(day);
            }
            JsonObject o = new JsonObject();
            o.addProperty("today", today.toString());
            o.add("signDayDtos", week);
            o.addProperty("days", streak(days, today));
            o.addProperty("total", days.size());
            o.addProperty("usable", u.get("points").getAsInt());
            o.addProperty("hadSign", days.contains(today.toString()));
            o.addProperty("current", current);
            // fiveStar is true until /app/user/fivestar has stored an image name for the user.
            o.addProperty("fiveStar", !u.has("fiveStar"));
            return o;
        });
    }

    static int points(int day) {
        // 5 points per streak day, capped at the seventh day: day 3 gives 15, and day 10 gives 35.
        return Math.min(day, 7) * 5;
    }

    static int streak(Set<String> days, LocalDate today) {
        // Counts back from today, or from yesterday when today is not signed yet, so an unbroken
        // run still shows before today's sign-in. Signed on the three previous days but not today
        // gives 3; with yesterday unsigned as well it gives 0.
        LocalDate d = days.contains(today.toString()) ? today : today.minusDays(1);
        int n = 0;
        while (days.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    // ---------- user updates (N/UserUpdate: paths /app/user/...) ----------

    /** The user a change applies to: oneself, or a child of the caller's group. */
    private JsonObject target(Req r) {
        JsonObject me = me(r);
        String id = r.p("userId");
        // No userId, or the caller's own, means the caller.
        if (id == null || id.isEmpty() || id.equals(s(me, "userId"))) return me;
        JsonObject u = db.get("users", id);
        // Otherwise only a main account may act, and only on a user whose groupId is its userId,
        // that is its children. Anything else fails with 0010.
        if (u == null || me.get("isChild").getAsBoolean() || !eq(u, "groupId", s(me, "userId"))) throw new Fail("0010", "没有权限");
        return u;
    }

    /**
     * Builds a route that copies one request parameter into one user field of the target. enable
     * is stored as a boolean: "true" in any case, or "1", enables, and anything else disables.
     * Other fields, pwd included, are stored as the text sent.
     */
    private Route set(String field, String param) {
        return r -> {
            JsonObject u = target(r);
            String v = r.p(param);
            if (v == null) throw new Fail("0001", "参数错误");
            if (field.equals("enable")) u.addProperty(field, Boolean.parseBoolean(v) || "1".equals(v));
            else u.addProperty(field, v);
            db.put("users", s(u, "userId"), u);
            return "ok";
        };
    }

    private void user() {
        route("/app/user/childs", r -> {
            JsonObject me = me(r);
            // For a child caller main is its groupId, so a child lists its siblings too.
            String main = me.get("isChild").getAsBoolean() ? s(me, "groupId") : s(me, "userId");
            // type "0" lists the main account first and then the children; any other type lists
            // children only.
            boolean all = "0".equals(r.p("type"));
            JsonArray a = new JsonArray();
            if (all) db.find("users", o -> eq(o, "userId", main)).forEach(o -> a.add(simple(o)));
            db.find("users", o -> o.get("isChild").getAsBoolean() && eq(o, "groupId", main)).forEach(o -> a.add(simple(o)));
            return a;
        });
        route("/app/user/addChild", r -> {
            JsonObject me = me(r);
            if (me.get("isChild").getAsBoolean()) throw new Fail("0010", "没有权限");
            if (byPhone(r.p("phone")) != null) throw new Fail("0007", "该手机号已注册");
            // Only a main account may add a child, and only with an unused phone.
            JsonObject c = newUser(r.p("phone"), r.p("pwd"), me);
            if (r.p("name") != null) c.addProperty("name", r.p("name"));
            // Stored again after the rename, since newUser has already stored the child with name
            // set to its phone.
            db.put("users", s(c, "userId"), c);
            return s(c, "userId");
        });
        // target lets a main account read a child's signed record as well as its own.
        route("/app/user/get", r -> signed(target(r), true));
        route("/app/user/update/name", set("name", "name"));
        route("/app/user/update/company", set("company", "company"));
        route("/app/user/update/moment", set("moment", "moment"));
        route("/app/user/update/enable", set("enable", "enable"));
        route("/app/user/update/pwd", set("pwd", "pwd"));
        route("/app/user/update/phone", r -> {
            JsonObject u = target(r);
            // No SMS code is needed here, unlike modify/phone and relate/phone, and through target
            // a main account may change a child's phone.
            if (byPhone(r.p("phone")) != null) throw new Fail("0007", "该手机号已注册");
            u.addProperty("phone", r.p("phone"));
            db.put("users", s(u, "userId"), u);
            return "ok";
        });
        Route modifyPhone = r -> {
            JsonObject u = me(r);
            if (byPhone(r.p("phone")) != null) throw new Fail("0007", "该手机号已注册");
            // Only for the caller, and the code must have been sent to the new phone, since
            // checkCode looks it up by that phone. The taken-phone check runs first, so a taken
            // number keeps its code.
            checkCode(r.p("phone"), r.p("code"));
            u.addProperty("phone", r.p("phone"));
            // A new password is optional and is stored only when given.
            if (r.p("pwd") != null) u.addProperty("pwd", r.p("pwd"));
            db.put("users", s(u, "userId"), u);
            return "ok";
        };
        route("/app/user/modify/phone", modifyPhone);
        route("/app/user/relate/phone", modifyPhone);
        route("/app/user/update/avatar", r -> {
            JsonObject u = me(r);
            String name = server.saveFile(r, "avatar");
            // Stored under avator, the spelling newUser and simple use; the saved name is
            // returned.
            u.addProperty("avator", name);
            db.put("users", s(u, "userId"), u);
            return name;
        });
        route("/app/user/logoff", r -> {
            JsonObject u = me(r);
            // Children go first, then the caller; records in other collections are left as they
            // are.
            for (JsonObject c : db.find("users", o -> o.get("isChild").getAsBoolean() && eq(o, "groupId", s(u, "userId"))))
                db.remove("users", s(c, "userId"));
            db.remove("users", s(u, "userId"));
            return "ok";
        });
        route("/app/user/sign", r -> {
            JsonObject u = me(r);
            String today = LocalDate.now().toString();
            List<String> days = strings(u.get("signDays"));
            // A second sign-in on the same day fails with 0011 and adds nothing.
            if (days.contains(today)) throw new Fail("0011", "今天已签到");
            days.add(today);
            JsonArray a = new JsonArray();
            days.forEach(a::add);
            u.add("signDays", a);
            // The streak is computed with today included, so the reward grows with the run: the
            // third day in a row gives points(3) = 15, and any run past seven days gives 35.
            int streak = streak(new HashSet<>(days), LocalDate.now());
            int got = points(streak);
            u.addProperty("points", u.get("points").getAsInt() + got);
            db.put("users", s(u, "userId"), u);
            JsonObject o = new JsonObject();
            o.addProperty("points", u.get("points").getAsInt());
            o.addProperty("total", days.size());
            o.addProperty("days", streak);
            return o;
        });
        route("/app/user/points/add", r -> {
            JsonObject u = me(r);
            long p = l(r.obj(), "points", 0);
            // Accepts 1 to 100 points per call from the body; 0, negative or over 100 fails with
            // 0001.
            if (p <= 0 || p > 100) throw new Fail("0001", "积分错误");
            u.addProperty("points", u.get("points").getAsInt() + (int) p);
            db.put("users", s(u, "userId"), u);
            JsonObject o = new JsonObject();
            o.addProperty("points", u.get("points").getAsInt());
            o.addProperty("total", strings(u.get("signDays")).size());
            o.addProperty("days", streak(new HashSet<>(strings(u.get("signDays"))), LocalDate.now()));
            return o;
        });
        route("/app/user/exchange/vip", r -> {
            JsonObject u = me(r), cfg = db.get("config", "app");
            int i = (int) l(r.obj(), "index", -1);
            if (i < 0 || i > 2) throw new Fail("0001", "参数错误");
            // index 0, 1 or 2 means week, month or year. The cost comes from the stored config's
            // scoreWeek, scoreMonth or scoreYear, else 2300, 9800 or 99000. With no config stored,
            // s reads the null object as missing, so the defaults apply.
            long cost = l(cfg, new String[]{"scoreWeek", "scoreMonth", "scoreYear"}[i], new long[]{2300, 9800, 99000}[i]);
            if (u.get("points").getAsInt() < cost) throw new Fail("0012", "积分不足");
            // VIP time extends from the later of now and the current end, so buying a week with
            // three days left gives ten days.
            long now = System.currentTimeMillis(), until = Math.max(l(u, "vipLimitTime", 0), now) + new long[]{7, 30, 365}[i] * 86_400_000L;
            u.addProperty("points", u.get("points").getAsInt() - cost);
            u.addProperty("vipLimitTime", until);
            db.put("users", s(u, "userId"), u);
            JsonObject o = new JsonObject();
            o.addProperty("vipRemainderTime", until - now);
            o.addProperty("points", u.get("points").getAsInt());
            return o;
        });
        route("/app/user/fivestar", r -> {
            JsonObject u = me(r);
            // Stores the saved file name; from then on sign/data reports fiveStar false.
            String name = server.saveFile(r, "image");
            u.addProperty("fiveStar", name);
            db.put("users", s(u, "userId"), u);
            return "ok";
        });
    }

    // ---------- scan codes and notes ----------

    private JsonObject code(JsonObject vo, JsonObject me, String noteId) {
        // Upserts one scan code by uuid: an existing record takes every field the client sent.
        JsonObject c = db.get("codes", s(vo, "uuid"));
        if (c == null) c = new JsonObject();
        merge(c, vo);
        // scanUuid links the code to its note: the noteId passed in, else the code's own noteId
        // field.
        c.addProperty("scanUuid", noteId != null ? noteId : s(vo, "noteId"));
        long t = l(vo, "time", 0);
        if (t <= 0) t = System.currentTimeMillis();
        // sortTime is the client's time when positive, else now; createTime is derived from it
        // only the first time.
        c.addProperty("sortTime", t);
        if (s(c, "createTime") == null) c.addProperty("createTime", StandInServer.date(t));
        own(c, me);
        db.put("codes", s(c, "uuid"), c);
        return c;
    }

    private void note(JsonObject vo, JsonObject me) {
        JsonObject n = db.get("notes", s(vo, "uuid"));
        if (n == null) n = new JsonObject();
        merge(n, vo);
        // Defaults are filled only when absent: version 1, input false, type "".
        if (s(n, "version") == null) n.addProperty("version", 1);
        if (s(n, "input") == null) n.addProperty("input", false);
        if (s(n, "type") == null) n.addProperty("type", "");
        // sortTime is always now, so an edited or re-uploaded note moves to the top of note/page.
        n.addProperty("sortTime", System.currentTimeMillis());
        own(n, me);
        db.put("notes", s(n, "uuid"), n);
    }

    private JsonArray uploadNotes(Req r, JsonElement list) {
        JsonObject me = me(r);
        JsonArray done = new JsonArray();
        // Each element is {note, historys}. The note is stored first, then each code in historys,
        // tied to that note's uuid. The answer lists the stored codes' uuids, not the notes'. A
        // non-array body stores nothing.
        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject v = e.getAsJsonObject();
            note(v.getAsJsonObject("note"), me);
            for (JsonElement h : v.getAsJsonArray("historys")) {
                code(h.getAsJsonObject(), me, s(v.getAsJsonObject("note"), "uuid"));
                done.add(s(h.getAsJsonObject(), "uuid"));
            }
        }
        return done;
    }

    private JsonObject codePage(List<JsonObject> codes, JsonObject req) {
        // Newest sortTime first; total counts every match before paging.
        codes.sort(Comparator.comparingLong((JsonObject o) -> l(o, "sortTime", 0)).reversed());
        JsonObject o = new JsonObject();
        o.addProperty("total", codes.size());
        o.add("codes", page(codes, l(req, "page", 0), l(req, "size", 0)));
        return o;
    }

    private Route update(String coll, String from, String to) {
        return r -> {
            // Copies one field of the body onto the record after mine has checked the group.
            JsonObject v = r.obj();
            JsonObject o = mine(r, coll, s(v, "uuid"));
            o.add(to, v.get(from));
            return save(coll, o);
        };
    }

    private void scan() {
        route("/app/scan/uploadBatch/v2", r -> {
            JsonObject me = me(r);
            JsonArray done = new JsonArray();
            // A flat array of codes with no note given, so each scanUuid comes from the code's own
            // noteId.
            for (JsonElement e : r.arr()) done.add(s(code(e.getAsJsonObject(), me, null), "uuid"));
            return done;
        });
        // Both paths take arrays of {note, historys} and answer with the stored code uuids.
        route("/app/scan/uploadBatch", r -> uploadNotes(r, r.json()));
        route("/app/scan/uploadBatch/new", r -> uploadNotes(r, r.json()));
        route("/app/scan/upload", r -> {
            // One {note, historys} is wrapped in an array; the answer is "ok" instead of the uuid
            // list.
            JsonArray one = new JsonArray();
            one.add(r.obj());
            uploadNotes(r, one);
            return "ok";
        });
        route("/app/scan/uploadNote", r -> {
            JsonObject me = me(r);
            for (JsonElement e : r.arr()) note(e.getAsJsonObject(), me);
            return "ok";
        });
        route("/app/scan/add/note", r -> {
            note(r.obj(), me(r));
            return "ok";
        });
        route("/app/scan/update/note", r -> {
            JsonObject v = r.obj();
            // Unlike add/note, this needs the note to exist in the caller's group, and it leaves
            // sortTime as it was.
            JsonObject n = mine(r, "notes", s(v, "uuid"));
            merge(n, v);
            return save("notes", n);
        });
        route("/app/scan/delete/note", r -> {
            JsonObject me = me(r);
            for (String u : strings(r.json())) {
                JsonObject n = db.get("notes", u);
                // Notes that are unknown or of another group are skipped.
                if (n == null || !eq(n, "groupId", s(me, "groupId"))) continue;
                db.remove("notes", u);
                // The note's codes are matched by scanUuid alone.
                for (JsonObject c : db.find("codes", o -> eq(o, "scanUuid", u))) db.remove("codes", s(c, "uuid"));
            }
            return "ok";
        });
        // The body is one {uuid, desc} or an array of them; desc is stored under mark. A uuid
        // outside the group stops the call at that element, after earlier ones were saved.
        Route desc = r -> {
            JsonElement body = r.json();
            // An object body gets a new empty array with the object added; an array body is used
            // directly.
            JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) list.add(body);
            for (JsonElement e : list) {
                JsonObject o = mine(r, "codes", s(e.getAsJsonObject(), "uuid"));
                o.add("mark", e.getAsJsonObject().get("desc"));
                save("codes", o);
            }
            return "ok";
        };
        route("/app/scan/update/batch", desc);
        route("/app/scan/update", desc);
        route("/app/scan/update/content", update("codes", "content", "content"));
        route("/app/scan/update/count", update("codes", "count", "count"));
        route("/app/scan/delete", r -> {
            deleteAll(r, "codes", r.json());
            return "ok";
        });
        route("/app/scan/update/note/mark", r -> {
            JsonObject me = me(r);
            JsonObject v = r.obj();
            // Sets mark on every code of the caller's group that belongs to each listed note.
            for (String id : strings(v.get("scanIds")))
                for (JsonObject c : db.find("codes", o -> eq(o, "scanUuid", id) && eq(o, "groupId", s(me, "groupId")))) {
                    c.add("mark", v.get("mark"));
                    save("codes", c);
                }
            return "ok";
        });
        route("/app/scan/page", r -> {
            JsonObject me = me(r), q = r.obj();
            // Codes the caller may see, filtered by time and by text in content, name or mark,
            // newest first.
            return codePage(db.find("codes", visible(me, s(q, "userId")).and(time(q)).and(o -> blurry(o, s(q, "blurry"), "content", "name", "mark"))), q);
        });
        route("/app/scan/note/page", r -> {
            JsonObject me = me(r), q = r.obj();
            // Notes are searched by name and comment, sorted newest first and paged like codes.
            List<JsonObject> notes = db.find("notes", visible(me, s(q, "userId")).and(time(q)).and(o -> blurry(o, s(q, "blurry"), "name", "comment")));
            notes.sort(Comparator.comparingLong((JsonObject o) -> l(o, "sortTime", 0)).reversed());
            JsonObject o = new JsonObject();
            o.addProperty("total", notes.size());
            o.add("notes", page(notes, l(q, "page", 0), l(q, "size", 0)));
            return o;
        });
        route("/app/scan/note/id", r -> {
            JsonObject me = me(r), q = r.obj();
            // The empty query gives size 0, so every code of the note comes back in one page.
            return codePage(db.find("codes", visible(me, null).and(o -> eq(o, "scanUuid", s(q, "scanId")))), new JsonObject());
        });
        // An exact match on content, unsorted and unpaged.
        route("/app/scan/query", r -> arr(db.find("codes", visible(me(r), null).and(o -> eq(o, "content", r.p("code"))))));
        route("/app/scan/count", r -> db.find("codes", visible(me(r), null)).size());
        route("/app/scan/note/count", r -> db.find("notes", visible(me(r), null)).size());
    }

    // ---------- preset codes ----------

    private void presets() {
        route("/app/code/pull", r -> {
            JsonObject me = me(r);
            Map<String, Long> have = new HashMap<>();
            // The body lists the client's presets as {uuid, version}.
            for (JsonElement e : r.arr()) have.put(s(e.getAsJsonObject(), "uuid"), l(e.getAsJsonObject(), "version", 0));
            List<JsonObject> mine = db.find("presets", visible(me, null));
            JsonArray add = new JsonArray(), upd = new JsonArray(), del = new JsonArray();
            Set<String> server = new HashSet<>();
            for (JsonObject p : mine) {
                server.add(s(p, "uuid"));
                // Presets the client lacks go to addPresets. Those with a higher server version go
                // to updatePresets. An equal or lower server version sends nothing.
                if (!have.containsKey(s(p, "uuid"))) add.add(p);
                else if (l(p, "version", 0) > have.get(s(p, "uuid"))) upd.add(p);
            }
            // Client uuids that the caller can no longer see go to deleteUuids. For example,
            // client {A:1, B:2, C:1} against server {A:2, B:2, D:1} gives add [D], update [A] and
            // delete [C].
            for (String u : have.keySet()) if (!server.contains(u)) del.add(u);
            JsonObject o = new JsonObject();
            o.add("addPresets", add);
            o.add("updatePresets", upd);
            o.add("deleteUuids", del);
            return o;
        });
        Route add = r -> {
            JsonObject me = me(r);
            JsonElement body = r.json();
            JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) list.add(body);
            JsonArray done = new JsonArray();
            for (JsonElement e : list) {
                // Each preset is copied, owned by the caller and reset to version 1, even when it
                // was stored before with a higher version.
                JsonObject p = own(e.getAsJsonObject().deepCopy(), me);
                p.addProperty("version", 1);
                db.put("presets", s(p, "uuid"), p);
                done.add(s(p, "uuid"));
            }
            // An array body returns the stored uuids; a single object returns "ok".
            return body.isJsonArray() ? done : "ok";
        };
        route("/app/code/add", add);
        route("/app/code/addOne", add);
        route("/app/code/update", r -> {
            JsonObject v = r.obj();
            JsonObject p = mine(r, "presets", s(v, "uuid"));
            merge(p, v);
            // merge first copies the body's version, so a body with version 3 stores 4; without
            // one, the stored value goes up by one. The bump makes pull report the preset as
            // updated.
            p.addProperty("version", l(p, "version", 0) + 1);
            return save("presets", p);
        });
        route("/app/code/delete", r -> {
            deleteAll(r, "presets", r.json());
            return "ok";
        });
    }

    // ---------- count and score records (notes with records) ----------

    private void notesWithRecords(String base, String noteColl, String recColl, String link, String listKey, String addNote, String delNotes) {
        // notesWithRecords registers the routes shared by counts and scores under base. noteColl
        // holds the notes and recColl the records. link is the record field naming its note's
        // uuid. listKey picks the page's array key, and addNote and delNotes are the two paths
        // that differ.
        route(base + "/page/note", r -> {
            JsonObject me = me(r), q = r.obj();
            List<JsonObject> notes = db.find(noteColl, visible(me, s(q, "userId")).and(time(q)).and(o -> blurry(o, s(q, "blurry"), "name", "comment")));
            JsonObject o = new JsonObject();
            o.addProperty("total", notes.size());
            // Any listKey other than "data" gives the key "notes".
            o.add(listKey.equals("data") ? "data" : "notes", page(notes, l(q, "page", 0), l(q, "size", 0)));
            return o;
        });
        route(base + addNote, r -> {
            // The body is stored as sent, owned by the caller, with sortTime set to now.
            JsonObject n = own(r.obj(), me(r));
            n.addProperty("sortTime", System.currentTimeMillis());
            db.put(noteColl, s(n, "uuid"), n);
            return "ok";
        });
        route(base + "/update/note", r -> {
            JsonObject v = r.obj();
            JsonObject n = mine(r, noteColl, s(v, "uuid"));
            // The owner fields and createTime are kept as stored; every other field of the body
            // replaces the stored one.
            merge(n, v, "userId", "groupId", "createTime");
            return save(noteColl, n);
        });
        route(base + delNotes, r -> {
            JsonObject me = me(r);
            for (String u : strings(r.json())) {
                JsonObject n = db.get(noteColl, u);
                if (n == null || !eq(n, "groupId", s(me, "groupId"))) continue;
                db.remove(noteColl, u);
                // The note's records are matched by the link field alone.
                for (JsonObject c : db.find(recColl, o -> eq(o, link, u))) db.remove(recColl, s(c, "uuid"));
            }
            return "ok";
        });
        route(base + "/clear", r -> {
            JsonObject me = me(r);
            // The body is the note's uuid as plain text. The note's records in the caller's group
            // are removed, and the note itself stays.
            String note = r.str();
            for (JsonObject c : db.find(recColl, o -> eq(o, link, note) && eq(o, "groupId", s(me, "groupId")))) db.remove(recColl, s(c, "uuid"));
            return "ok";
        });
        // The body is the record's uuid as plain text.
        route(base + "/query/uuid", r -> mine(r, recColl, r.str()));
        route(base + "/update", r -> {
            JsonObject v = r.obj();
            JsonObject c = mine(r, recColl, s(v, "uuid"));
            merge(c, v, "userId", "groupId", "createTime");
            return save(recColl, c);
        });
        route(base + "/delete", r -> {
            deleteAll(r, recColl, r.json());
            return "ok";
        });
    }

    private List<JsonObject> records(Req r, String coll, String link) {
        JsonObject me = me(r), q = r.obj();
        // Keeps records of the given note (when given) whose type is among types and whose state
        // matches, within time and text search, newest first. types may be an array or comma text,
        // so "1,3" keeps types "1" and "3".
        String note = s(q, link);
        String types = s(q, "types"), state = s(q, "state");
        List<JsonObject> l = db.find(coll, visible(me, s(q, "userId")).and(time(q))
                .and(o -> note == null || note.isEmpty() || eq(o, link, note))
                .and(o -> types == null || types.isEmpty() || strings(q.get("types")).contains(s(o, "type")))
                .and(o -> state == null || state.isEmpty() || eq(o, "state", state))
                .and(o -> blurry(o, s(q, "blurry"), "content", "url", "name", "mark", "comment")));
        l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "sortTime", 0)).reversed());
        return l;
    }

    private void counts() {
        notesWithRecords("/app/count", "countNotes", "counts", "sUuid", "data", "/add/note", "/delete/notes");
        route("/app/count/page", r -> {
            // The page is wrapped with total under the key data.
            List<JsonObject> l = records(r, "counts", "sUuid");
            JsonObject o = new JsonObject();
            o.addProperty("total", l.size());
            o.add("data", page(l, l(r.obj(), "page", 0), l(r.obj(), "size", 0)));
            return o;
        });
        route("/app/count/add/one", r -> {
            JsonObject me = me(r), c = r.obj();
            // The note only has to exist; its group is not compared.
            if (db.get("countNotes", s(c, "sUuid")) == null) throw new Fail("0004", "记录不存在");
            // a code already counted in the note adds to its count and comes back as that entry
            JsonObject had = db.first("counts", o -> eq(o, "sUuid", s(c, "sUuid")) && eq(o, "content", s(c, "content")) && eq(o, "groupId", s(me, "groupId")));
            if (had != null) {
                // Adds the body's count, or 1 when absent: a stored count of 4 plus a body without
                // count gives 5.
                had.addProperty("count", l(had, "count", 0) + l(c, "count", 1));
                had.addProperty("sortTime", System.currentTimeMillis());
                save("counts", had);
                return had;
            }
            // A new entry is stored under the body's uuid, owned by the caller.
            own(c, me).addProperty("sortTime", System.currentTimeMillis());
            db.put("counts", s(c, "uuid"), c);
            return c;
        });
    }

    private void scores() {
        notesWithRecords("/app/score", "scoreNotes", "scores", "nUuid", "notes", "/add/note", "/delete/note");
        Route page = r -> {
            List<JsonObject> l = records(r, "scores", "nUuid");
            JsonObject o = new JsonObject();
            o.addProperty("total", l.size());
            // The same paging as counts, but under the key codes.
            o.add("codes", page(l, l(r.obj(), "page", 0), l(r.obj(), "size", 0)));
            return o;
        };
        route("/app/score/page", page);
        // Every matching record, newest first, unpaged.
        route("/app/score/query/all/v2", r -> arr(records(r, "scores", "nUuid")));
        route("/app/score/query", r -> {
            // The body is plain text matched against url or checkCode.
            String code = r.str();
            return arr(db.find("scores", visible(me(r), null).and(o -> eq(o, "url", code) || eq(o, "checkCode", code))));
        });
        java.util.function.BiConsumer<JsonObject, JsonObject> upload = (me, c) -> {
            // isUsed is true when another record of the group, with a different uuid, already has
            // the same url. Uploading the same record again keeps it false, while a second scan of
            // the url is flagged.
            boolean used = db.first("scores", o -> eq(o, "url", s(c, "url")) && eq(o, "groupId", s(me, "groupId")) && !eq(o, "uuid", s(c, "uuid"))) != null;
            c.addProperty("isUsed", used);
            own(c, me).addProperty("sortTime", System.currentTimeMillis());
            db.put("scores", s(c, "uuid"), c);
        };
        route("/app/score/upload/one", r -> {
            upload.accept(me(r), r.obj());
            return "ok";
        });
        route("/app/score/upload", r -> {
            JsonObject me = me(r);
            for (JsonElement e : r.arr()) upload.accept(me, e.getAsJsonObject());
            return "ok";
        });
        // The same lambda as score/page.
        route("/app/score/id/note", page);
    }

    // ---------- express records ----------

    private List<JsonObject> expresses(Req r) {
        return expresses(me(r), r.obj());
    }

    private List<JsonObject> expresses(JsonObject me, JsonObject q) {
        String type = s(q, "type");
        List<JsonObject> l = db.find("expresses", visible(me, null).and(time(q))
                .and(o -> type == null || type.equals(s(o, "type")) || "-1".equals(type))
                .and(o -> blurry(o, s(q, "blurry"), "waybillNo", "name", "phone", "address", "comment")));
        l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "sortTime", 0)).reversed());
        return l;
    }

    private void express() {
        Route add = r -> {
            JsonObject me = me(r);
            JsonElement body = r.json();
            JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) list.add(body);
            for (JsonElement e : list) {
                // Each record is copied without its id and tagged with the caller's name.
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.remove("id");
                x.addProperty("userName", s(me, "name"));
                long t = l(x, "scanTime", 0), c = l(x, "createTime", 0);
                // createTime becomes date text from the body's createTime in milliseconds, else
                // now. own then keeps it because it is already present.
                x.addProperty("createTime", StandInServer.date(c > 0 ? c : System.currentTimeMillis()));
                // sortTime is the scan time when positive, else now.
                own(x, me).addProperty("sortTime", t > 0 ? t : System.currentTimeMillis());
                db.put("expresses", s(x, "uuid"), x);
            }
            return "ok";
        };
        route("/app/express/upload", add);
        route("/app/express/add", add);
        route("/app/express/update", r -> {
            JsonObject v = r.obj();
            JsonObject x = mine(r, "expresses", s(v, "uuid"));
            // the scan screens send a remark alone (a record built with createTime 0): only the comment changes
            if (l(v, "createTime", 0) <= 0) x.add("comment", v.get("comment"));
            else merge(x, v, "userId", "groupId", "createTime", "id", "type", "scanTime", "sortTime");
            return save("expresses", x);
        });
        route("/app/express/pull", r -> {
            // The body lists the uuids the client already has; the answer holds the visible
            // records not among them.
            Set<String> have = new HashSet<>(strings(r.json()));
            return arr(db.find("expresses", visible(me(r), null).and(o -> !have.contains(s(o, "uuid")))));
        });
        route("/app/express/update/image", r -> {
            // The uuid comes as a parameter. The saved file's name is stored on the record and
            // returned.
            JsonObject x = mine(r, "expresses", r.p("uuid"));
            String name = server.saveFile(r, "image");
            x.addProperty("image", name);
            save("expresses", x);
            return name;
        });
        // A bare array, without total.
        route("/app/express/page", r -> page(expresses(r), l(r.obj(), "page", 0), l(r.obj(), "size", 0)));
        route("/app/express/count", r -> {
            // pick-ups (type 0), deliveries (type 1), exceptions, whatever type the list shows
            JsonObject q = r.obj();
            // A type of -1 makes expresses ignore the type filter, so the three counts cover every
            // type within the time range and search. Exceptions are counted whatever their type.
            q.addProperty("type", -1);
            List<JsonObject> l = expresses(me(r), q);
            JsonArray a = new JsonArray();
            a.add((int) l.stream().filter(o -> eq(o, "type", "0")).count());
            a.add((int) l.stream().filter(o -> eq(o, "type", "1")).count());
            a.add((int) l.stream().filter(o -> "true".equals(s(o, "exception"))).count());
            return a;
        });
        route("/app/express/delete", r -> {
            // A single uuid given as a parameter.
            deleteAll(r, "expresses", new JsonPrimitive(r.p("uuid")));
            return "ok";
        });
        route("/app/express/delete/batch", r -> {
            deleteAll(r, "expresses", r.json());
            return "ok";
        });
        route("/app/express/update/mark", r -> {
            JsonObject v = r.obj();
            for (String u : strings(v.get("uuids"))) {
                // Stops at the first uuid outside the group, after the earlier ones were saved.
                JsonObject x = mine(r, "expresses", u);
                x.add("comment", v.get("mark"));
                save("expresses", x);
            }
            return "ok";
        });
        // Exports the filtered records as .xlsx bytes, which handle returns raw.
        route("/app/express/export", r -> table(expresses(r), "waybillNo", "type", "name", "phone", "address", "labels", "comment", "createTime"));
    }

    /** A tab-separated sheet (opens in Excel) of the given columns. */
    /** The rows as an .xlsx sheet, a header row first: the app saves the stream under an .xlsx name. */
    static byte[] table(List<JsonObject> rows, String... cols) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Workbook book = new Workbook(out, "StandInServer", "1.0");
            Worksheet sheet = book.newWorksheet("Sheet1");
            // Row 0 holds the column names, and data start at row 1.
            for (int i = 0; i < cols.length; i++) sheet.value(0, i, cols[i]);
            for (int r = 0; r < rows.size(); r++) {
                JsonObject o = rows.get(r);
                for (int i = 0; i < cols.length; i++) {
                    JsonElement e = o.get(cols[i]);
                    // A cell whose value is an object shows that object's name, so a user or brand
                    // object prints its name; other values print their text through s.
                    sheet.value(r + 1, i, e != null && e.isJsonObject() ? s(e.getAsJsonObject(), "name") : s(o, cols[i]));
                }
            }
            // finish must run before toByteArray so the whole workbook is written into out.
            book.finish();
        } catch (IOException e) {
            // table declares no checked exceptions, so a write failure comes out as
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------- flow lines ----------

    private void flows() {
        Route save = r -> {
            JsonObject me = me(r), v = r.obj();
            // Upserts by uuid and merges the whole body. own then makes the caller the owner and
            // refreshes updateTime, even for a flow that already existed.
            JsonObject f = db.get("flows", s(v, "uuid"));
            if (f == null) f = new JsonObject();
            merge(f, v);
            own(f, me);
            db.put("flows", s(f, "uuid"), f);
            return "ok";
        };
        route("/app/flow/add", save);
        route("/app/flow/update", save);
        route("/app/flow/pull", r -> {
            JsonArray a = new JsonArray();
            JsonObject me = me(r);
            // a sub-account sees the group's flow lines it is a member of
            for (JsonObject f : db.find("flows", visible(me, null).or(o -> eq(o, "groupId", s(me, "groupId")) && strings(o.get("members")).contains(s(me, "userId"))))) {
                JsonObject c = new JsonObject();
                // Only catalog fields are listed; members and nodes are left to getDetail.
                for (String k : new String[]{"uuid", "name", "comment", "createTime", "updateTime", "userId"}) c.add(k, f.get(k));
                a.add(c);
            }
            return a;
        });
        route("/app/flow/delete", r -> {
            deleteAll(r, "flows", new JsonPrimitive(r.p("uuid")));
            return "ok";
        });
        route("/app/flow/copy", r -> {
            JsonObject f = mine(r, "flows", r.str());
            // A new uuid and "(copy)" added to the name. own keeps the stored createTime because
            // it is present. The new uuid is returned.
            f.addProperty("uuid", UUID.randomUUID().toString());
            f.addProperty("name", s(f, "name") + "(copy)");
            // the copy's nodes are its own: scans are kept by node id
            if (f.has("nodes")) for (JsonElement n : f.getAsJsonArray("nodes")) n.getAsJsonObject().addProperty("uuid", UUID.randomUUID().toString());
            db.put("flows", s(f, "uuid"), own(f, me(r)));
            return s(f, "uuid");
        });
        Route detail = r -> {
            // The flow's uuid comes as a parameter. Missing members or nodes come back as empty
            // arrays.
            JsonObject f = mine(r, "flows", r.p("uuid"));
            JsonObject cat = new JsonObject();
            for (String k : new String[]{"uuid", "name", "comment", "createTime", "updateTime", "userId"}) cat.add(k, f.get(k));
            JsonObject o = new JsonObject();
            o.add("catalog", cat);
            o.add("members", f.has("members") ? f.get("members") : new JsonArray());
            o.add("nodes", f.has("nodes") ? f.get("nodes") : new JsonArray());
            return o;
        };
        route("/app/flow/getDetail", detail);
        route("/app/flow/get", detail);
        route("/app/flow/upload", r -> {
            JsonObject me = me(r), v = r.obj();
            // The body is {nodeId, codes}. Each code is copied, owned by the caller, tied to
            // nodeId and given the caller's summary under user.
            for (JsonElement e : v.getAsJsonArray("codes")) {
                JsonObject c = own(e.getAsJsonObject().deepCopy(), me);
                c.add("nodeId", v.get("nodeId"));
                // TtFlowScanDto: user is the scanning user (SimpleUserDto), scanTime the shown date text
                JsonObject user = new JsonObject();
                for (String k : new String[]{"userId", "name", "phone", "avator"}) user.add(k, me.get(k));
                c.add("user", user);
                // sortTime is the code's time, else now, and scanTime is that moment as date text.
                c.addProperty("sortTime", l(c, "time", System.currentTimeMillis()));
                c.addProperty("scanTime", StandInServer.date(l(c, "sortTime", 0)));
                db.put("flowScans", s(c, "uuid"), c);
            }
            return "ok";
        });
        // nodeDetail answers a bare array, and v2 adds total under the key list.
        route("/app/flow/nodeDetail", r -> page(flowScans(r), l(r.obj(), "page", 0), l(r.obj(), "size", 0)));
        route("/app/flow/nodeDetail/v2", r -> {
            List<JsonObject> l = flowScans(r);
            JsonObject o = new JsonObject();
            o.addProperty("total", l.size());
            o.add("list", page(l, l(r.obj(), "page", 0), l(r.obj(), "size", 0)));
            return o;
        });
        route("/app/flow/update/scan/mark", r -> {
            JsonObject v = r.obj();
            JsonObject c = mine(r, "flowScans", s(v, "uuid"));
            // The new mark comes in newMark.
            c.add("mark", v.get("newMark"));
            return save("flowScans", c);
        });
        route("/app/flow/delete/scan", r -> {
            // A single uuid given as a parameter.
            deleteAll(r, "flowScans", new JsonPrimitive(r.p("uuid")));
            return "ok";
        });
        route("/app/flow/export", r -> {
            JsonObject q = r.obj();
            JsonObject f = mine(r, "flows", s(q, "catalogId"));
            Set<String> nodes = new HashSet<>();
            // Collects the flow's node uuids and then exports every scan on those nodes within the
            // time range. The user column shows the scanner's name, since table prints an object's
            // name.
            if (f.has("nodes")) for (JsonElement n : f.getAsJsonArray("nodes")) nodes.add(s(n.getAsJsonObject(), "uuid"));
            return table(db.find("flowScans", time(q).and(o -> nodes.contains(s(o, "nodeId")))), "nodeId", "content", "mark", "name", "count", "user", "createTime");
        });
        route("/app/flow/node/export", r -> table(flowScans(r), "content", "mark", "name", "count", "user", "createTime"));
    }

    private List<JsonObject> flowScans(Req r) {
        JsonObject me = me(r), q = r.obj();
        // Scans of the caller's group on one node, filtered by time and text, newest first.
        List<JsonObject> l = db.find("flowScans", o -> eq(o, "groupId", s(me, "groupId")) && eq(o, "nodeId", s(q, "nodeId")))
                .stream().filter(time(q).and(o -> blurry(o, s(q, "blurry"), "content", "mark", "name"))).collect(java.util.stream.Collectors.toList());
        l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "sortTime", 0)).reversed());
        return l;
    }

    // ---------- old self-hosted stock book ----------

    private void crud(String base, String coll, String... searchKeys) {
        // crud registers pull, four save paths and delete for one stock-book collection, with
        // searchKeys used for the text search.
        route(base + "/pull", r -> {
            String enable = r.p("enableType");
            JsonObject me = me(r);
            List<JsonObject> l = db.find(coll, visible(me, null)
                    .and(o -> blurry(o, r.p("blurry"), searchKeys))
                    .and(o -> enable == null || enable.isEmpty() || "0".equals(enable) || ("1".equals(enable)) == !"false".equals(s(o, "enable")))
                    .and(o -> r.p("goodId") == null || eq(o, "goodId", r.p("goodId"))
                            || o.has("good") && o.get("good").isJsonObject() && eq(o.getAsJsonObject("good"), "uuid", r.p("goodId"))));
            if (coll.equals("goods")) l.forEach(g -> g.addProperty("kucunNum", stock(s(g, "uuid"), null, me)[0])); // the stock the good's detail shows
            return arr(l);
        });
        Route save = r -> {
            JsonObject me = me(r);
            JsonObject v = r.obj();
            // A multipart form replaces the JSON body. An uploaded "image" is saved and its name
            // stored.
            if (!r.form.isEmpty()) {
                v = new JsonObject();
                for (Map.Entry<String, String> e : r.form.entrySet()) v.addProperty(e.getKey(), e.getValue());
                if (r.files.containsKey("image")) v.addProperty("image", server.saveFile(r, "image"));
            }
            // A missing uuid gets a random one, so /add without a uuid creates a record.
            if (s(v, "uuid") == null || s(v, "uuid").isEmpty()) v.addProperty("uuid", UUID.randomUUID().toString());
            JsonObject old = db.get(coll, s(v, "uuid"));
            // A record of another group fails with 0010. The body's userId and groupId are
            // skipped, and own sets them.
            if (old != null && !eq(old, "groupId", s(me, "groupId"))) throw new Fail("0010", "没有权限");
            if (old == null) old = new JsonObject();
            merge(old, v, "userId", "groupId");
            own(old, me);
            db.put(coll, s(old, "uuid"), old);
            return "ok";
        };
        for (String p : new String[]{"/add", "/update", "/add2", "/update2"}) route(base + p, save);
        route(base + "/delete", r -> {
            String uuid = r.p("uuid");
            // A good whose uuid appears quoted anywhere in a storage note's JSON cannot be
            // deleted. The search covers notes of every group.
            if (coll.equals("goods") && db.first("storageNotes", n -> n.toString().contains("\"" + uuid + "\"")) != null)
                throw new Fail("0013", "商品已有出入库记录");
            deleteAll(r, coll, new JsonPrimitive(uuid));
            return "ok";
        });
    }

    /** Refuses an outbound note that takes more of a good than its warehouse holds. */
    private void checkStock(JsonObject n, JsonObject me) {
        for (JsonElement g : n.getAsJsonArray("goods")) {
            JsonObject go = g.getAsJsonObject();
            // Compares each line with the verified stock of that good at the note's warehouse;
            // pending notes are not counted. With 10 verified in and 4 out, a line of 7 fails with
            // 0015 because 6 < 7.
            if (stock(s(go, "goodId"), s(n, "wareId"), me)[0] < l(go, "count", 0)) throw new Fail("0015", "库存不足");
        }
    }

    /** Stock of a good from verified notes (type 0 = in, 1 = out; 2, a stocktake, moves none), optionally at one warehouse. */
    private int[] stock(String goodId, String wareId, JsonObject me) {
        // Returns {verified net, pending in, pending out}. Verified in 10 and out 3, with a draft
        // in of 5 and a draft out of 2, give {7, 5, 2}. A null wareId sums over every warehouse of
        // the group.
        int done = 0, in = 0, out = 0;
        for (JsonObject n : db.find("storageNotes", o -> eq(o, "groupId", s(me, "groupId")) && (wareId == null || eq(o, "wareId", wareId)))) {
            boolean verified = "true".equals(s(n, "completed"));
            boolean isIn = "0".equals(s(n, "type"));
            if (!isIn && !"1".equals(s(n, "type"))) continue;
            for (JsonElement g : n.getAsJsonArray("goods")) {
                if (!eq(g.getAsJsonObject(), "goodId", goodId)) continue;
                int c = (int) l(g.getAsJsonObject(), "count", 0);
                if (verified) done += isIn ? c : -c;
                else if (isIn) in += c;
                else out += c;
            }
        }
        return new int[]{done, in, out};
    }

    private JsonObject noteItem(JsonObject n) {
        JsonObject o = new JsonObject();
        o.add("uuid", n.get("uuid"));
        // createTime is the note's rukuTime, else its sortTime.
        o.addProperty("createTime", l(n, "rukuTime", l(n, "sortTime", 0)));
        o.add("projectId", n.get("projectId"));
        JsonObject p = db.get("projects", s(n, "projectId"));
        o.add("projectName", p == null ? JsonNull.INSTANCE : p.get("name"));
        JsonObject u = db.get("users", s(n, "userId"));
        o.addProperty("createrName", u == null ? "" : s(u, "name"));
        o.add("createrId", n.get("userId"));
        JsonObject w = db.get("warehouses", s(n, "wareId"));
        o.addProperty("cangkuName", w == null ? "" : s(w, "name"));
        o.add("cangkuId", n.get("wareId"));
        int count = 0;
        // count sums the counts of all the note's lines.
        for (JsonElement g : n.getAsJsonArray("goods")) count += (int) l(g.getAsJsonObject(), "count", 0);
        o.addProperty("count", count);
        o.addProperty("completed", "true".equals(s(n, "completed")));
        o.add("type", n.get("type"));
        return o;
    }

    private void stockBook() {
        // Nine collections share the crud routes; each differs only in path, collection and search
        // keys.
        crud("/app/good", "goods", "name", "barcode", "specs");
        crud("/app/good/catalog", "catalogs", "name", "catalogNo");
        crud("/app/brand", "brands", "name", "comment");
        crud("/app/unit", "units", "name");
        crud("/app/project", "projects", "name", "projectNo");
        crud("/app/warehouse", "warehouses", "name", "whNo");
        crud("/app/customer", "customers", "name", "contactName", "contactPhone");
        crud("/app/supplier", "suppliers", "name", "contactName", "contactPhone");
        crud("/app/batch", "batches", "name", "batchNo");
        route("/app/good/barcode", r -> {
            // Answers ok when no other visible good (one with a different uuid than the good being
            // edited) has the barcode; otherwise fails with 0014.
            JsonObject g = db.first("goods", visible(me(r), null).and(o -> eq(o, "barcode", r.p("barcode")) && !eq(o, "uuid", r.p("uuid"))));
            if (g != null) throw new Fail("0014", "条码已存在");
            return "ok";
        });
        Route getGood = r -> {
            JsonObject me = me(r);
            JsonObject g = db.first("goods", visible(me, null).and(o -> eq(o, "barcode", r.p("barcode"))));
            if (g == null) throw new Fail("0004", "没有找到商品");
            // Returns the stored good with its verified stock across all warehouses added as
            // kucunNum.
            g.addProperty("kucunNum", stock(s(g, "uuid"), null, me)[0]);
            return g;
        };
        route("/app/good/get", getGood);
        route("/app/good/like", getGood);
        // Saves the "image" part when present, else the first uploaded part, and returns the saved
        // name.
        route("/app/good/image", r -> server.saveFile(r, r.files.containsKey("image") ? "image" : r.files.keySet().iterator().next()));
        route("/app/storage/note/image", r -> server.saveFile(r, r.files.containsKey("image") ? "image" : r.files.keySet().iterator().next()));
        route("/app/good/kucun", r -> {
            JsonObject me = me(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : db.find("goods", visible(me, null))) {
                int[] st = stock(s(g, "uuid"), null, me);
                JsonObject k = new JsonObject();
                for (String f : new String[]{"uuid", "name", "unit", "brand", "image", "specs", "comment"}) k.add(f, g.get(f));
                k.addProperty("kucunNum", st[0]);
                k.addProperty("daiRuNum", st[1]);
                k.addProperty("daiChuNum", st[2]);
                // totalNum is verified stock plus pending in minus pending out: {7, 5, 2} gives
                // 10.
                k.addProperty("totalNum", st[0] + st[1] - st[2]);
                l.add(k);
            }
            // Paging comes from query parameters through pageQ, not from the body.
            return page(l, l(pageQ(r), "page", 0), l(pageQ(r), "size", 0));
        });
        route("/app/good/cangku", r -> {
            JsonObject me = me(r);
            JsonArray a = new JsonArray();
            for (JsonObject w : db.find("warehouses", visible(me, null))) {
                JsonObject o = new JsonObject();
                o.add("uuid", w.get("uuid"));
                o.add("name", w.get("name"));
                // The verified stock, at each visible warehouse, of the good named by the uuid
                // parameter.
                o.addProperty("totalNum", stock(r.p("uuid"), s(w, "uuid"), me)[0]);
                a.add(o);
            }
            return a;
        });
        route("/app/storage/note/add", r -> {
            JsonObject me = me(r), n = r.obj();
            // A note for an unknown warehouse fails with 0001. An outbound note (type "1") is
            // checked against verified stock first.
            if (db.get("warehouses", s(n, "wareId")) == null) throw new Fail("0001", "请选择仓库");
            if ("1".equals(s(n, "type"))) checkStock(n, me);
            // mode is the note's state: 0 a draft, else submitted (verified), as NoteDetailActivity reads it
            n.addProperty("completed", l(n, "mode", 0) != 0);
            own(n, me).addProperty("sortTime", System.currentTimeMillis());
            db.put("storageNotes", s(n, "uuid"), n);
            return "ok";
        });
        route("/app/storage/note/update", r -> {
            JsonObject v = r.obj();
            JsonObject n = mine(r, "storageNotes", s(v.getAsJsonObject("note"), "uuid"));
            // A verified note cannot change and fails with 0016.
            if ("true".equals(s(n, "completed"))) throw new Fail("0016", "已审核的单据不能修改");
            // goods is kept out of the merge because the lines are rebuilt just below.
            merge(n, v.getAsJsonObject("note"), "userId", "groupId", "createTime", "completed", "goods");
            // the top-level goods are the lines the app drops; the note's own goods are its new lines
            JsonArray goods = new JsonArray();
            // A line is dropped when its uuid appears quoted anywhere in the JSON text of the
            // top-level goods, so those may be plain uuid strings or objects holding them.
            for (JsonElement g : n.getAsJsonArray("goods")) if (!String.valueOf(v.get("goods")).contains("\"" + s(g.getAsJsonObject(), "uuid") + "\"")) goods.add(g);
            if (v.getAsJsonObject("note").has("goods")) goods.addAll(v.getAsJsonObject("note").getAsJsonArray("goods"));
            n.add("goods", goods);
            return save("storageNotes", n);
        });
        route("/app/storage/note/delete", r -> {
            JsonObject n = mine(r, "storageNotes", r.p("uuid"));
            // Only drafts can be deleted; a verified note fails with 0016.
            if ("true".equals(s(n, "completed"))) throw new Fail("0016", "已审核的单据不能删除");
            db.remove("storageNotes", r.p("uuid"));
            return "ok";
        });
        // One lambda serves both paths, each with its own captured verify, and only main accounts
        // may use them. Verifying an outbound note rechecks stock first. verify sets completed
        // true, mode 2 and verifyName to the caller's name. unVerify sets false, 0 and null, which
        // makes the note an editable draft again.
        for (boolean verify : new boolean[]{true, false}) route(verify ? "/app/storage/note/verify" : "/app/storage/note/unVerify", r -> {
            JsonObject me = me(r);
            if (me.get("isChild").getAsBoolean()) throw new Fail("0010", "没有权限");
            JsonObject n = mine(r, "storageNotes", r.p("uuid"));
            if (verify && "1".equals(s(n, "type"))) checkStock(n, me);
            n.addProperty("completed", verify);
            n.addProperty("mode", verify ? 2 : 0);
            n.addProperty("verifyName", verify ? s(me, "name") : null);
            return save("storageNotes", n);
        });
        route("/app/storage/note/pull", r -> {
            String type = r.p("type"), index = r.p("index");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : db.find("storageNotes", visible(me(r), null).and(o -> type == null || eq(o, "type", type))
                    .and(o -> index == null || "0".equals(index) || ("1".equals(index) != "true".equals(s(o, "completed")))))) l.add(noteItem(n));
            // Newest first by noteItem's createTime, that is rukuTime else sortTime.
            l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "createTime", 0)).reversed());
            return page(l, l(pageQ(r), "page", 0), l(pageQ(r), "size", 0));
        });
        route("/app/storage/note/get", r -> detail(mine(r, "storageNotes", r.p("uuid"))));
        route("/app/storage/note/list", r -> {
            JsonObject me = me(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject n : db.find("storageNotes", visible(me, null))) {
                JsonObject d = detail(n);
                for (JsonElement g : d.getAsJsonArray("noteGoods")) {
                    JsonObject go = g.getAsJsonObject();
                    // Each line of each visible note gets a copy of its note's detail, without
                    // noteGoods, under note.
                    JsonObject parent = d.deepCopy();
                    parent.remove("noteGoods");
                    go.add("note", parent);
                    l.add(go);
                }
            }
            return page(l, l(pageQ(r), "page", 0), l(pageQ(r), "size", 0));
        });
        route("/app/storage/note/page", r -> {
            JsonObject me = me(r);
            // This month is the first seven characters of now(), compared with the start of each
            // note's sortTime as date text.
            String month = StandInServer.now().substring(0, 7);
            int ru = 0, chu = 0;
            Map<String, Integer> best = new HashMap<>();
            List<JsonObject> notes = db.find("storageNotes", visible(me, null));
            for (JsonObject n : notes) {
                if (!StandInServer.date(l(n, "sortTime", 0)).startsWith(month)) continue;
                if ("0".equals(s(n, "type"))) ru++;
                else if ("1".equals(s(n, "type"))) chu++;
                for (JsonElement g : n.getAsJsonArray("goods"))
                    best.merge(s(g.getAsJsonObject(), "goodId"), (int) l(g.getAsJsonObject(), "count", 0), Integer::sum);
            }
            JsonArray goods = new JsonArray();
            // The ten goods with the largest sums, highest first.
            best.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10).forEach(e -> {
                JsonObject g = db.get("goods", e.getKey());
                JsonObject o = new JsonObject();
                o.addProperty("uuid", e.getKey());
                o.addProperty("name", g == null ? "" : s(g, "name"));
                o.addProperty("count", e.getValue());
                goods.add(o);
            });
            JsonObject o = new JsonObject();
            // total counts every visible note, not just this month's.
            o.addProperty("total", notes.size());
            o.addProperty("monthRuCount", ru);
            o.addProperty("monthChuCount", chu);
            o.add("goods", goods);
            return o;
        });
    }

    private static JsonObject pageQ(Req r) {
        JsonObject q = new JsonObject();
        // Absent page and size become "0", so with size 0 page() returns every item.
        q.addProperty("page", r.p("page") == null ? "0" : r.p("page"));
        q.addProperty("size", r.p("size") == null ? "0" : r.p("size"));
        return q;
    }

    private JsonObject detail(JsonObject n) {
        JsonObject d = new JsonObject();
        d.add("uuid", n.get("uuid"));
        d.add("type", n.get("type"));
        d.add("mode", n.get("mode"));
        // Each reference is replaced by the stored object, or JSON null when it is gone.
        d.add("wareHouse", orNull(db.get("warehouses", s(n, "wareId"))));
        d.add("customer", orNull(db.get("customers", s(n, "customerId"))));
        d.add("supplier", orNull(db.get("suppliers", s(n, "supplierId"))));
        d.add("project", orNull(db.get("projects", s(n, "projectId"))));
        d.add("comment", n.get("comment"));
        d.addProperty("image", s(n, "image") == null ? "" : s(n, "image"));
        // usedTime is rukuTime shown as date text.
        d.addProperty("usedTime", StandInServer.date(l(n, "rukuTime", 0)));
        JsonObject u = db.get("users", s(n, "userId"));
        d.addProperty("createrName", u == null ? null : s(u, "name"));
        d.add("verifyName", n.get("verifyName"));
        d.add("createTime", n.get("createTime"));
        d.addProperty("completed", "true".equals(s(n, "completed")));
        JsonArray goods = new JsonArray();
        for (JsonElement g : n.getAsJsonArray("goods")) {
            JsonObject go = g.getAsJsonObject(), o = new JsonObject();
            o.add("uuid", go.get("uuid"));
            o.add("good", orNull(db.get("goods", s(go, "goodId"))));
            o.add("batch", orNull(db.get("batches", s(go, "batchId"))));
            // Each line carries its good and batch objects, with its count given as number.
            o.add("number", go.get("count"));
            o.add("comment", go.get("comment"));
            goods.add(o);
        }
        d.add("noteGoods", goods);
        return d;
    }

    private static JsonElement orNull(JsonObject o) {
        return o == null ? JsonNull.INSTANCE : o;
    }
}
