/*
 * Checks the app's network jobs end to end against a StandInServer, using the app's own Retrofit
 * interfaces and presenters. Each test first registers or logs in a phone account with register or
 * login. These put the decoded user and the x-token on UserManager, and every later call in the
 * test depends on them. Presenter results are watched through recorder, a dynamic proxy of the
 * view interface that logs each call as "method:firstArgument", and polled with waitFor until the
 * expected entry appears. startServer gives each test a fresh server over a new temp directory,
 * and stopServer clears the current user. The last test calls every method of the listed api
 * interfaces by reflection, with arguments built by arg.
 */
package com.taldeto.code.net;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fjg.android.scan.R;
import com.google.gson.Gson;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.PayExtend;
import com.taldeto.code.data.User;
import com.taldeto.code.data.VipGoodDto;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.PayVipContract;
import com.taldeto.code.mvp.model.UploadCodeModel;
import com.taldeto.code.mvp.presenter.LoginPresenter;
import com.taldeto.code.mvp.presenter.PayVipPresenter;
import com.taldeto.code.mvp.presenter.WaHousePresenter;
import com.taldeto.code.net.api.ScanPull;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.dto.CodeNoteReqVo;
import com.taldeto.code.net.dto.ScanCodePageDto;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.LoginReqVo;
import com.taldeto.code.net.vo.RegisterReqVo;
import com.taldeto.code.net.vo.UpdateCompanyReqVo;
import com.taldeto.code.net.vo.UpdateNameReqVo;
import com.taldeto.code.net.vo.WHBarcode;
import com.taldeto.code.net.vo.WHHouse;
import com.taldeto.code.net.vo.WHKucun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import app.ads.helper.ViewExtKt;
import app.ext.CodecExtKt;
import app.util.UserManager;
import app.warehouse.allocation.GoodEditView;
import app.warehouse.allocation.callback.UploadPresenter;
import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.adapter.rxjava2.HttpException;
import retrofit2.http.Body;
import retrofit2.http.Part;
import stubs.server.StandInServer;

