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

/** Camera scanning: codes made with ZXing go in through the scanner view's frame decoder. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    private static final String PWD = "secret123";
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** A new user (one phone per test) logged in at Home. */
    static HomeActivity home(String phone) throws Exception {
        app.register(phone, PWD);
        return app.login(phone, PWD);
    }

    /** The code as the app stored it in t_codes (read off the main thread, as Room wants). */
    static ScanCode saved(String code) throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> MyApp.database().scanCodeDao()
                .findByContent(UserManager.INSTANCE.getUserId(), code, "%" + code + "%").stream().findFirst().orElse(null)).get();
    }

    /** A real code image drawn by ZXing. */
    static Bitmap code(String text, BarcodeFormat format) throws Exception {
        int w = format == BarcodeFormat.QR_CODE ? 300 : 400, h = format == BarcodeFormat.QR_CODE ? 300 : 150;
        BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        return b;
    }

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
        Dialog nag = ShadowDialog.getLatestDialog();
        if (nag != null && nag.isShowing()) nag.dismiss(); // the random VIP prompt, closed as a user would
        assertEquals(1, find(scanner.getWindow().getDecorView(), BarcodeView.class).decodeFrame(frame).size());
    }

    @Test
    public void centreButtonScansOneCodeSavesShowsAndUploadsIt() throws Exception {
        HomeActivity home = home("13900000010");
        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        scan(scanner, code("BOX-2024-0001", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TextResultFragment);
        ScanCode saved = saved("BOX-2024-0001");
        assertTrue(saved.getContent().contains("\"BOX-2024-0001\""));
        assertNotNull(Executors.newSingleThreadExecutor().submit(() -> MyApp.database().scanNoteDao().getByUuid(saved.getScanId())).get());
        List<ScanCodeDto> onServer = waitFor(() -> {
            List<ScanCodeDto> l = RetrofitCreateHelper.createApi(ScanPull.class).query("BOX-2024-0001").blockingFirst().getObj();
            return l == null || l.isEmpty() ? null : l;
        });
        assertEquals(1, onServer.size());
    }

    /** Taps the home grid item with this HomeItem id and builds the screen it opens. */
    static <T extends Activity> T grid(HomeActivity home, int id, Class<T> type) throws Exception {
        Fragment f = home.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof HomeFragment).findFirst().get();
        return tap(f.requireView().findViewById(R.id.recyclerView), id, type);
    }

    /** Taps the list item whose data has this id and builds the screen it opens. */
    static <T extends Activity> T tap(RecyclerView rv, int id, Class<T> type) throws Exception {
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rv.getAdapter();
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if ((int) item.getClass().getMethod("getId").invoke(item) == id) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return AppSession.next(type);
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** Lets the scanner's gap between frames pass. */
    static void gap() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void continuousScanKeepsSeveralCodesWarnsOnARepeatAndOpensTheBatchResult() throws Exception {
        FastScanActivity scanner = grid(home("13900000011"), 1, FastScanActivity.class);
        scan(scanner, code("PART-A-1", BarcodeFormat.QR_CODE));
        waitFor(() -> scanner.getCodes().size() == 1 ? true : null);
        gap();
        scan(scanner, code("6901234567892", BarcodeFormat.EAN_13));
        waitFor(() -> scanner.getCodes().size() == 2 ? true : null);
        gap();
        scan(scanner, code("PART-A-1", BarcodeFormat.QR_CODE));   // the same code again: the repeat warning
        Dialog repeat = waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScanRepeatDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(repeat.isShowing());
        assertEquals(2, scanner.getCodes().size());
        repeat.dismiss();
        scanner.onActionClick(ScanView.ScanAction.RESULT);
        BatchScanResultActivity batch = AppSession.next(BatchScanResultActivity.class);
        ListView list = batch.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void wifiItemRefusesOtherCodesAndShowsTheNetworkOfAWifiCode() throws Exception {
        FastScanActivity scanner = grid(home("13900000012"), 8, FastScanActivity.class);
        scan(scanner, code("just text", BarcodeFormat.QR_CODE));
        assertEquals(scanner.getString(R.string.not_wifi_code), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        scan(scanner, code("WIFI:S:Office-5G;T:WPA;P:pa55word;;", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof WifiResultFragment);
        assertEquals("Office-5G", ((TextView) result.findViewById(R.id.tv_wifi_name)).getText().toString());
        assertEquals("pa55word", ((TextView) result.findViewById(R.id.tv_wifi_pwd)).getText().toString());
    }

    @Test
    public void priceCompareScansABarcodeAndShowsTheGoodTheServerKnows() throws Exception {
        HomeActivity home = home("13900000013");
        assertTrue(RetrofitCreateHelper.createApi(AppGood.class).add(new GoodDto("", "Milk 1L", null, null, null, "6901234567892",
                null, "1L", 5.5, 4.0, false, null, null, true, null, null, null, 0)).blockingFirst().isResult());
        FastScanActivity scanner = grid(home, 4, FastScanActivity.class);
        scan(scanner, code("6901234567892", BarcodeFormat.EAN_13));
        assertTrue(scanner.isFinishing());
        shadowOf(home).receiveResult(scanner.getIntent(), Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        ShoppingPriceActivity price = AppSession.next(ShoppingPriceActivity.class);
        assertEquals("Milk 1L", waitFor(() -> {
            String name = ((TextView) price.findViewById(R.id.tv_name)).getText().toString();
            return name.isEmpty() ? null : name;
        }));
    }

    @Test
    public void contactItemShowsAContactCodeAndAddsItThroughTheContactsIntent() throws Exception {
        FastScanActivity scanner = grid(home("13900000014"), 11, FastScanActivity.class);
        scan(scanner, code("https://example.com", BarcodeFormat.QR_CODE));   // not a contact: refused
        assertEquals(scanner.getString(R.string.not_contact_code), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        scan(scanner, code("MECARD:N:Wang Fang;TEL:13812345678;EMAIL:wf@example.com;;", BarcodeFormat.QR_CODE));
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertTrue(result.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof ContactResultFragment);
        result.findViewById(R.id.tv_add).performClick();
        Intent insert = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("android.intent.action.INSERT_OR_EDIT", insert.getAction());
        assertEquals("Wang Fang", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        assertEquals("13812345678", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void queryItemFindsWhereACodeWasScannedAndSaysWhenItWasNot() throws Exception {
        HomeActivity home = home("13900000015");
        home.findViewById(R.id.iv_scan).performClick();
        scan(AppSession.next(FastScanActivity.class), code("LOT-77", BarcodeFormat.QR_CODE));
        AppSession.next(OneScanResultActivity.class);
        FastScanActivity query = grid(home, 9, FastScanActivity.class);
        scan(query, code("LOT-00", BarcodeFormat.QR_CODE));   // never scanned
        assertEquals(query.getString(R.string.query_error), waitFor(ShadowToast::getTextOfLatestToast));
        gap();
        scan(query, code("LOT-77", BarcodeFormat.QR_CODE));
        OneScanResultActivity found = AppSession.next(OneScanResultActivity.class);
        assertEquals("LOT-77", ((ScanCode) found.getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getCode());
    }

    @Test
    public void albumButtonDecodesTheCodeInAPickedImage() throws Exception {
        HomeActivity home = home("13900000016");
        home.findViewById(R.id.iv_scan).performClick();
        FastScanActivity scanner = AppSession.next(FastScanActivity.class);
        scanner.onActionClick(ScanView.ScanAction.IMAGE);
        ScanBarcodeFromFileActivity fromFile = AppSession.next(ScanBarcodeFromFileActivity.class);
        Intent picker = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            code("SHELF-B-12", BarcodeFormat.QR_CODE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(fromFile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Button button = fromFile.findViewById(R.id.button_scan);
        waitFor(() -> button.isEnabled() ? true : null);
        button.performClick();
        assertTrue(fromFile.isFinishing());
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
        result.findViewById(R.id.tv_browse).performClick();
        Intent chooser = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Uri.parse("https://example.com/p/1"), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        result.findViewById(R.id.tv_desc).performClick();
        AlertDialog note = waitFor(() -> {
            DialogFragment f = (DialogFragment) result.getSupportFragmentManager().findFragmentByTag("KeyInputDailog");
            return f == null ? null : (AlertDialog) f.getDialog();
        });
        ((EditText) note.findViewById(android.R.id.edit)).setText("shelf 3, row 2");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("shelf 3, row 2", waitFor(() -> {
            ScanCode c = saved("https://example.com/p/1");
            return "shelf 3, row 2".equals(c.getDesc()) ? c.getDesc() : null;
        }));
    }
}
