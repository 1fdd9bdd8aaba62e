/*
 * Drives the scanning screens of the app end to end under Robolectric, showing the scanner
 * ZXing-drawn code images through its BarcodeView frame decoder instead of a camera. Each test
 * logs in a new account through the class-wide AppSession, reaches a scanner from Home, and feeds
 * it frames with scan(), pausing with gap() between frames. It then follows the screens the app
 * opens through AppSession.next and checks the outcome in several places: rows read from Room by
 * saved(), toasts, dialogs, started intents, MMKV settings, and the server's copy through the
 * ScanPull API. Asynchronous work is awaited with waitFor, which retries its lambda until it
 * returns non-null. Because the session is created once for the class, tests share its state and
 * keep their data apart only by using distinct phone numbers.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.taldeto.code.ui.fragment.UrlResultFragment;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Button;
import androidx.fragment.app.Fragment;
import com.taldeto.code.ui.activity.ScanBarcodeFromFileActivity;
import com.taldeto.code.ui.fragment.ContactResultFragment;
import com.taldeto.code.ui.fragment.HomeFragment;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.ui.activity.BatchScanResultActivity;
import com.taldeto.code.ui.activity.ShoppingPriceActivity;
import com.taldeto.code.ui.dialog.ScanRepeatDialog;
import com.taldeto.code.ui.fragment.WifiResultFragment;
import com.taldeto.code.ui.view.ScanView;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.fjg.android.scan.R;
import com.gaocang.barcodescanner.BarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanPull;
import com.taldeto.code.net.dto.ScanCodeDto;
import com.taldeto.code.ui.activity.FastScanActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.OneScanResultActivity;
import com.taldeto.code.ui.fragment.TextResultFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Executors;

import app.util.UserManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.Switch;
import androidx.appcompat.widget.Toolbar;
import com.taldeto.code.data.MimeItem;
import com.taldeto.code.ui.activity.EditScanRuleActivity;
import com.taldeto.code.ui.activity.ResultInterceptSetActivity;
import com.taldeto.code.ui.activity.ResultInterceptsActivity;
import com.taldeto.code.ui.activity.ScanCountSetActivity;
import com.taldeto.code.ui.activity.ScanFormatActivity;
import com.taldeto.code.ui.activity.ScanGapTimeActivity;
import com.taldeto.code.ui.activity.ScanRulesActivity;
import com.taldeto.code.ui.activity.ScanSettingActivity;
import com.taldeto.code.ui.fragment.MimeFragment;
import com.tencent.mmkv.MMKV;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertFalse;
import app.util.ExcelExporter;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.ui.activity.EditFastPanActivity;
import com.taldeto.code.ui.activity.ExportSuccessActivity;
import com.taldeto.code.ui.activity.ExportingActivity;
import com.taldeto.code.ui.activity.FastPanActivity;
import com.taldeto.code.ui.activity.QueryCodesActivity;
import com.taldeto.code.ui.activity.ScanHistoryActivity;

/** Camera scanning: codes made with ZXing go in through the scanner view's frame decoder. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * The single password every test account is registered and logged in with.
     */
    private static final String PWD = "secret123";
    /**
     * Created once in start() and stopped in stop(), so every test in the class runs against the
     * same session, including its server and its stored data.
     */
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        // Runs once before any test, so registration, login and uploads in later tests all go
        // through this one instance.
        app = new AppSession();
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** A new user (one phone per test) logged in at Home. */
    static HomeActivity home(String phone) throws Exception {
        // Registers and then logs in. Each test passes its own phone number, so the codes it scans
        // belong to a separate user id, and saved() filters on that id.
        app.register(phone, PWD);
        return app.login(phone, PWD);
    }

    /** The code as the app stored it in t_codes (read off the main thread, as Room wants). */
    static ScanCode saved(String code) throws Exception {
        // A fresh single-thread executor runs the Room query, and get() blocks until it finishes.
        // The caller still waits, but the query itself runs off the main thread. The DAO is given
        // the current user's id, the code as is, and the code wrapped in % wildcards. The first
        // match is returned, or null when there is none. Callers use waitFor on a non-null result
        // to wait for a save, and expect null after a delete or a refused scan.
        return Executors.newSingleThreadExecutor().submit(() -> MyApp.database().scanCodeDao()
                .findByContent(UserManager.INSTANCE.getUserId(), code, "%" + code + "%").stream().findFirst().orElse(null)).get();
    }

    /** A real code image drawn by ZXing. */
    static Bitmap code(String text, BarcodeFormat format) throws Exception {
        // QR codes are drawn square at 300 by 300. Every other format is drawn wide and short at
        // 400 by 150, a shape a one-dimensional code such as EAN-13 fits.
        int w = format == BarcodeFormat.QR_CODE ? 300 : 400, h = format == BarcodeFormat.QR_CODE ? 300 : 150;
        // An encoding failure, such as text the format cannot hold, propagates out of this method
        // and fails the calling test.
        BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
        // The bitmap takes the matrix's own width and height, which can differ from the requested
        // size, so every cell maps to exactly one pixel.
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Set modules become opaque black and all other cells opaque white, giving the decoder
        // full contrast.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        return b;
    }

    /**
     * Depth-first search that checks the root view first and then each child subtree in order,
     * returning the first view that is an instance of type. Returns null if the tree holds none,
     * so a caller that dereferences the result fails with a NullPointerException.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Shows the frame to the scanner, as the camera would. */
    static void scan(Activity scanner, Bitmap frame) {
        // Only the most recent dialog is checked, and only dismissed if it is still showing.
        Dialog nag = ShadowDialog.getLatestDialog();
        if (nag != null && nag.isShowing()) nag.dismiss(); // the random VIP prompt, closed as a user would
        // Hands the frame straight to the screen's BarcodeView and requires exactly one decoded
        // result. What the app does with that result (saving it, toasting, opening a screen)
        // happens after this call, which is why callers wait afterwards. A frame in a format that
        // has been switched off decodes to an empty list, so this helper fails on it, and the
        // settings test checks that case directly instead.
        assertEquals(1, find(scanner.getWindow().getDecorView(), BarcodeView.class).decodeFrame(frame).size());
    }

    @Test
    public void centreButtonScansOneCodeSavesShowsAndUploadsIt() throws Exception {
        HomeActivity home = home("13900000010");
        // The centre scan button opens the scanner directly rather than through the home grid.
        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        scan(scanner, code("BOX-2024-0001", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        // A plain text code is shown with the text result fragment.
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TextResultFragment);
        ScanCode saved = saved("BOX-2024-0001");
        // The stored content holds the code wrapped in double quotes, so it is kept in a quoted
        // form rather than as the bare text.
        assertTrue(saved.getContent().contains("\"BOX-2024-0001\""));
        // A note row keyed by the saved code's scan id must also exist. It is read off the main
        // thread, like saved().
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> MyApp.database().scanNoteDao().getByUuid(saved.getScanId())).get());
        // Polls the server until a query for the code returns a non-empty list. Returning null for
        // a null or empty list keeps waitFor retrying while the upload is still pending.
        List<ScanCodeDto> onServer = waitFor(() -> {
            List<ScanCodeDto> l = RetrofitCreateHelper.createApi(ScanPull.class).query("BOX-2024-0001").blockingFirst().getObj();
            return l == null || l.isEmpty() ? null : l;
        });
        assertEquals(1, onServer.size());
    }

    /** Taps the home grid item with this HomeItem id and builds the screen it opens. */
    static <T extends Activity> T grid(HomeActivity home, int id, Class<T> type) throws Exception {
        // Picks the first attached HomeFragment. get() throws if there is none, which fails the
        // test.
        Fragment f = home.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof HomeFragment).findFirst().get();
        return tap(f.requireView().findViewById(R.id.recyclerView), id, type);
    }

    /** Taps the list item whose data has this id and builds the screen it opens. */
    static <T extends Activity> T tap(RecyclerView rv, int id, Class<T> type) throws Exception {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rv.getAdapter();
        // Idling the main looper first lets any posted adapter updates bind before the list is
        // laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null. The 5000-pixel height leaves room
        // for every item of a short list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Adapters hold different item types, so the id is read reflectively through a public
            // getId method and unboxed to int. An item without that method throws
            // NoSuchMethodException.
            if ((int) item.getClass().getMethod("getId").invoke(item) == id) {
                // The click starts the next activity, which AppSession.next then builds as the
                // given type.
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return AppSession.next(type);
            }
        }
        // Reached when no item carries the id.
        throw new AssertionError("no item " + id);
    }

    /** Lets the scanner's gap between frames pass. */
    static void gap() throws Exception {
        // The real sleep covers delays measured on the wall clock. Advancing the paused main
        // looper by the same 300 ms runs callbacks scheduled within that time, so both kinds of
        // delay have passed before the next frame.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void continuousScanKeepsSeveralCodesWarnsOnARepeatAndOpensTheBatchResult() throws Exception {
        // Grid item 1 opens the continuous scanner, whose getCodes() holds the codes kept in this
        // session.
        FastScanActivity scanner = grid(home("13900000011"), 1, FastScanActivity.class);
        scan(scanner, code("PART-A-1", BarcodeFormat.QR_CODE));
        // Each accepted frame adds one code asynchronously, so the count is awaited before the gap
        // and the next frame.
        waitFor(() -> scanner.getCodes().size() == 1 ? true : null);
        gap();
        // A second, different code in another format, EAN-13, is kept alongside the first.
        scan(scanner, code("6901234567892", BarcodeFormat.EAN_13));
        waitFor(() -> scanner.getCodes().size() == 2 ? true : null);
        gap();
        scan(scanner, code("PART-A-1", BarcodeFormat.QR_CODE));   // the same code again: the repeat warning
        // The repeat shows up as a ScanRepeatDialog being the latest dialog, polled until it
        // appears.
        Dialog repeat = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanRepeatDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(repeat.isShowing());
        // The repeated code is not added: the count stays at the two distinct codes.
        assertEquals(2, scanner.getCodes().size());
        repeat.dismiss();
        gap();   // a typed code within the gap after the last scan is dropped too
        scanner.onActionClick(ScanView.ScanAction.INPUT);   // a code typed in goes in as a scan
        // Fills and confirms the input dialog that the INPUT action opens, adding the typed code
        // as the third entry.
        type(scanner, "PART-B-2");
        waitFor(() -> scanner.getCodes().size() == 3 ? true : null);
        // The RESULT action opens the batch list while the scanner stays open, so the list must
        // already hold all three codes.
        scanner.onActionClick(ScanView.ScanAction.RESULT);
        ListView shown = AppSession.next(BatchScanResultActivity.class).findViewById(R.id.listView);
        waitFor(() -> shown.getAdapter().getCount() == 3 ? true : null);
        scanner.onBackPressed();   // leaving asks to upload the codes, then shows them
        // Accepts the upload prompt that leaving raised. The list screen then opens, and the
        // server must come to hold the typed code.
        HistoryJobsTest.confirm();
        BatchScanResultActivity batch = AppSession.next(BatchScanResultActivity.class);
        ListView list = batch.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3 ? true : null);
        waitFor(() -> RetrofitCreateHelper.createApi(ScanPull.class).query("PART-B-2").blockingFirst().getObj().size() == 1 ? true : null);   // uploaded
        Toolbar bar = batch.findViewById(R.id.toolbar);
        // The mark action asks for text through the same input dialog, and the mark is applied to
        // every code in the batch.
        bar.getMenu().performIdentifierAction(R.id.action_mark, 0);
        type(batch, "pallet 4");
        // Both the camera-scanned code and the typed code get the mark as their stored
        // description.
        waitFor(() -> "pallet 4".equals(saved("PART-A-1").getDesc()) && "pallet 4".equals(saved("PART-B-2").getDesc()) ? true : null);
        // the server's copy is updated through the offline queue, after the local one
        waitFor(() -> "pallet 4".equals(RetrofitCreateHelper.createApi(ScanPull.class).query("6901234567892").blockingFirst().getObj().get(0).getMark()) ? true : null);
        bar.getMenu().performIdentifierAction(R.id.action_copy, 0);
        // The copy action opens a choice dialog whose options carry tags. Tag 0 is clicked, and
        // the clipboard then has to hold a total line and all three codes.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(0).performClick();   // "content"
        String copied = ((ClipboardManager) batch.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("总条码数: 3") && copied.contains("PART-A-1") && copied.contains("PART-B-2") && copied.contains("6901234567892"));
        bar.getMenu().performIdentifierAction(R.id.action_export, 0);
        // Export first asks for confirmation, then shows ExportingActivity while the file is
        // written.
        HistoryJobsTest.confirm();
        AppSession.next(ExportingActivity.class);
        // Polls with peek, which leaves the intent queued, until the next started activity is the
        // success screen, and only then builds it.
        ExportSuccessActivity done = HistoryJobsTest.later(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && ExportSuccessActivity.class.getName().equals(i.getComponent().getClassName()) ? AppSession.next(ExportSuccessActivity.class) : null;
        });
        // The success screen shows the exported file's name, which is resolved against the
        // exporter's directory and opened with jxl.
        jxl.Workbook book = jxl.Workbook.getWorkbook(new File(ExcelExporter.INSTANCE.exportDir(), ((TextView) done.findViewById(R.id.tv_file_name)).getText().toString()));
        java.util.Set<String> rows = new java.util.HashSet<>();
        // Row 0 is skipped as the header, and column 0 of each later row holds the code.
        // Collecting the codes into a set makes the check independent of row order.
        for (int r = 1; r < book.getSheet(0).getRows(); r++) rows.add(book.getSheet(0).getCell(0, r).getContents());
        book.close();
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("PART-A-1", "6901234567892", "PART-B-2")), rows);
    }

    /** Types the text into the KeyInputDailog the screen shows and confirms it. */
    static void type(androidx.fragment.app.FragmentActivity a, String text) throws Exception {
        // Waits until the dialog fragment with this tag, spelled as the app registers it, exists
        // and has built its AlertDialog.
        AlertDialog d = waitFor(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("KeyInputDailog");
            return f == null ? null : (AlertDialog) f.getDialog();
        });
        ((EditText) d.findViewById(android.R.id.edit)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void limitAllRepeatSetInSettingsRefusesACodeOfTheHistoryAndTheGunPanelShowsTheScans() throws Exception {
        HomeActivity home = home("13911000001");
        ScanSettingActivity settings = settings(home);
        // The repeat tip loads as on by default. It is awaited because the stored settings show up
        // asynchronously.
        waitFor(() -> ((Switch) settings.findViewById(R.id.swt_repeat)).isChecked() ? true : null);
        settings.findViewById(R.id.swt_limit_repeat_all).performClick();
        // The two repeat limits exclude each other: turning on the limit across all history turns
        // the current-batch limit off.
        assertFalse(((Switch) settings.findViewById(R.id.swt_limit_repeat_curr)).isChecked());
        settings.findViewById(R.id.swt_show_gun).performClick();   // the list panel under the camera
        // The single scan puts the code into this account's history before the continuous scanner
        // opens.
        assertEquals("OLD-1", scanOnce(home, "OLD-1"));
        waitFor(() -> saved("OLD-1"));
        FastScanActivity scanner = grid(home, 1, FastScanActivity.class);
        gap();
        scan(scanner, code("OLD-1", BarcodeFormat.QR_CODE));
        // With the all-history limit on, a code already in history is refused with this toast and
        // is not kept.
        assertEquals(scanner.getString(R.string.limit_all_repeat_scan), waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(0, scanner.getCodes().size());
        // A longer pause than gap(): 1.1 s of real time and 1.5 s of looper time before the next
        // frame is taken.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        scan(scanner, code("NEW-1", BarcodeFormat.QR_CODE));
        waitFor(() -> scanner.getCodes().size() == 1 ? true : null);
        com.taldeto.code.ui.view.ScanGunView gun = find(scanner.getWindow().getDecorView(), com.taldeto.code.ui.view.ScanGunView.class);
        // The panel sits 270 dp below the top, converted to pixels and rounded. At density 2, 270
        // × 2 + 0.5 = 540.5 truncates to 540; at density 1.5, 405.5 truncates to 405.
        assertEquals((int) (270 * scanner.getResources().getDisplayMetrics().density + 0.5f), ((ViewGroup.MarginLayoutParams) gun.getLayoutParams()).topMargin);
        // The panel's total text fills in asynchronously, so it is awaited until it is non-empty.
        assertEquals("1次", waitFor(() -> {
            String t = ((TextView) gun.findViewById(R.id.tv_total)).getText().toString();
            return t.isEmpty() ? null : t;
        }));
    }

    @Test
    public void queryWithServerSearchOnListsEachBatchTheCodeWasScannedIn() throws Exception {
        app.register("13911000002", PWD);
        // Reads the server-side user record to get the id under which the switch is stored.
        String userId = app.user("13911000002").get("userId").getAsString();
        // The config field is itself a JSON string nested inside the record, hence the doubly
        // escaped quotes. It is written before login so that login picks it up.
        app.server.put("users", userId, "{\"config\":\"{\\\"openRemoteSearch\\\":true}\"}");   // the account's search switch
        HomeActivity home = app.login("13911000002", PWD);
        scanOnce(home, "LOT-88");
        // Each single scan makes its own batch, so the server ends up with two rows for the same
        // code.
        scanOnce(home, "LOT-88");   // a second batch
        waitFor(() -> RetrofitCreateHelper.createApi(ScanPull.class).query("LOT-88").blockingFirst().getObj().size() == 2 ? true : null);
        // Grid item 9 opens the scanner in query mode.
        FastScanActivity query = grid(home, 9, FastScanActivity.class);
        gap();
        scan(query, code("LOT-99", BarcodeFormat.QR_CODE));   // not on the server nor here
        // A code found neither locally nor on the server gives the query error toast.
        assertEquals(query.getString(R.string.query_error), waitFor(ShadowToast::getTextOfLatestToast));
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        scan(query, code("LOT-88", BarcodeFormat.QR_CODE));
        // With server search on, a known code opens a list of every server row for it. Without the
        // switch, the later test shows the same item opening a single local result.
        QueryCodesActivity found = AppSession.next(QueryCodesActivity.class);
        RecyclerView rv = found.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        List<ScanCodeDto> rows = found.getIntent().getParcelableArrayListExtra("PARAM_CODES");
        // The two rows carry different batch uuids, one for each single scan.
        assertEquals(2, rows.stream().map(ScanCodeDto::getScanUuid).distinct().count());
    }

    @Test
    public void quickBatchTakesTheCodesScannedIntoItAndItsHistoryListsThem() throws Exception {
        HomeActivity home = HistoryJobsTest.login(app, "13911000003", true);
        HistoryJobsTest.clickItem(home, R.string.fast_scan_note);
        // The quick-batch screen is built through a controller, not AppSession.next, so the test
        // can later pause and resume it to refresh its list.
        ActivityController<FastPanActivity> c = Robolectric.buildActivity(FastPanActivity.class,
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        c.get().findViewById(R.id.tv_add).performClick();
        EditFastPanActivity edit = AppSession.next(EditFastPanActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("crate 12");
        edit.findViewById(R.id.tv_ok).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        // The batch just created is passed to the scanner inside the ScanConfig extra, and its
        // scan id identifies the batch.
        String batchId = ((ScanConfig) scanner.getIntent().getParcelableExtra("PARAM_SCAN_CONFIG")).getScanId();
        gap();
        scan(scanner, code("CR12-A", BarcodeFormat.QR_CODE));
        waitFor(() -> scanner.getCodes().size() == 1 ? true : null);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        scan(scanner, code("CR12-B", BarcodeFormat.QR_CODE));
        waitFor(() -> scanner.getCodes().size() == 2 ? true : null);
        // The stored code carries the batch's id, which shows it went into this batch.
        assertEquals(batchId, waitFor(() -> saved("CR12-B")).getScanId());
        // Pausing and resuming makes the list reload, and it should then show the one batch.
        c.pause().resume();   // back on the batch list
        ListView list = c.get().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        list.performItemClick(null, 0, 0);
        ScanHistoryActivity history = AppSession.next(ScanHistoryActivity.class);
        // The batch's history screen is opened with the batch uuid, and it lists both codes
        // scanned into it.
        assertEquals(batchId, history.getIntent().getStringExtra(ScanHistoryActivity.PARAM_SCAN_UUID));
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
    }

    @Test
    public void wifiItemRefusesOtherCodesAndShowsTheNetworkOfAWifiCode() throws Exception {
        // Grid item 8 opens a scanner that accepts only WiFi codes.
        FastScanActivity scanner = grid(home("13900000012"), 8, FastScanActivity.class);
        scan(scanner, code("just text", BarcodeFormat.QR_CODE));
        assertEquals(scanner.getString(R.string.not_wifi_code), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        // A WiFi code in the standard string form is parsed. The screen then shows its network
        // name and its password, the S and P fields.
        scan(scanner, code("WIFI:S:Office-5G;T:WPA;P:pa55word;;", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof WifiResultFragment);
        assertEquals("Office-5G", ((TextView) result.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("pa55word", ((TextView) result.findViewById(R.id.tv_wifi_pwd)).getText().toString());
    }

    @Test
    public void priceCompareScansABarcodeAndShowsTheGoodTheServerKnows() throws Exception {
        HomeActivity home = home("13900000013");
        // Puts a good carrying this barcode on the server first. isResult() must be true for the
        // add to have succeeded.
        assertTrue(RetrofitCreateHelper.createApi(AppGood.class).add(new GoodDto("", "Milk 1L", null, null, null, "6901234567892",
                null, "1L", 5.5, 4.0, false, null, null, true, null, null, null, 0)).blockingFirst().isResult());
        FastScanActivity scanner = grid(home, 4, FastScanActivity.class);
        scan(scanner, code("6901234567892", BarcodeFormat.EAN_13));
        // In this mode the scanner does not open a screen itself: it finishes and hands its result
        // back to Home.
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result intent to Home, which opens the price screen.
        shadowOf(home).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ShoppingPriceActivity price = AppSession.next(ShoppingPriceActivity.class);
        // The good's name is filled in after a server lookup, so the text is awaited until it is
        // non-empty.
        assertEquals("Milk 1L", waitFor(() -> {
            String name = ((TextView) price.findViewById(R.id.tv_name)).getText().toString();
            return name.isEmpty() ? null : name;
        }));
    }

    @Test
    public void contactItemShowsAContactCodeAndAddsItThroughTheContactsIntent() throws Exception {
        // Grid item 11 opens a scanner that accepts only contact codes.
        FastScanActivity scanner = grid(home("13900000014"), 11, FastScanActivity.class);
        scan(scanner, code("https://example.com", BarcodeFormat.QR_CODE));   // not a contact: refused
        assertEquals(scanner.getString(R.string.not_contact_code), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        // A MECARD contact code is accepted and shown with the contact result fragment.
        scan(scanner, code("MECARD:N:Wang Fang;TEL:13812345678;EMAIL:wf@example.com;;", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ContactResultFragment);
        result.findViewById(R.id.tv_add).performClick();
        // The add button starts the contacts insert-or-edit intent, with the name and phone taken
        // from the MECARD as extras.
        Intent insert = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("android.intent.action.INSERT_OR_EDIT", insert.getAction());
        assertEquals("Wang Fang", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13812345678", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void queryItemFindsWhereACodeWasScannedAndSaysWhenItWasNot() throws Exception {
        HomeActivity home = home("13900000015");
        home.findViewById(R.id.iv_scan).performClick();
        // Scans a code once from the centre button, so it is stored locally for the query below.
        scan(AppSession.next(FastScanActivity.class), code("LOT-77", BarcodeFormat.QR_CODE));
        AppSession.next(OneScanResultActivity.class);
        FastScanActivity query = grid(home, 9, FastScanActivity.class);
        scan(query, code("LOT-00", BarcodeFormat.QR_CODE));   // never scanned
        assertEquals(query.getString(R.string.query_error), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        scan(query, code("LOT-77", BarcodeFormat.QR_CODE));
        OneScanResultActivity found = AppSession.next(OneScanResultActivity.class);
        // Without server search, a known code opens the single result screen for the stored code.
        assertEquals("LOT-77", ((ScanCode) found.getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getCode());
    }

    @Test
    public void albumButtonDecodesTheCodeInAPickedImage() throws Exception {
        HomeActivity home = home("13900000016");
        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        // The IMAGE action opens the screen that decodes a picked file, and that screen
        // immediately starts an image picker.
        scanner.onActionClick(ScanView.ScanAction.IMAGE);
        ScanBarcodeFromFileActivity fromFile = AppSession.next(ScanBarcodeFromFileActivity.class);
        Intent picker = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A real PNG of a QR code is written to the cache directory and returned as the picker's
        // result, by file URI.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code("SHELF-B-12", BarcodeFormat.QR_CODE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fromFile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Button button = fromFile.findViewById(R.id.button_scan);
        // The scan button is enabled only once the picked image has loaded.
        waitFor(() -> button.isEnabled() ? true : null);
        button.performClick();
        assertTrue(fromFile.isFinishing());
        // The file screen finishes with the decoded result, which is passed back to the scanner.
        // The scanner then opens the result screen as if the code had been seen by the camera.
        shadowOf(scanner).receiveResult(fromFile.getIntent(), Activity.RESULT_OK, shadowOf(fromFile).getResultIntent());
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertEquals("SHELF-B-12", ((ScanCode) result.getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getCode());
    }

    @Test
    public void urlResultOpensTheBrowserChoiceAndItsNoteIsEditedAndKept() throws Exception {
        home("13900000018").findViewById(R.id.iv_scan).performClick();
        scan(AppSession.next(FastScanActivity.class), code("https://example.com/p/1", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof UrlResultFragment);
        waitFor(() -> saved("https://example.com/p/1"));
        // Browse starts a chooser whose wrapped intent carries the scanned address as its data.
        result.findViewById(R.id.tv_browse).performClick();
        Intent chooser = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Uri.parse("https://example.com/p/1"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // Tapping the note opens the shared input dialog. The confirmed text becomes the stored
        // description.
        result.findViewById(R.id.tv_desc).performClick();
        AlertDialog note = waitFor(() -> {
            DialogFragment f = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("KeyInputDailog");
            return f == null ? null : (AlertDialog) f.getDialog();
        });
        ((EditText) note.findViewById(android.R.id.edit)).setText("shelf 3, row 2");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls the stored row until its description matches.
        assertEquals("shelf 3, row 2", waitFor(() -> {
            ScanCode c = saved("https://example.com/p/1");
            return "shelf 3, row 2".equals(c.getDesc()) ? c.getDesc() : null;
        }));
    }

    @Test
    public void oneResultTakesAnImageRefusesAnEmptyPickAndIsDeletedHereAndOnTheServer() throws Exception {
        home("13910000001").findViewById(R.id.iv_scan).performClick();
        scan(AppSession.next(FastScanActivity.class), code("CRATE-9", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        waitFor(() -> saved("CRATE-9"));
        // Waits for the upload first, so the delete below has a server copy to remove.
        waitFor(() -> RetrofitCreateHelper.createApi(ScanPull.class).query("CRATE-9").blockingFirst().getObj().size() == 1 ? true : null);   // uploaded
        result.findViewById(R.id.iv_add_img).performClick();
        Intent picker = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The picker asks for any image type.
        assertEquals("image/*", picker.getType());
        // A result intent without data counts as a failed pick and only shows a toast.
        shadowOf(result).receiveResult(picker, Activity.RESULT_OK, new Intent());   // nothing picked
        assertEquals(result.getString(R.string.get_img_failed), waitFor(ShadowToast::getTextOfLatestToast));
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crate.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code("CRATE-9", BarcodeFormat.QR_CODE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(result).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the stored image path is non-empty, then checks that the file exists at that
        // path.
        String image = waitFor(() -> saved("CRATE-9").getImage() == null || saved("CRATE-9").getImage().isEmpty() ? null : saved("CRATE-9").getImage());
        assertTrue(new File(image).exists());
        // Once an image is attached, the screen switches to its has-image layout.
        waitFor(() -> result.findViewById(R.id.rl_has_image).getVisibility() == View.VISIBLE ? true : null);
        ((androidx.appcompat.widget.Toolbar) result.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete, 0);
        // Confirms the delete dialog, a MaterialDialog, through its positive action button.
        com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton((com.afollestad.materialdialogs.MaterialDialog)
                ShadowDialog.getLatestDialog(), com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        waitFor(() -> result.isFinishing() ? true : null);
        // After the screen finishes, the code is gone both from the local table and from the
        // server.
        assertEquals(null, saved("CRATE-9"));
        assertTrue(RetrofitCreateHelper.createApi(ScanPull.class).query("CRATE-9").blockingFirst().getObj().isEmpty());
    }

    /** Me tab → settings (MimeFragment's item 3); the tab's page is closed before anything idles on. */
    static ScanSettingActivity settings(HomeActivity home) throws Exception {
        AccountJobsTest.me(home, h -> {
            // Runs inside the me() callback while the Me tab is shown, and finds its MimeFragment
            // list.
            Fragment f = h.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof MimeFragment).findFirst().get();
            RecyclerView rv = f.requireView().findViewById(R.id.recyclerView);
            BaseRecyclerAdapter<?> a = (BaseRecyclerAdapter<?>) rv.getAdapter();
            rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 720, 5000);   // laid out without idling: the points icon's shake never lets the looper rest
            for (int i = 0; i < a.getItemCount(); i++)
                if (((MimeItem) a.getItem(i)).getId() == 3) rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        });
        return AppSession.next(ScanSettingActivity.class);
    }

    /** The code the single scan of this text opened its result with. */
    static String scanOnce(HomeActivity home, String text) throws Exception {
        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        // Waiting one gap lets the scanner load its stored settings before the frame arrives, so
        // the settings apply to it.
        gap();   // the scanner's stored settings load
        scan(scanner, code(text, BarcodeFormat.QR_CODE));
        // Returns the code carried by the result screen's scan object. After an intercept rule
        // this is the cut text, not the scanned text.
        return ((ScanCode) AppSession.next(OneScanResultActivity.class).getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getCode();
    }

    @Test
    public void scanSettingsPersistAndChangeTheNextScan() throws Exception {
        HomeActivity home = home("13910000002");
        ScanSettingActivity settings = settings(home);
        Switch repeat = settings.findViewById(R.id.swt_repeat);
        waitFor(() -> repeat.isChecked() ? true : null);   // the stored config shown: repeat tip on by default
        // Turns on copying of each result to the clipboard, which the scan at the end checks.
        settings.findViewById(R.id.swt_copy).performClick();
        repeat.performClick();   // tip off: both repeat limits go off with it
        assertFalse(((Switch) settings.findViewById(R.id.swt_limit_repeat_curr)).isChecked());
        // Each of these rows opens a picker list, and clicking an item stores the value at that
        // position.
        settings.findViewById(R.id.ll_scan_count).performClick();
        ((ListView) AppSession.next(ScanCountSetActivity.class).findViewById(R.id.listView)).performItemClick(null, 9, 9);   // "20"
        settings.findViewById(R.id.ll_scan_gap).performClick();
        ((ListView) AppSession.next(ScanGapTimeActivity.class).findViewById(R.id.listView)).performItemClick(null, 8, 8);   // "500"
        settings.findViewById(R.id.ll_scan_format).performClick();
        ListView formats = AppSession.next(ScanFormatActivity.class).findViewById(R.id.listView);
        // Clears every format except QR_CODE. Each row's checkbox comes from a view freshly
        // created by the adapter, so the click acts on the stored format list.
        for (int i = 0; i < formats.getAdapter().getCount(); i++)
            if (!"QR_CODE".equals(formats.getAdapter().getItem(i))) ((CheckBox) formats.getAdapter().getView(i, null, formats).findViewById(R.id.cb_format_on)).performClick();
        CheckBox qr = formats.getAdapter().getView(11, null, formats).findViewById(R.id.cb_format_on);
        assertEquals("QR_CODE", formats.getAdapter().getItem(11));
        qr.performClick();   // the last format left can't be cleared
        assertEquals(settings.getString(R.string.scan_format_keep_one), ShadowToast.getTextOfLatestToast());
        assertTrue(qr.isChecked());

        // Opening settings again shows the stored values. The MMKV reads below check the stored
        // count, gap and formats; the defaults given there apply only if a key is missing.
        ScanSettingActivity again = settings(home);
        waitFor(() -> ((Switch) again.findViewById(R.id.swt_copy)).isChecked() ? true : null);
        assertFalse(((Switch) again.findViewById(R.id.swt_repeat)).isChecked());
        assertEquals(20, MMKV.defaultMMKV().decodeInt("KEY_SCAN_COUNT", 10));
        assertEquals(500L, MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L));
        assertEquals(java.util.Collections.singleton("QR_CODE"), MMKV.defaultMMKV().decodeStringSet("KEY_SE_SCAN_FORMATS"));

        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        gap();
        // With only QR_CODE enabled, an EAN-13 frame decodes to nothing. scan() is not used here
        // because it requires exactly one result.
        assertEquals(0, find(scanner.getWindow().getDecorView(), BarcodeView.class).decodeFrame(code("6901234567892", BarcodeFormat.EAN_13)).size());
        scan(scanner, code("COPY-ME-1", BarcodeFormat.QR_CODE));
        AppSession.next(OneScanResultActivity.class);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy setting put the scanned code on the clipboard.
        assertEquals("COPY-ME-1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void scanRuleMadeInSettingsRefusesCodesItDoesNotMatch() throws Exception {
        HomeActivity home = home("13910000003");
        settings(home).findViewById(R.id.ll_scan_rule).performClick();
        ActivityController<ScanRulesActivity> rulesScreen = Robolectric.buildActivity(ScanRulesActivity.class,
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        ScanRulesActivity rules = rulesScreen.get();
        ((Toolbar) rules.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        EditScanRuleActivity edit = AppSession.next(EditScanRuleActivity.class);
        // Confirming with no rule name is refused with a toast, and the screen stays open.
        edit.findViewById(R.id.tv_ok).performClick();   // no name yet
        assertEquals(edit.getString(R.string.pls_input_rule_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Shelf codes");
        // Picks the contains match type for the rule.
        edit.findViewById(R.id.rb_like).performClick();
        ((EditText) edit.findViewById(R.id.et_content)).setText("KU-");   // contains (starts with, the default, would refuse SKU-7)
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        rulesScreen.pause().resume();   // back on the rules list
        ListView list = rules.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_rule_check)).performClick();   // tick it

        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        gap();
        scan(scanner, code("BOX-7", BarcodeFormat.QR_CODE));
        // A code that lacks the text is refused with a toast and never saved.
        assertEquals(scanner.getString(R.string.scan_rule_match_failed_pls_check), waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(null, saved("BOX-7"));
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // This code contains the rule's text, so it is accepted and opens its result.
        scan(scanner, code("SKU-7", BarcodeFormat.QR_CODE));
        assertEquals("SKU-7", ((ScanCode) AppSession.next(OneScanResultActivity.class).getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getCode());
    }

    @Test
    public void resultInterceptSetInSettingsCutsTheNextResult() throws Exception {
        HomeActivity home = home("13910000004");
        settings(home).findViewById(R.id.ll_scan_result).performClick();
        ResultInterceptsActivity intercepts = AppSession.next(ResultInterceptsActivity.class);
        ((Toolbar) intercepts.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        // The create action starts the intercept editor, which is built from that intent here.
        Intent toSet = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ResultInterceptSetActivity set = Robolectric.buildActivity(ResultInterceptSetActivity.class, toSet).setup().get();
        ((EditText) set.findViewById(R.id.et_start_char)).setText("ID:");
        ((Switch) set.findViewById(R.id.swt_start_include)).performClick();   // cut the start mark off
        ((EditText) set.findViewById(R.id.et_end_char)).setText("#");
        ((Switch) set.findViewById(R.id.swt_end_include)).performClick();
        set.findViewById(R.id.tv_ok).performClick();
        assertTrue(set.isFinishing());
        // The editor finishes with its result, which is handed back to the list screen. The list
        // then shows one intercept.
        shadowOf(intercepts).receiveResult(toSet, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        ListView list = intercepts.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);

        // Only the text between the start mark and the end mark is kept. The marks are dropped,
        // and so is everything after the end mark.
        assertEquals("778899", scanOnce(home, "ID:778899#LOT"));
        assertEquals("PLAIN-42", scanOnce(home, "PLAIN-42"));   // neither mark in it: kept whole
    }
}
