package stubs.server;

import app.ext.CodecExtKt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldeto.code.net.config.ShowApiUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Calls the stand-in server as the app's Retrofit interfaces do (same paths, bodies and fields). */
public class StandInServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final OkHttpClient http = new OkHttpClient();
    private final Gson gson = new Gson();
    private StandInServer server;
    private File data;

    @Before
    public void start() throws Exception {
        data = tmp.newFolder("data");
        server = StandInServer.start(0, data);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, Object body, String header, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header(header, token);
        if (body != null) b.method(method, RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), gson.toJson(body)));
        else if (!method.equals("GET")) b.method(method, method.equals("DELETE") ? null : RequestBody.create(null, new byte[0]));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            assertEquals(200, r.code());
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private JsonObject gc(String path, Object body, String token) throws Exception {
        return call("POST", path, body, "token", token);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        return o;
    }

    private static String enc(String pwd) {
        return Base64.getEncoder().encodeToString(pwd.getBytes());
    }

    private JsonObject register(String phone, String pwd) throws Exception {
        assertTrue(gc("/app/login/getCode", obj("phone", phone, "type", 1), null).get("result").getAsBoolean());
        JsonObject reg = gc("/app/login/register", obj("phone", phone, "pwd", enc(pwd), "code", server.smsCode(phone)), null);
        assertTrue(reg.toString(), reg.get("result").getAsBoolean());
        return login(phone, pwd);
    }

    private JsonObject login(String phone, String pwd) throws Exception {
        JsonObject res = gc("/app/login", obj("phone", phone, "pwd", enc(pwd), "abc", false), null);
        assertTrue(res.toString(), res.get("result").getAsBoolean());
        JsonObject user = res.getAsJsonObject("obj");
        // as LoginPresenter checks it
        String json = CodecExtKt.cryptWithKey(user.get("userEnc").getAsString(), "YOUR_DECRYPT_KEY");
        Map<String, String> params = Collections.singletonMap("user", json);
        assertEquals(user.get("salt").getAsString(), ShowApiUtils.signRequest(params, "YOUR_SIGN_KEY"));
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void registerLoginAndUserDataRoundTrip() throws Exception {
        JsonObject user = register("13800000001", "secret1");
        assertEquals("13800000001", user.get("phone").getAsString());
        assertFalse(user.has("pwd"));
        String token = user.get("token").getAsString();
        assertTrue(gc("/app/user/updateName", obj("name", "Ann"), token).get("result").getAsBoolean());
        assertTrue(gc("/app/user/updateCompany", obj("company", "Acme"), token).get("result").getAsBoolean());
        server.stop();
        server = StandInServer.start(0, data); // survives a restart
        JsonObject again = login("13800000001", "secret1");
        assertEquals("Ann", again.get("name").getAsString());
        assertEquals("Acme", again.get("company").getAsString());
        assertEquals(user.get("userId"), again.get("userId"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        register("13800000002", "right");
        JsonObject res = gc("/app/login", obj("phone", "13800000002", "pwd", enc("wrong"), "abc", false), null);
        assertFalse(res.get("result").getAsBoolean());
        assertEquals("密码错误", res.get("errorMsg").getAsString());
        JsonObject dup = gc("/app/login/register", obj("phone", "13800000002", "pwd", enc("x"), "code", "000000"), null);
        assertFalse(dup.get("result").getAsBoolean());
    }

    @Test
    public void scanNoteWithCodesIsPulledBack() throws Exception {
        String token = register("13800000003", "pw").get("token").getAsString();
        JsonObject note = obj("uuid", "n-1", "version", 1, "name", "Shelf A", "comment", "", "input", false, "type", "0");
        JsonArray codes = new JsonArray();
        codes.add(obj("uuid", "c-1", "format", "QR_CODE", "content", "hello", "noteId", "n-1", "count", 1, "version", 1, "time", System.currentTimeMillis()));
        codes.add(obj("uuid", "c-2", "format", "EAN_13", "content", "6901234567892", "noteId", "n-1", "count", 2, "version", 1, "time", System.currentTimeMillis()));
        JsonArray batch = new JsonArray();
        batch.add(obj("note", note, "historys", codes));
        JsonObject up = gc("/app/scan/uploadBatch/new", batch, token);
        assertEquals(2, up.getAsJsonArray("obj").size());

        JsonObject notes = gc("/app/scan/note/page", obj("page", 0, "size", 20), token).getAsJsonObject("obj");
        assertEquals(1, notes.get("total").getAsInt());
        assertEquals("Shelf A", notes.getAsJsonArray("notes").get(0).getAsJsonObject().get("name").getAsString());
        JsonObject page = gc("/app/scan/note/id", obj("scanId", "n-1", "isMain", true), token).getAsJsonObject("obj");
        assertEquals(2, page.get("total").getAsInt());
        assertEquals("n-1", page.getAsJsonArray("codes").get(0).getAsJsonObject().get("scanUuid").getAsString());
        // another user sees none of it
        String other = register("13800000004", "pw").get("token").getAsString();
        assertEquals(0, gc("/app/scan/page", obj("page", 0, "size", 20), other).getAsJsonObject("obj").get("total").getAsInt());
        // no token: log in again
        assertEquals("333", gc("/app/scan/page", obj("page", 0, "size", 20), null).get("errorCode").getAsString());
    }

    @Test
    public void warehouseGoodAppearsInItsListWithStock() throws Exception {
        String token = register("13800000005", "pw").get("token").getAsString();
        String x = gc("/app/login/refreshXToken", obj("phone", "13800000005", "pwd", ""), token).get("obj").getAsString();
        assertEquals(333, call("GET", "/jshERP-boot/depot/list?pageSize=10&currentPage=1&search=%7B%7D", null, "X-Access-Token", null).get("code").getAsInt());
        assertEquals(200, call("POST", "/jshERP-boot/depot/add", obj("address", "", "name", "Main", "sort", "1", "remark", ""), "X-Access-Token", x).get("code").getAsInt());
        JsonObject depots = call("GET", "/jshERP-boot/depot/list?pageSize=10&currentPage=1&search=%7B%7D", null, "X-Access-Token", x).getAsJsonObject("data");
        long depotId = depots.getAsJsonArray("rows").get(0).getAsJsonObject().get("id").getAsLong();

        JsonArray meList = new JsonArray();
        meList.add(obj("barCode", "1001", "commodityUnit", "pcs", "sku", "", "purchaseDecimal", 2.5));
        JsonArray stock = new JsonArray();
        stock.add(obj("id", depotId, "name", "Main", "initStock", 5, "lowSafeStock", 1, "highSafeStock", 100));
        JsonObject good = obj("name", "Bolt", "enableBatchNumber", "0", "enableSerialNumber", "0", "enabled", true, "deleteFlag", "0", "meList", meList, "sortList", new JsonArray(), "stock", stock);
        JsonObject add = call("POST", "/jshERP-boot/material/add", good, "X-Access-Token", x);
        assertEquals(add.toString(), 200, add.get("code").getAsInt());

        JsonObject bill = obj("info", gson.toJson(obj("number", "B1", "type", "出库", "subType", "其它", "operTime", StandInServer.now())),
                "rows", gson.toJson(Collections.singletonList(obj("barCode", "1001", "depotId", depotId, "operNumber", 2))));
        assertEquals(200, call("POST", "/jshERP-boot/depotHead/addDepotHeadAndDetail", bill, "X-Access-Token", x).get("code").getAsInt());

        JsonObject list = call("GET", "/jshERP-boot/material/getListWithStock?pageSize=10&currentPage=1&materialParam=Bolt", null, "X-Access-Token", x).getAsJsonObject("data");
        assertEquals(1, list.get("total").getAsInt());
        JsonObject row = list.getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("1001", row.get("mBarCode").getAsString());
        assertEquals(3.0, row.get("currentStock").getAsDouble(), 0.001);
        assertEquals(2.0, call("GET", "/jshERP-boot/depotHead/getInAndOutStatistics/today", null, "X-Access-Token", x).getAsJsonObject("data").get("todayOut").getAsDouble(), 0.001);
    }

    @Test
    public void payOrderNeverReportsPaid() throws Exception {
        JsonObject user = register("13800000006", "pw");
        JsonObject order = gc("/app/order", obj("qkey", "0002", "appid", "gc-001-1000", "payType", 1, "account", "13800000006", "amount", 30.0,
                "goodType", "1", "goodName", "VIP", "goodDetail", "year", "extend", "x"), null);
        assertTrue(order.get("result").getAsBoolean());
        String orderId = order.getAsJsonObject("obj").get("orderId").getAsString();
        assertTrue(order.getAsJsonObject("obj").get("alipay").isJsonNull());
        JsonObject paid = gc("/app/pay/success", obj("orderId", orderId, "payType", 1, "userId", user.get("userId").getAsString()), user.get("token").getAsString());
        assertFalse(paid.get("result").getAsBoolean());
        assertEquals(0, login("13800000006", "pw").get("vipLimitTime").getAsLong());
        JsonObject wx = call("GET", "/sns/oauth2/access_token?appid=a&secret=b&code=c&grant_type=authorization_code", null, null, null);
        assertFalse(wx.has("access_token"));
        assertNotNull(wx.get("errmsg"));
    }
}