/** The app's server jobs, through its own Retrofit interfaces and presenters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Reassigned by userDataSurvivesARestart, so stopServer always stops whichever instance is
     * current.
     */
    private StandInServer server;
    /**
     * Kept so a restarted server can be opened over the same files, and used as the folder for the
     * xls sheet the import test writes.
     */
    private File data;

    @Before
    public void startServer() throws Exception {
        // A new directory for each test, so accounts and records from one test are not seen by
        // another.
        data = Files.createTempDirectory("standin").toFile();
        server = StandInServer.start(0, data);
        // Set before any api is created in a test body; the restart test sets it again because the
        // new server's base URL is read afresh.
        System.setProperty("scan.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // UserManager.INSTANCE is a single shared object, so without this the last login of one
        // test would still be current in the next.
        UserManager.INSTANCE.setCurrentUser(null);
    }

    /** Registers with the SMS code, logs in as the app does (decoding the signed user) and takes the warehouse token. */
    static User register(StandInServer server, String phone, String pwd) {
        UserLogin api = RetrofitCreateHelper.createApi(UserLogin.class);
        // The answer is not checked; blockingFirst only makes sure the code request has finished
        // before server.smsCode reads the code on the next line.
        api.getCode(new CodeReqVo(phone, 1)).blockingFirst();
        // The password is sent encoded with ViewExtKt.encodeToString, the same way login sends it,
        // so the stored password matches at login.
        assertTrue(api.register(new RegisterReqVo(phone, ViewExtKt.encodeToString(pwd), server.smsCode(phone))).blockingFirst().isResult());
        // Registration does not log in by itself; login fetches the user and puts it and the token
        // on UserManager for the caller.
        return login(phone, pwd);
    }

    static User login(String phone, String pwd) {
        UserLogin api = RetrofitCreateHelper.createApi(UserLogin.class);
        // The login answer carries the user only in signed form, in getUserEnc; the plain object
        // is not used directly.
        User signed = api.login(new LoginReqVo(phone, ViewExtKt.encodeToString(pwd), false)).blockingFirst().getObj();
        // The signed text is decrypted with CodecExtKt.cryptWithKey and the resulting JSON is
        // parsed by Gson into User.
        User user = new Gson().fromJson(CodecExtKt.cryptWithKey(signed.getUserEnc(), "YOUR_DECRYPT_KEY"), User.class);
        // Set before the token request, so that call is made with this user already current.
        UserManager.INSTANCE.setCurrentUser(user);
        // The token request sends the phone with an empty password; its obj is stored as the
        // x-token used by the warehouse calls.
        UserManager.INSTANCE.setXToken(api.refreshXToken(new LoginReqVo(phone, "", false)).blockingFirst().getObj());
        return user;
    }

    /** A view of the given type that records each call as "method:firstArgument". */
    @SuppressWarnings("unchecked")
    static <V> V recorder(Class<V> type, List<String> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // Object methods are answered here and never recorded: equals compares proxies by
            // identity and hashCode answers 0.
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == args[0] : 0;
            // A call such as showError("bad") is logged as "showError:bad"; a call with no
            // arguments is logged as "hideLoading:", and a null first argument as "name:null".
            calls.add(m.getName() + ":" + (args == null || args.length == 0 ? "" : args[0]));
            // Every recorded call returns null, so the view hands nothing back to the presenter.
            return null;
        });
    }

    @Test
    public void userDataSurvivesARestart() throws Exception {
        User user = register(server, "13800000001", "secret1");
        UserUpdate api = RetrofitCreateHelper.createApi(UserUpdate.class);
        // The name and company updates both go through the logged-in user; a false isResult fails
        // the test before the restart.
        assertTrue(api.updateName(new UpdateNameReqVo("Ann", null)).blockingFirst().isResult());
        assertTrue(api.updateCompany(new UpdateCompanyReqVo("Acme", null)).blockingFirst().isResult());
        // The same data directory is reopened, so anything the server kept on disk is back after
        // the restart.
        server.stop();
        server = StandInServer.start(0, data);
        System.setProperty("scan.host", server.baseUrl());
        // Logging in again reads the user from the restarted server, so the name and company below
        // match only if they were kept.
        User again = login("13800000001", "secret1");
        assertEquals("Ann", again.getName());
        assertEquals("Acme", again.getCompany());
        // The same id shows the old account was reopened, not a new one made.
        assertEquals(user.getUserId(), again.getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        register(server, "13800000002", "right");
        // register left the user logged in; clearing it here makes the isLoggedIn check below
        // depend only on the failed login.
        UserManager.INSTANCE.setCurrentUser(null);
        List<String> calls = new ArrayList<>();
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(recorder(com.taldeto.code.mvp.LoginContract.View.class, calls));
        presenter.doLogin("13800000002", "wrong", false);
        // hideLoading with no argument marks the end of the request; the supplier answers null to
        // keep waiting.
        waitFor(() -> calls.contains("hideLoading:") ? true : null);
        // The text passed to showError is the server's message as sent; calls.toString is the
        // failure message, so all recorded calls are shown on failure.
        assertTrue(calls.toString(), calls.contains("showError:密码错误"));
        assertFalse(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void scanNoteAndCodesUploadedByTheAppArePulledBack() throws Exception {
        User user = register(server, "13800000003", "pw");
        long now = System.currentTimeMillis();
        // Both codes belong to note "n-1" and to the registered user's id, with the same time for
        // creation and update.
        ScanCode a = new ScanCode("c-1", "n-1", "", "hello", user.getUserId(), now, "", 0, 1, false, now, 0L, 0L, 0, null, 0L);
        ScanCode b = new ScanCode("c-2", "n-1", "", "6901234567892", user.getUserId(), now, "", 0, 2, false, now, 0L, 0L, 0, null, 0L);
        a.setCode("hello");
        b.setCode("6901234567892");
        // The upload is not awaited, so the pull below is repeated until the page's total reaches
        // 2.
        UploadCodeModel.INSTANCE.upload("n-1", "0", Arrays.asList(a, b));
        ScanPull pull = RetrofitCreateHelper.createApi(ScanPull.class);
        ScanCodePageDto page = waitFor(() -> {
            ScanCodePageDto p = pull.noteId(new CodeNoteReqVo("n-1", true)).blockingFirst().getObj();
            return p.getTotal() == 2 ? p : null;
        });
        List<String> contents = new ArrayList<>();
        // containsAll ignores the order in which the server returns the codes.
        page.getCodes().forEach(c -> contents.add(c.getContent()));
        assertTrue(contents.containsAll(Arrays.asList("hello", "6901234567892")));
        // another account sees none of it
        register(server, "13800000004", "pw");
        // A total of 0 shows the note's codes are kept per owner.
        assertEquals(0, pull.noteId(new CodeNoteReqVo("n-1", true)).blockingFirst().getObj().getTotal());
    }

    private Map<?, ?> goodRow(WarHouse wh, String name) {
        // Page 1 with up to 10 rows, filtered by the good's name and sorted by createTime in
        // descending order.
        Map<String, Object> list = wh.getListWithStock(10, 1, name, null, 1, "", "desc", "createTime", "").blockingFirst().getData();
        List<?> rows = (List<?>) list.get("rows");
        // null when nothing matches. Gson reads the rows as maps, so numeric fields arrive as
        // Number and callers cast them.
        return rows.isEmpty() ? null : (Map<?, ?>) rows.get(0);
    }

    @Test
    public void warehouseGoodAddedByTheAppIsListedWithStock() throws Exception {
        register(server, "13800000005", "pw");
        // Built on the warehouse host from HostManager, not the scan host used by the user calls.
        WarHouse wh = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        // 200 is the code the server returns when the depot is added.
        assertEquals(200, wh.addDepot(new WHHouse(null, "", "Main", "1", "")).blockingFirst().getCode());
        Map<String, Object> depots = wh.getDepots(10, 1, "{}").blockingFirst().getData();
        // The account is new, so the only depot row is the one just added; its id arrives as a
        // Number and is widened to long.
        long depotId = ((Number) ((Map<?, ?>) ((List<?>) depots.get("rows")).get(0)).get("id")).longValue();

        List<String> calls = new ArrayList<>();
        UploadPresenter presenter = new UploadPresenter();
        presenter.attachView(recorder(GoodEditView.class, calls));
        // The stock line is for that depot with 5.0 as the quantity later reported as
        // currentStock.
        WHKucun stock = new WHKucun(depotId, "Main", 5.0, null, 1.0, 100.0, null, null, null, null, null, null, null, null, null, null);
        WHBarcode code = new WHBarcode(null, "1001", "pcs", "", 2.5, null, null, null);
        // Name "Bolt", unit "pcs", one barcode and one stock line, each wrapped in a new ArrayList
        // because Collections.singletonList cannot be changed.
        presenter.checkAndSave(null, "Bolt", "pcs", new ArrayList<>(Collections.singletonList(code)), new ArrayList<>(Collections.singletonList(stock)), "", "", "", "", "", null);
        // addSuccess with no argument marks the save as done.
        waitFor(() -> calls.contains("addSuccess:") ? true : null);

        Map<?, ?> row = goodRow(wh, "Bolt");
        assertEquals("1001", row.get("mBarCode"));
        // Stock comes back as a JSON number and is compared with a tolerance of 0.001.
        assertEquals(5.0, ((Number) row.get("currentStock")).doubleValue(), 0.001);
        // the same good again is refused before any save
        presenter.checkAndSave(null, "Bolt", "pcs", new ArrayList<>(), null, "", "", "", "", "", null);
        assertEquals("商品已存在", waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void goodsImportedFromAnXlsSheetAreListed() throws Exception {
        register(server, "13800000007", "pw");
        File xls = new File(data, "goods.xls");
        // The sheet is written with jxl, the library used to build the file the presenter reads.
        jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        jxl.write.WritableSheet sheet = book.createSheet("goods", 0);
        // Row 0 is the header; "Washer" has an empty barcode, so the import must accept a row
        // without one.
        String[][] cells = {{"名称", "条码", "单位"}, {"Nut", "2002", "pcs"}, {"Washer", "", "box"}};
        for (int r = 0; r < cells.length; r++) {
            // jxl's Label takes column, row and text, in that order.
            for (int c = 0; c < cells[r].length; c++) sheet.addCell(new jxl.write.Label(c, r, cells[r][c]));
        }
        // write must come before close, or the file holds no sheet data.
        book.write();
        book.close();

        new WaHousePresenter().readFile(xls.getPath());
        // The header row is not counted, so 2 means both data rows were imported.
        assertEquals("成功导入2个商品", waitFor(ShadowToast::getTextOfLatestToast));
        WarHouse wh = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        assertEquals("2002", goodRow(wh, "Nut").get("mBarCode"));
        // Washer is checked by name only, because its barcode is empty.
        assertEquals("Washer", goodRow(wh, "Washer").get("name"));
    }

    @Test
    public void vipOrderFromThePayHostIsNeverPaid() throws Exception {
        User user = register(server, "13800000006", "pw");
        List<String> calls = new ArrayList<>();
        PayVipPresenter presenter = new PayVipPresenter();
        presenter.attachView(recorder(PayVipContract.View.class, calls));
        // A bare Activity is enough for doPay, which only needs one to start the payment from.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        presenter.doPay(activity, new VipGoodDto("g1", 1, "VIP", 30.0, "60", "year"), false, 30.0);
        // Built from the app's own string resource through MyApp.provider, so it matches the exact
        // text the presenter shows.
        String failed = "showError:" + MyApp.provider.getContext().getString(R.string.get_order_failed);
        waitFor(() -> calls.contains(failed) ? true : null);
        // No aliPaySuccess call means the payment never went past the failed order.
        assertFalse(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("aliPaySuccess")));

        // A success notice for an order id the server never created, sent for the registered user.
        presenter.notifyPaySuccess(new PayExtend(null, 1, 30.0, null, null, user.getUserId(), "gc-001-1000", 1, null, "VIP", "year", false, 0, 1, false, "", "android", "", true));
        // Two showError calls means the order failure and the refused notice.
        waitFor(() -> calls.stream().filter(c -> c.startsWith("showError")).count() == 2 ? true : null);
        assertFalse(calls.contains("notifyPaySuccess:"));
        // Logging in again reads the VIP state fresh from the server, not the copy held in memory.
        login("13800000006", "pw");
        assertFalse(UserManager.INSTANCE.isVip());
    }

    @Test
    public void everyCallOfTheAppsInterfacesReachesAServedPathAndParses() throws Exception {
        register(server, "13900000001", "pw");
        List<String> missing = new ArrayList<>();
        // UserUpdate comes last: its logoff removes the account
        for (String name : new String[]{"AppBrand", "AppConfig", "AppCustomer", "AppDevices", "AppExpress", "AppFeedback", "AppGood",
                "AppGoodBatch", "AppGoodCatalog", "AppGoodCode", "AppHelp", "AppPay", "AppProject", "AppStorageNote", "AppSupplier",
                "AppUnit", "AppVersion", "AppWareHouse", "CodePreset", "CrashUpload", "FastCode", "FlowLine", "ScanCountPull",
                "ScanCountUpload", "ScanPull", "ScanUpload", "ScorePull", "ScoreUpload", "WarHouse", "UserUpdate"}) {
            // Each name is resolved inside the app's api package, so a renamed interface fails
            // with ClassNotFoundException.
            Class<?> api = Class.forName("com.taldeto.code.net.api." + name);
            // Every interface, WarHouse included, is built on the server's base URL.
            Object service = RetrofitCreateHelper.createApi(api, server.baseUrl());
            // getDeclaredMethods has no set order, so the list is sorted below to make runs
            // repeatable.
            List<Method> methods = new ArrayList<>(Arrays.asList(api.getDeclaredMethods()));
            // false sorts before true, so logoff runs last within each interface and the rest run
            // by name, e.g. updateCompany before updateName.
            methods.sort(Comparator.comparing((Method m) -> m.getName().equals("logoff")).thenComparing(Method::getName));
            for (Method m : methods) {
                Object[] args = new Object[m.getParameterCount()];
                // Each argument is chosen by its annotations and generic type; see arg.
                for (int i = 0; i < args.length; i++) args[i] = arg(m.getParameterAnnotations()[i], m.getGenericParameterTypes()[i]);
                Object answer;
                try {
                    // Every listed method is taken to return an Observable; blockingFirst sends
                    // the request and throws failures as unchecked exceptions.
                    answer = ((Observable<?>) m.invoke(service, args)).blockingFirst();
                } catch (RuntimeException e) {
                    // a plain value may be refused by a rule (HTTP 500); a missing path or an answer of the wrong shape may not
                    if (e instanceof HttpException && ((HttpException) e).code() == 500) continue;
                    // Recorded as "Interface.method: exception", so the final message names each
                    // failing call.
                    missing.add(name + "." + m.getName() + ": " + e);
                    continue;
                }
                // A ResponseBody is read as raw text; any other answer is turned back into JSON so
                // the markers below can be searched.
                String text = answer instanceof ResponseBody ? ((ResponseBody) answer).string() : new Gson().toJson(answer);
                // Any of these three markers in the answer counts as a missing path, even when the
                // call itself returned normally.
                if (text.contains("no such path") || text.contains("\"code\":333") || text.contains("\"errorCode\":\"333\"")) {
                    missing.add(name + "." + m.getName() + ": " + text);
                }
            }
        }
        // All misses are joined one per line into the failure message, so one run reports every
        // failing call.
        assertTrue(String.join("\n", missing), missing.isEmpty());
    }

    /** A plain value for each argument: text "1", numbers 1, a body with its text fields "1", one file part. */
    private static Object arg(Annotation[] annotations, Type type) throws Exception {
        // Generic types are reduced to their raw class, e.g. List<MultipartBody.Part> becomes
        // List.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        for (Annotation a : annotations) {
            if (a instanceof Part) {
                // One form-data part named "file", holding a one-byte image/png file "a.png"; a
                // List parameter gets it inside a one-element list.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
                return raw == List.class ? new ArrayList<>(Collections.singletonList(part)) : part;
            }
            // A list body is sent empty.
            if (a instanceof Body && List.class.isAssignableFrom(raw)) return new ArrayList<>();
            if (a instanceof Body && raw != String.class) {
                // Gson builds the body from "{}", leaving fields at their defaults.
                Object body = new Gson().fromJson("{}", raw);
                for (Field f : raw.getDeclaredFields()) {
                    f.setAccessible(true);
                    // Only String fields declared on the class itself that are still null are set
                    // to "1"; static fields and fields of superclasses are skipped.
                    if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && f.get(body) == null) f.set(body, "1");
                }
                return body;
            }
        }
        // Parameters with no Part or Body annotation, and String bodies, fall through to here.
        if (raw == int.class || raw == Integer.class) return 1;
        if (raw == long.class || raw == Long.class) return 1L;
        if (raw == boolean.class || raw == Boolean.class) return false;
        // A String gets "1"; any other type, such as a Map or a Double, gets null.
        return raw == String.class ? "1" : null;
    }
}
