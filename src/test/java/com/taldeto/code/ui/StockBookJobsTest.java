/*
 * Drives the app's stock-book screens end to end under Robolectric, one job per test: inbound,
 * outbound and stocktake notes, goods and batches, master data lists, and the stock views. Each
 * test registers and logs in with its own phone number and opens the dashboard through the
 * warehouse tab. It seeds records by calling the app's Retrofit APIs directly, then clicks through
 * the screens. Every screen a click starts is built by hand from the intent Robolectric recorded,
 * and picker results are passed back to the caller with receiveResult. Checks are made on toasts,
 * on view texts and on what the APIs return afterwards. One static AppSession is shared by all
 * tests; it is created before the first test and stopped after the last.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.api.AppSupplier;
import com.taldeto.code.net.api.AppWareHouse;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.net.dto.StorageNoteItemDto;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.StorageGoodVo;
import com.taldeto.code.net.vo.StorageNoteVo;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.KucunActivity;
import com.taldeto.code.ui.activity.NoteDetailActivity;
import com.taldeto.code.ui.activity.RukuAddActivity;
import com.taldeto.code.ui.activity.RukuNotesActivity;
import com.taldeto.code.ui.activity.StorageActivity;
import com.taldeto.code.ui.activity.StorageMoreActivity;
import com.taldeto.code.ui.activity.SupplierActivity;
import com.taldeto.code.ui.activity.GoodsActivity;
import com.taldeto.code.ui.activity.UnitsActivity;
import com.taldeto.code.ui.activity.WareHouseActivity;
import com.taldeto.code.ui.fragment.CustomerFunFragment;
import com.taldeto.code.ui.fragment.SettingFunFragment;
import com.taldeto.code.ui.fragment.WaHouseFragment;
import com.taldeto.code.ui.fragment.ZiliaoFunFragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import com.taldeto.code.net.api.AppBrand;
import com.taldeto.code.net.api.AppCustomer;
import com.taldeto.code.net.api.AppGoodCatalog;
import com.taldeto.code.net.api.AppProject;
import com.taldeto.code.net.api.AppUnit;
import com.taldeto.code.net.dto.BrandDto;
import com.taldeto.code.net.dto.GoodCatalogDto;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.dto.UnitDto;
import com.taldeto.code.ui.activity.BrandsActivity;
import com.taldeto.code.ui.activity.ChukuAddActivity;
import com.taldeto.code.ui.activity.ChukuNotesActivity;
import com.taldeto.code.ui.activity.CustomersActivity;
import com.taldeto.code.ui.activity.EditBrandActivity;
import com.taldeto.code.ui.activity.EditCustomerActivity;
import com.taldeto.code.ui.activity.EditGoodActivity;
import com.taldeto.code.ui.activity.EditGoodBatchActivity;
import com.taldeto.code.ui.activity.EditGoodCatalogActivity;
import com.taldeto.code.ui.activity.EditProjectActivity;
import com.taldeto.code.ui.activity.EditSupplierActivity;
import com.taldeto.code.ui.activity.EditUnitActivity;
import com.taldeto.code.ui.activity.EditWareHouseActivity;
import com.taldeto.code.ui.activity.GoodBatchActivity;
import com.taldeto.code.ui.activity.GoodCatalogActivity;
import com.taldeto.code.ui.activity.GoodDetailActivity;
import com.taldeto.code.ui.activity.KulistActivity;
import com.taldeto.code.ui.activity.PanAddActivity;
import com.taldeto.code.ui.activity.PanNoteActivity;
import com.taldeto.code.ui.activity.ProjectsActivity;
import com.taldeto.code.ui.activity.StorageScanActivity;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheetItemView;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import okhttp3.MultipartBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.time.Duration;

/** The old stock book (warehouse tab → "Old stock book"): dashboard, notes, goods, master data, stock. */
@RunWith(RobolectricTestRunner.class)
public class StockBookJobsTest {
    /**
     * Shared by every test. Each test registers a different phone number (…89 to …99), so the
     * accounts and their data do not collide.
     */
    private static AppSession app;

    /**
     * Runs once, before any test, so the session exists before any test calls register or login.
     */
    @BeforeClass
    public static void start() throws Exception {
        // The session is kept in a static field so the static helpers below can reach it.
        app = new AppSession();
    }

    /**
     * Runs once, after the last test.
     */
    @AfterClass
    public static void stop() {
        // Stops the session that start() created.
        app.stop();
    }

    // ---------- ways in ----------

    /** Registers and logs in, then opens the warehouse tab's "Old stock book": the dashboard. */
    private static ActivityController<StorageActivity> stockBook(String phone) throws Exception {
        // The account is registered first and then logged in with the same password; login returns
        // the home screen the tab switch below acts on.
        app.register(phone, "pw1234");
        // The returned HomeActivity is the screen whose tabs and fragments are searched next.
        HomeActivity home = app.login(phone, "pw1234");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // Runs the tab switch's fragment transaction now; without it the WaHouseFragment may not
        // be attached yet and the search below finds nothing.
        home.getSupportFragmentManager().executePendingTransactions();
        // The get() throws NoSuchElementException if no WaHouseFragment is attached, which fails
        // the test early.
        Fragment tab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WaHouseFragment).findFirst().get();
        ((Toolbar) tab.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_old_storage, 0);
        // The toolbar action started StorageActivity; nextCtl checks that it was that class and
        // builds it through setup().
        return nextCtl(StorageActivity.class);
    }

    /**
     * For tests that never pause or recreate the dashboard, so the controller is not needed.
     */
    private static StorageActivity openStockBook(String phone) throws Exception {
        return stockBook(phone).get();
    }

    /**
     * Taps whatever item comes first in the toolbar menu, whatever its id. The tests use this both
     * to open an editor from a list and to submit an editor.
     */
    private static void menu(Activity a) {
        // The screen must have a Toolbar with id toolbar, or this returns null and the next line
        // throws.
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // getItem(0) throws if the menu is empty.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
    }

    /** The list once it holds n rows, laid out so its rows can be clicked. */
    private static RecyclerView rows(View list, int n) throws Exception {
        // The cast fails if the id points at anything other than a RecyclerView.
        RecyclerView rv = (RecyclerView) list;
        // The lambda returns null until the adapter exists and holds exactly n items; that null is
        // how waitFor is told to keep polling.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n ? rv : null);
        // Ten rounds of idling the main looper with 20 ms sleeps in between, about 200 ms in all,
        // before the count is checked again.
        for (int i = 0; i < 10; i++) {
            // Idles the main looper so that any reply already queued is handled before the count
            // is checked again.
            idle(); // a screen that loads on create and on resume may still get its second answer
            // Real time passes between rounds, so replies that arrive off the main thread can be
            // queued in the meantime.
            Thread.sleep(20);
        }
        // The count is checked a second time, so a reload that replaced the first answer still
        // ends with n rows.
        waitFor(() -> rv.getAdapter().getItemCount() == n ? rv : null);
        // Measures at an exact 720 × 4000 pixels. The 4000-pixel height leaves room for every row
        // the tests expect to be bound at once.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Without this layout pass no view holders are bound, so findViewHolderForAdapterPosition
        // would return null and the callers would throw.
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

    /**
     * Returns the row's itemView once the list holds n rows and is laid out.
     */
    private static View row(View list, int n, int position) throws Exception {
        // Throws NullPointerException if position is not among the bound rows, for example when
        // position ≥ n.
        return rows(list, n).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes row [position] off to the right with a finger's touch events and waits for the list to let it go. */
    private static void swipeAway(RecyclerView rv, int position) {
        // The row must already be bound, so callers pass a list that went through rows().
        View item = rv.findViewHolderForAdapterPosition(position).itemView;
        // The touch starts 40 px from the left edge, at the row's vertical centre.
        float x = 40, y = item.getTop() + item.getHeight() / 2f;
        // Event times are built from uptimeMillis, the clock MotionEvent times are measured on.
        long t = SystemClock.uptimeMillis();
        // DOWN at x = 40 starts the gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten MOVE events 16 ms apart, each 60 px further right: x goes 100, 160, … 640 by t +
        // 160.
        for (int i = 1; i <= 10; i++) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + i * 60, y, 0));
        // UP lands at x = 640 at t + 176, one 16 ms step after the last move, so the release
        // follows a steady rightward fling.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + 600, y, 0));
        // Advances the paused main looper by a full second so the swipe's animation and the
        // adapter's removal both finish before the caller counts rows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Works only on TextViews. Another view type throws ClassCastException, and a missing id
     * throws NullPointerException.
     */
    private static String text(View v, int id) {
        // The CharSequence is turned into a String so it can be compared with equals and
        // assertEquals.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the picker the caller started, taps its row and hands the result back to the caller. */
    private static <T extends Activity> void pick(Activity caller, Class<T> type, int rows, int position) throws Exception {
        // Takes, and so uses up, the application's next started intent, waiting until one is
        // there.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Fails if the click opened a screen other than the expected picker.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the picker through create, start, resume and visible, so its list can load
        // before rows() waits for it.
        T picker = Robolectric.buildActivity(type, intent).setup().get();
        // rows is the number of entries the picker must show before position is tapped.
        row(picker.findViewById(R.id.recyclerView), rows, position).performClick();
        // The tap must have finished the picker; a result is only worth passing back from a screen
        // that closed itself.
        assertTrue(picker.isFinishing());
        // Feeds the picker's result code and data to the caller under the original intent, so the
        // caller handles it as the answer to its own request.
        shadowOf(caller).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns the text of the most recent toast, or null if none was shown. The waitFor lambdas
     * therefore compare with "literal".equals(toast()).
     */
    private static String toast() throws Exception {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Runs every main-looper task that is already due. Tasks posted with a delay need idleFor
     * instead, as in swipeAway.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------- seeding through the app's own API ----------

    private static final Gson GSON = new Gson();

    /**
     * The fourth argument is true and the third is "W" plus the id; depot("w91", "North") sends
     * "Ww91".
     */
    private static void depot(String id, String name) {
        // blockingFirst waits for the API's first reply; the add must report success or the test
        // stops here.
        assertTrue(RetrofitCreateHelper.createApi(AppWareHouse.class).add(new WareHouseDto(id, name, "W" + id, true)).blockingFirst().isResult());
    }

    /**
     * Builds the good through JSON, so only uuid, name, barcode and enable are given; Gson does
     * not set any other field.
     */
    private static void good(String id, String name, String barcode) {
        // The JSON is assembled by string concatenation. The test values are plain letters and
        // digits.
        GoodDto g = GSON.fromJson("{\"uuid\":\"" + id + "\",\"name\":\"" + name + "\",\"barcode\":\"" + barcode + "\",\"enable\":true}", GoodDto.class);
        // A barcode that is already in use makes the add fail this assertion.
        assertTrue(RetrofitCreateHelper.createApi(AppGood.class).add(g).blockingFirst().isResult());
    }

    /**
     * In the tests, type 0 notes are the ones counted as inbound and type 1 as outbound. Mode 2
     * feeds the verified stock and mode 0 the pending figure, as the stock-screen test's numbers
     * show.
     */
    private static void note(String id, int type, int mode, String wareId, String supplierId, StorageGoodVo... goods) {
        // The time is taken now, so every seeded note falls in the current month, as the
        // dashboard's monthly counts expect.
        StorageNoteVo n = new StorageNoteVo(id, supplierId, null, wareId, System.currentTimeMillis(), null, null, "", mode, type, Arrays.asList(goods));
        // The varargs become the note's goods lines in the order they are passed.
        assertTrue(RetrofitCreateHelper.createApi(AppStorageNote.class).add(n).blockingFirst().isResult());
    }

    // ---------- jobs ----------

    @Test
    public void dashboardShowsTotalsMonthlyCountsAndTopGoods() throws Exception {
        // The controller is kept so the dashboard can be paused and resumed later to make it
        // reload.
        ActivityController<StorageActivity> ctl = stockBook("13900000091");
        StorageActivity book = ctl.get();
        // The dashboard's figures live in this container.
        View page = book.findViewById(R.id.fl_wh2_container);
        // Waits for the first load to show a total of "0" before seeding. Without this the later
        // wait for "2" could match the first load instead of the reload.
        waitFor(() -> "0".equals(text(page, R.id.tv_total)) ? page : null);

        // Seeding happens after the first load, so only the resumed screen can show these records.
        depot("w91", "North");
        good("g91a", "Bolt", "9101");
        good("g91b", "Nut", "9102");
        // Inbound note: Bolt 8 and Nut 2, in mode 2.
        note("n91a", 0, 2, "w91", null, new StorageGoodVo("l1", "g91a", 8, null), new StorageGoodVo("l2", "g91b", 2, null));
        // Outbound note: Bolt 4, in mode 0.
        note("n91b", 1, 0, "w91", null, new StorageGoodVo("l3", "g91a", 4, null));
        // Pausing and resuming is what makes the dashboard fetch again; the data changed behind
        // its back.
        ctl.pause().resume();
        // ctl.get() returns the same StorageActivity instance, now resumed.
        StorageActivity again = ctl.get();
        View page2 = again.findViewById(R.id.fl_wh2_container);
        // The total reaches 2 once the reload lands.
        waitFor(() -> "2".equals(text(page2, R.id.tv_total)) ? page2 : null);
        // One inbound note this month, formatted through the app's own string resource.
        assertEquals(again.getString(R.string.curr_month_ruku, 1), text(page2, R.id.tv_month_ruku));
        // One outbound note this month.
        assertEquals(again.getString(R.string.curr_month_chuku, 1), text(page2, R.id.tv_month_chuku));
        // Bolt is in both notes (8 in, 4 out) and Nut only once (2 in), and the top-goods list
        // must show Bolt in its first row.
        View top = row(page2.findViewById(R.id.recyclerView), 2, 0);
        // contains() is used because the row may show more than the bare name.
        assertTrue(((TextView) top.findViewById(R.id.tv_name)).getText().toString().contains("Bolt"));
    }

    @Test
    public void moreScreenShowsItsFourTabsAndTheirShortcuts() throws Exception {
        // The helper drops the controller; this test never needs to resume the dashboard.
        StorageActivity book = openStockBook("13900000092");
        book.findViewById(R.id.iv_more).performClick();
        // The more screen opened from the dashboard's more icon.
        StorageMoreActivity more = AppSession.next(StorageMoreActivity.class);
        more.findViewById(R.id.tv_kucha).performClick();
        // getNextStartedActivity uses up the intent, so each later check sees only the next screen
        // started.
        assertEquals(KucunActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // The tab clicks switch the visible fragment; idle() lets that transaction run before
        // visible() looks.
        more.findViewById(R.id.tv_customer).performClick();
        idle();
        // The customer tab must now show CustomerFunFragment.
        assertTrue(visible(more) instanceof CustomerFunFragment);
        // The shortcut is found inside the fragment that is visible now.
        visible(more).requireView().findViewById(R.id.tv_supplier).performClick();
        assertEquals(SupplierActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // Switches to the second tab.
        more.findViewById(R.id.tv_ziliao).performClick();
        idle();
        // The ZiliaoFunFragment must be the one showing.
        assertTrue(visible(more) instanceof ZiliaoFunFragment);
        visible(more).requireView().findViewById(R.id.tv_unit).performClick();
        // The unit shortcut must start UnitsActivity.
        assertEquals(UnitsActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        // The settings tab has no shortcut checked, only its fragment.
        more.findViewById(R.id.tv_setting).performClick();
        idle();
        // The settings tab must show SettingFunFragment.
        assertTrue(visible(more) instanceof SettingFunFragment);
    }

    @Test
    public void goodsScannedIntoAnInboundNoteArriveWithTheirCounts() throws Exception {
        // Goods are seeded after the dashboard opens; the scanner looks them up by barcode later.
        StorageActivity book = openStockBook("13900000089");
        good("g99a", "Bolt", "9901");
        good("g99b", "Nut", "9902");
        book.findViewById(R.id.tv_ruku).performClick();
        // The inbound notes list.
        RukuNotesActivity notes = AppSession.next(RukuNotesActivity.class);
        menu(notes);
        // menu() on the notes list opens the add screen.
        RukuAddActivity add = AppSession.next(RukuAddActivity.class);
        add.findViewById(R.id.tv_scan).performClick();
        // The add screen's request is kept here because its intent is needed later to return the
        // scanner's result.
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        // The scanner screen started by the scan click.
        StorageScanActivity scanner = AppSession.next(StorageScanActivity.class);
        // The expected running sum of counts after each code. The second 9901 raises the sum to 3
        // by counting on its existing line, and the unknown 9999 leaves it at 3.
        int[] counted = {1, 2, 3, 3};
        // 9901 and 9902 are the seeded barcodes. 9999 matches no good.
        String[] codes = {"9901", "9902", "9901", "9999"};
        for (int i = 0; i < codes.length; i++) {
            Thread.sleep(1100); // the screen takes one code a second, the decoder one frame per gap of the app's clock
            // Moves the paused main looper on by 1.5 s, so its clock also allows the next frame
            // and code.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // The barcode drawn in CODE_128 is handed to the scanner as a camera frame would be.
            ScannerJobsTest.scan(scanner, ScannerJobsTest.code(codes[i], BarcodeFormat.CODE_128));
            // Copied into a local so the lambda captures the value for this round.
            int n = counted[i];
            // Sums the count of every scanned entry and waits until it equals the expected value
            // for this round.
            waitFor(() -> scanner.getCodes().stream().mapToInt(c -> c.getCount()).sum() == n ? true : null);
        }
        // The unknown code must produce this exact toast text.
        assertEquals("没有找到商品", waitFor(() -> "没有找到商品".equals(toast()) ? toast() : null));
        // Leaving the scanner asks for confirmation, which clickDialogOk accepts.
        scanner.onBackPressed();
        // Accepts the confirmation dialog the back press opened.
        clickDialogOk();
        // The scanner's result is handed to the add screen as the answer to the request saved
        // above.
        shadowOf(add).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Two lines, one for Bolt and one for Nut, because the repeated 9901 did not make a new
        // line.
        RecyclerView lines = rows(add.findViewById(R.id.recyclerView), 2);
        // Checks the line count once more, after rows() has laid out the list.
        assertEquals(2, lines.getAdapter().getItemCount());
    }

    /**
     * Returns the first fragment that is visible.
     */
    private static Fragment visible(androidx.fragment.app.FragmentActivity a) {
        // orElse(null) makes an empty result fail the instanceof assertions instead of throwing.
        return a.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).findFirst().orElse(null);
    }

    @Test
    public void inboundNoteWithPickedGoodsAndImageIsVerifiedIntoStockAndUnverified() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000093");
        depot("w93", "Main");
        good("g93a", "Bolt", "9301");
        good("g93b", "Nut", "9302");
        supplier("s93", "Acme");
        // The project is seeded through its API with Gson, giving uuid, name, projectNo and
        // enable.
        assertTrue(api(AppProject.class).add(GSON.fromJson("{\"uuid\":\"p93\",\"name\":\"Bridge\",\"projectNo\":\"P1\",\"enable\":true}", ProjectDto.class)).blockingFirst().isResult());

        book.findViewById(R.id.tv_ruku).performClick();
        RukuNotesActivity notes = AppSession.next(RukuNotesActivity.class);
        menu(notes);
        RukuAddActivity add = AppSession.next(RukuAddActivity.class);
        // Saving with no supplier chosen must be refused with a toast.
        add.findViewById(R.id.btn_add).performClick();
        // The refusal must use the supplier message.
        assertEquals(add.getString(R.string.pls_select_supplier), toast());
        // Supplier, warehouse and project are each chosen from a one-row picker.
        add.findViewById(R.id.ll_supplier).performClick();
        // The single supplier row is picked and handed back.
        pick(add, SupplierActivity.class, 1, 0);
        add.findViewById(R.id.ll_cangku).performClick();
        pick(add, WareHouseActivity.class, 1, 0);
        add.findViewById(R.id.ll_project).performClick();
        pick(add, ProjectsActivity.class, 1, 0);
        // With the header filled in but no goods, saving is refused again, this time with the
        // goods message.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(add.getString(R.string.pls_select_good), toast());
        // a good picked and swiped away again is not saved with the note (the count below stays 4)
        add.findViewById(R.id.tv_select).performClick();
        // The picker lists both seeded goods. Position 1 is picked here and removed again by the
        // swipe.
        pick(add, GoodsActivity.class, 2, 1);
        // After the swipe one line is left; the later row counts of 2 show it was removed.
        swipeAway(rows(add.findViewById(R.id.recyclerView), 1), 0);
        add.findViewById(R.id.tv_select).performClick();
        // The good at position 0 is picked.
        pick(add, GoodsActivity.class, 2, 0);
        add.findViewById(R.id.tv_select).performClick();
        // The good at position 1 is picked again, giving two lines.
        pick(add, GoodsActivity.class, 2, 1);
        // The first line of the two is the one whose quantity is raised.
        View first = row(add.findViewById(R.id.recyclerView), 2, 0);
        first.findViewById(R.id.tv_wh2_plus).performClick();
        // Two plus taps take the first line from 1 to 3. Together with 1 on the second line, the
        // note totals 4.
        first.findViewById(R.id.tv_wh2_plus).performClick();
        // Attaches an 8×8 PNG through the image picker.
        pickImage(add, R.id.iv_add_img);
        ((EditText) add.findViewById(R.id.et_comment)).setText("first load");
        // Saved as a draft. The later verify step is what moves it into stock.
        add.findViewById(R.id.btn_draft).performClick();
        // The add screen closes itself once the save succeeds.
        waitFor(() -> add.isFinishing() ? add : null);
        // The toast must report a successful add.
        assertEquals(add.getString(R.string.new_add_success), toast());
        // The API is queried directly for the newest notes in the list; the first one must carry
        // the total of 4.
        StorageNoteItemDto listed = api(AppStorageNote.class).pull(0, 0, 0, 20).blockingFirst().getObj().get(0);
        // 3 + 1 = 4 units across the two lines.
        assertEquals(4, listed.getCount());

        // The notes list shows one row; tapping it opens the detail.
        row(notes.findViewById(R.id.recyclerView), 1, 0).performClick();
        NoteDetailActivity detail = AppSession.next(NoteDetailActivity.class);
        View d = detail.getWindow().getDecorView();
        // Waits for the detail to load; the supplier name appears once the note is fetched.
        waitFor(() -> text(d, R.id.tv_supplier).equals("Acme") ? detail : null);
        // The count uses the same 4.
        assertEquals(detail.getString(R.string.number_shuff, 4), text(d, R.id.tv_count));
        assertEquals("Bridge", text(d, R.id.tv_project));
        // The uploaded image must have been stored with the note.
        assertTrue(!api(AppStorageNote.class).get(listed.getUuid()).blockingFirst().getObj().getImage().isEmpty());
        // Verifying asks for confirmation, which clickDialogOk accepts.
        detail.findViewById(R.id.btn_verify).performClick();
        clickDialogOk();
        // The detail closes itself when the verify succeeds.
        waitFor(() -> detail.isFinishing() ? detail : null);
        assertEquals(detail.getString(R.string.verify_success), toast());
        // After verifying, the good with barcode 9301 holds 3 in stock, the quantity raised on the
        // first line.
        assertEquals(Integer.valueOf(3), api(AppGood.class).getGood("9301").blockingFirst().getObj().getKucunNum());

        // Reopening the note shows the same button, now labelled for unverify.
        row(notes.findViewById(R.id.recyclerView), 1, 0).performClick();
        NoteDetailActivity again = AppSession.next(NoteDetailActivity.class);
        // Waits until the button's label shows the note is verified.
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.btn_verify).equals(again.getString(R.string.un_verify)) ? again : null);
        // Tapping it again undoes the verify, after confirmation.
        again.findViewById(R.id.btn_verify).performClick();
        clickDialogOk();
        waitFor(() -> again.isFinishing() ? again : null);
        // Unverifying takes the 3 back out of stock, leaving 0.
        assertEquals(Integer.valueOf(0), api(AppGood.class).getGood("9301").blockingFirst().getObj().getKucunNum());
    }

    @Test
    public void noteDetailEditsCopiesAndDeletesAnInboundNote() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000094");
        depot("w94", "Main");
        good("g94", "Bolt", "9401");
        supplier("s94", "Acme");
        // One inbound note with 5 of the seeded good, in mode 0.
        note("n94", 0, 0, "w94", "s94", new StorageGoodVo("l1", "g94", 5, null));
        book.findViewById(R.id.tv_ruku).performClick();
        // The inbound notes list, which must show the seeded note.
        RukuNotesActivity notes = AppSession.next(RukuNotesActivity.class);

        // openDetail waits until the note's number is filled in.
        NoteDetailActivity detail = openDetail(notes, 1, 0);
        // The second item of the detail's bottom sheet opens the editor.
        sheet(detail, 1);
        // turned while editing, the editor stays on the note
        RukuAddActivity edit = nextCtl(RukuAddActivity.class).recreate().get();
        // After the rebuild the title must still show the update mode.
        assertEquals(edit.getString(R.string.update_ruku_note), text(edit.getWindow().getDecorView(), R.id.tv_title));
        // One minus tap takes the line from 5 to 4.
        row(edit.findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.tv_wh2_minus).performClick();
        // Saving the edit closes the editor.
        edit.findViewById(R.id.btn_add).performClick();
        waitFor(() -> edit.isFinishing() ? edit : null);
        assertEquals(edit.getString(R.string.update_success), toast());
        // The stored note's first goods line now holds 4.
        assertEquals(4, api(AppStorageNote.class).get("n94").blockingFirst().getObj().getNoteGoods().get(0).getNumber());

        // The detail is opened again from the notes list.
        detail = openDetail(notes, 1, 0);
        // The third sheet item opens the add screen as a copy of the note.
        sheet(detail, 2);
        // The copy's add screen.
        RukuAddActivity copy = AppSession.next(RukuAddActivity.class);
        // Saved unchanged, the copy becomes a new note.
        copy.findViewById(R.id.btn_add).performClick();
        waitFor(() -> copy.isFinishing() ? copy : null);
        assertEquals(copy.getString(R.string.new_add_success), toast());
        // The notes list now holds the original and the copy, two rows.
        rows(notes.findViewById(R.id.recyclerView), 2);

        // Opens the first of the two notes.
        NoteDetailActivity gone = openDetail(notes, 2, 0);
        // The first sheet item deletes after confirmation.
        sheet(gone, 0);
        clickDialogOk();
        // The detail closes itself when the delete succeeds.
        waitFor(() -> gone.isFinishing() ? gone : null);
        assertEquals(gone.getString(R.string.delete_success), toast());
        // One note is left.
        rows(notes.findViewById(R.id.recyclerView), 1);
    }

    @Test
    public void outboundNotePastTheStockIsRefusedWithTheServersMessage() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000095");
        depot("w95", "Main");
        good("g95", "Bolt", "9501");
        customer("c95", "Bob");
        // 2 Bolts are put into verified stock, the ceiling for the outbound note below.
        note("n95", 0, 2, "w95", null, new StorageGoodVo("l1", "g95", 2, null));

        book.findViewById(R.id.tv_chuku).performClick();
        // The outbound notes list.
        ChukuNotesActivity notes = AppSession.next(ChukuNotesActivity.class);
        menu(notes);
        // The outbound add screen.
        ChukuAddActivity add = AppSession.next(ChukuAddActivity.class);
        // Saving with no customer chosen must be refused with a toast.
        add.findViewById(R.id.btn_add).performClick();
        // The refusal must use the customer message.
        assertEquals(add.getString(R.string.pls_select_customer), toast());
        add.findViewById(R.id.ll_customer).performClick();
        // The single customer row is picked.
        pick(add, CustomersActivity.class, 1, 0);
        add.findViewById(R.id.ll_cangku).performClick();
        // The single warehouse row is picked.
        pick(add, WareHouseActivity.class, 1, 0);
        // a good picked and swiped away, then picked again, is listed once with quantity 1
        add.findViewById(R.id.tv_select).performClick();
        // With only one good, the picker has one row.
        pick(add, GoodsActivity.class, 1, 0);
        // The swipe removes the line again.
        swipeAway(rows(add.findViewById(R.id.recyclerView), 1), 0);
        add.findViewById(R.id.tv_select).performClick();
        // The same good is picked a second time.
        pick(add, GoodsActivity.class, 1, 0);
        View line = row(add.findViewById(R.id.recyclerView), 1, 0);
        // The re-picked good starts at 1; no quantity is left over from the removed line.
        assertEquals("1", text(line, R.id.tv_num));
        line.findViewById(R.id.tv_wh2_plus).performClick();
        // Two plus taps take the line to 3, one more than the 2 in stock.
        line.findViewById(R.id.tv_wh2_plus).performClick();
        add.findViewById(R.id.btn_add).performClick();
        // The server refuses the save, and its message is shown as a toast.
        waitFor(() -> "库存不足".equals(toast()) ? add : null);
        // After the refusal the editor stays open, so the quantity can be fixed.
        assertTrue(!add.isFinishing());

        // One minus tap brings the line back to 2, exactly the stock.
        row(add.findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.tv_wh2_minus).performClick();
        add.findViewById(R.id.btn_add).performClick();
        // The editor closes once the save goes through.
        waitFor(() -> add.isFinishing() ? add : null);
        // The new note is the only row in the outbound list.
        NoteDetailActivity detail = openDetail(notes, 1, 0);
        // The detail shows the picked customer.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_customer).equals("Bob") ? detail : null);
        // 2 in minus 2 out leaves 0 for barcode 9501.
        assertEquals(Integer.valueOf(0), api(AppGood.class).getGood("9501").blockingFirst().getObj().getKucunNum());
        // turned while editing, the editor stays on the note
        sheet(detail, 1);
        // The editor opened from the sheet is rebuilt as after a configuration change.
        ChukuAddActivity edit = nextCtl(ChukuAddActivity.class).recreate().get();
        // After the rebuild it must still be editing the note.
        assertEquals(edit.getString(R.string.update_chuku_note), text(edit.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void stocktakeNoteIsAddedListedReopenedAndDeleted() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000096");
        depot("w96", "Main");
        good("g96a", "Bolt", "9601");
        good("g96b", "Nut", "9602");
        book.findViewById(R.id.tv_pan).performClick();
        // The stocktake notes list.
        PanNoteActivity notes = AppSession.next(PanNoteActivity.class);
        menu(notes);
        // The stocktake add screen.
        PanAddActivity add = AppSession.next(PanAddActivity.class);
        // Choosing goods before a warehouse is refused.
        add.findViewById(R.id.tv_select).performClick();
        // The refusal must use the warehouse message.
        assertEquals(add.getString(R.string.pls_select_cangku), toast());
        add.findViewById(R.id.ll_cangku).performClick();
        // The single warehouse row is picked.
        pick(add, WareHouseActivity.class, 1, 0);
        // a good picked and swiped away, then picked again, is listed with quantity 1
        add.findViewById(R.id.tv_select).performClick();
        // Position 0 is picked and then swiped away.
        pick(add, GoodsActivity.class, 2, 0);
        // The swipe removes the only line.
        swipeAway(rows(add.findViewById(R.id.recyclerView), 1), 0);
        add.findViewById(R.id.tv_select).performClick();
        // Position 0 is picked again, so the first line starts at 1.
        pick(add, GoodsActivity.class, 2, 0);
        add.findViewById(R.id.tv_select).performClick();
        // Position 1 is added as a second line.
        pick(add, GoodsActivity.class, 2, 1);
        // The first of the two lines shows 1.
        assertEquals("1", text(row(add.findViewById(R.id.recyclerView), 2, 0), R.id.tv_num));
        // Saved as a draft.
        add.findViewById(R.id.btn_draft).performClick();
        // The add screen closes itself once the save succeeds.
        waitFor(() -> add.isFinishing() ? add : null);
        assertEquals(add.getString(R.string.new_add_success), toast());

        // Tapping a stocktake note opens its editor straight away rather than a detail screen.
        row(notes.findViewById(R.id.recyclerView), 1, 0).performClick();
        // turned while editing, the editor stays on the note
        PanAddActivity open = nextCtl(PanAddActivity.class).recreate().get();
        // After the rebuild the title must show the update mode.
        assertEquals(open.getString(R.string.update_pan_note), text(open.getWindow().getDecorView(), R.id.tv_title));
        // Both lines come back in the reopened note.
        rows(open.findViewById(R.id.recyclerView), 2);
        // The first sheet item deletes the note after confirmation.
        sheet(open, 0);
        clickDialogOk();
        // The editor closes itself when the delete succeeds.
        waitFor(() -> open.isFinishing() ? open : null);
        assertEquals(open.getString(R.string.delete_success), toast());
        // With first argument 2 the API now returns no notes.
        assertTrue(api(AppStorageNote.class).pull(2, 0, 0, 10).blockingFirst().getObj().isEmpty());
    }

    @Test
    public void goodIsAddedWithImageShownInDetailEditedAndItsBarcodeKeptUnique() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000097");
        // The seeded good takes barcode 9701, so the first save of the new good collides with it.
        good("g97", "Bolt", "9701");
        // A catalog, a unit and a brand are seeded so each picker below has one row.
        assertTrue(api(AppGoodCatalog.class).add(GSON.fromJson("{\"uuid\":\"k97\",\"name\":\"Metal\"}", GoodCatalogDto.class)).blockingFirst().isResult());
        assertTrue(api(AppUnit.class).add(GSON.fromJson("{\"uuid\":\"u97\",\"name\":\"Box\"}", UnitDto.class)).blockingFirst().isResult());
        assertTrue(api(AppBrand.class).add(GSON.fromJson("{\"uuid\":\"b97\",\"name\":\"Acme\"}", BrandDto.class)).blockingFirst().isResult());
        book.findViewById(R.id.tv_goods).performClick();
        // The controller is kept so the list can be resumed after the add.
        ActivityController<GoodsActivity> goods = nextCtl(GoodsActivity.class);
        // The list shows the single seeded good before anything is added.
        rows(goods.get().findViewById(R.id.recyclerView), 1);
        menu(goods.get());
        EditGoodActivity add = AppSession.next(EditGoodActivity.class);
        // Saving with an empty name is refused with a toast.
        menu(add);
        assertEquals(add.getString(R.string.pls_input_good_name), toast());
        ((EditText) add.findViewById(R.id.et_name)).setText("Nut");
        ((EditText) add.findViewById(R.id.et_code)).setText("9701");
        add.findViewById(R.id.ll_catalog).performClick();
        // Catalog, unit and brand are each picked from one row.
        pick(add, GoodCatalogActivity.class, 1, 0);
        add.findViewById(R.id.ll_unit).performClick();
        pick(add, UnitsActivity.class, 1, 0);
        add.findViewById(R.id.ll_brand).performClick();
        pick(add, BrandsActivity.class, 1, 0);
        pickImage(add, R.id.iv_add_img);
        // The first full save hits the duplicate barcode and the editor stays open.
        menu(add);
        // Waits for the toast the server sends for the duplicate barcode.
        waitFor(() -> "条码已存在".equals(toast()) ? add : null);
        ((EditText) add.findViewById(R.id.et_code)).setText("9702");
        menu(add);
        // The editor closes once the save succeeds.
        waitFor(() -> add.isFinishing() ? add : null);
        // The new good is looked up by its barcode 9702.
        GoodDto nut = api(AppGood.class).getGood("9702").blockingFirst().getObj();
        // The stored good must carry the uploaded image.
        assertTrue(!nut.getImage().isEmpty());
        // The three picked names must be stored on the good.
        assertEquals(Arrays.asList("Metal", "Box", "Acme"), Arrays.asList(nut.getCatalog().getName(), nut.getUnit().getName(), nut.getBrand().getName()));

        // Resuming reloads the list, which now has the new good at position 1.
        goods.pause().resume();
        View nutRow = row(goods.get().findViewById(R.id.recyclerView), 2, 1);
        // The second row is the new good.
        assertEquals("Nut", text(nutRow, R.id.tv_name));
        nutRow.performClick();
        // Its detail screen.
        GoodDetailActivity detail = AppSession.next(GoodDetailActivity.class);
        // The detail must show barcode 9702.
        assertEquals("9702", text(detail.getWindow().getDecorView(), R.id.tv_code));
        // The edit action is chosen by its id rather than its position.
        menuItem(detail, R.id.action_edit);
        EditGoodActivity edit = AppSession.next(EditGoodActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Hex nut");
        menu(edit);
        waitFor(() -> edit.isFinishing() ? edit : null);
        // The rename is stored under the same barcode.
        assertEquals("Hex nut", api(AppGood.class).getGood("9702").blockingFirst().getObj().getName());
    }

    @Test
    public void masterDataListsAddEditAndDeleteTheirEntries() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000098");
        // Each call passes field ids and texts in pairs, with the name field first, since crud
        // compares fields[1] with the row's name.
        crud(book, R.id.tv_cangku, WareHouseActivity.class, EditWareHouseActivity.class, R.string.pls_input_warehouse_name, R.id.et_name, "North", R.id.et_no, "N1");
        crud(book, R.id.tv_project, ProjectsActivity.class, EditProjectActivity.class, R.string.pls_input_project_name, R.id.et_name, "Bridge", R.id.et_no, "P1");
        crud(book, R.id.tv_customer, CustomersActivity.class, EditCustomerActivity.class, R.string.pls_input_customer_name, R.id.et_name, "Bob", R.id.et_contact_phone, "555");
        // The empty-name message ids are passed as the screens use them; the supplier editor is
        // checked against the customer message.
        crud(book, R.id.tv_supplier, SupplierActivity.class, EditSupplierActivity.class, R.string.pls_input_customer_name, R.id.et_name, "Acme", R.id.et_contact_phone, "777");
        book.findViewById(R.id.iv_more).performClick();
        StorageMoreActivity more = AppSession.next(StorageMoreActivity.class);
        more.findViewById(R.id.tv_ziliao).performClick();
        idle();
        // The unit, brand and catalog shortcuts live on a tab of the more screen, so the
        // fragment's view is passed instead of an activity.
        crud(visible(more).requireView(), R.id.tv_unit, UnitsActivity.class, EditUnitActivity.class, R.string.pls_input_unit_name, R.id.et_name, "Box");
        // The brand editor is checked against the unit message, as its empty-name toast uses it.
        crud(visible(more).requireView(), R.id.tv_brand, BrandsActivity.class, EditBrandActivity.class, R.string.pls_input_unit_name, R.id.et_name, "Acme", R.id.et_comment, "tools");
        // The catalog shortcut, with name and number fields.
        crud(visible(more).requireView(), R.id.tv_catalog, GoodCatalogActivity.class, EditGoodCatalogActivity.class, R.string.pls_input_catalog_name, R.id.et_name, "Metal", R.id.et_no, "C1");
    }

    /** From the shortcut: add (after the empty-name message), show, rename, delete one entry. */
    private static void crud(Object from, int shortcut, Class<? extends Activity> list, Class<? extends Activity> editor, int emptyMsg, Object... fields) throws Exception {
        (from instanceof Activity ? ((Activity) from).findViewById(shortcut) : ((View) from).findViewById(shortcut)).performClick();
        // The controller is kept so the list can be resumed to reload after each change.
        ActivityController<? extends Activity> ctl = nextCtl(list);
        // The list screen, used for its rows and its toolbar.
        Activity l = ctl.get();
        // The first toolbar item opens the editor.
        menu(l);
        Activity add = AppSession.next(editor);
        // The first save, with nothing typed, must show emptyMsg.
        menu(add);
        assertEquals(add.getString(emptyMsg), toast());
        // Fills the fields two at a time from the varargs: an Integer id, then the String to type.
        // An odd-length array throws at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) ((EditText) add.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        // The second save sends the filled-in fields.
        menu(add);
        waitFor(() -> add.isFinishing() ? add : null);
        // The toast must report a successful add.
        assertEquals(add.getString(R.string.new_add_success), toast());
        // The list only shows the new entry after a resume reloads it.
        ctl.pause().resume();
        View item = row(l.findViewById(R.id.recyclerView), 1, 0);
        // The row shows the name from the first pair.
        assertEquals(fields[1], text(item, R.id.tv_name));

        // The row's own edit button opens the editor on that entry.
        item.findViewById(R.id.tv_edit).performClick();
        Activity edit = AppSession.next(editor);
        // The editor opens with the stored name filled in.
        assertEquals(fields[1], ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Renamed");
        // Saves the new name.
        menu(edit);
        waitFor(() -> edit.isFinishing() ? edit : null);
        assertEquals(edit.getString(R.string.update_success), toast());
        // Resumes the list again, so it reloads with the new name.
        ctl.pause().resume();
        // The row is looked up again inside the wait, so a re-bound row is read rather than a
        // stale one.
        waitFor(() -> "Renamed".equals(text(row(l.findViewById(R.id.recyclerView), 1, 0), R.id.tv_name)) ? l : null);

        // The row's delete button asks for confirmation before deleting.
        row(l.findViewById(R.id.recyclerView), 1, 0).findViewById(R.id.tv_delete).performClick();
        clickDialogOk();
        // The list must end empty, so no entry is left behind for other tests.
        rows(l.findViewById(R.id.recyclerView), 0);
    }

    @Test
    public void batchesOfAGoodAreKeptAndPickedIntoAnInboundNote() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000099");
        depot("w99", "Main");
        supplier("s99", "Acme");
        // The batch flag is set on the good, which makes picking it ask for a batch.
        GoodDto g = GSON.fromJson("{\"uuid\":\"g99\",\"name\":\"Milk\",\"barcode\":\"9901\",\"enable\":true,\"batch\":true}", GoodDto.class);
        assertTrue(api(AppGood.class).add(g).blockingFirst().isResult());
        // Puts 4 into verified stock.
        note("n99", 0, 2, "w99", "s99", new StorageGoodVo("l1", "g99", 4, null));
        book.findViewById(R.id.tv_goods).performClick();
        GoodsActivity goods = AppSession.next(GoodsActivity.class);
        // The goods list shows the stock of 4 on the row.
        assertEquals("库存：4", text(row(goods.findViewById(R.id.recyclerView), 1, 0), R.id.tv_stock));
        // Tapping the row opens the good's detail.
        row(goods.findViewById(R.id.recyclerView), 1, 0).performClick();
        GoodDetailActivity detail = AppSession.next(GoodDetailActivity.class);
        Toolbar bar = detail.findViewById(R.id.toolbar);
        // The third toolbar item of the detail opens the batch list.
        bar.getMenu().performIdentifierAction(bar.getMenu().getItem(2).getItemId(), 0);
        // The controller is kept so the batch list can be resumed after each add.
        ActivityController<GoodBatchActivity> batches = nextCtl(GoodBatchActivity.class);
        // Two batches are added in turn, each after an empty-number refusal.
        for (String no : new String[]{"B-1", "B-2"}) {
            menu(batches.get());
            EditGoodBatchActivity add = AppSession.next(EditGoodBatchActivity.class);
            // Saving with no batch number is refused first.
            menu(add);
            // The refusal must use the batch-number message.
            assertEquals(add.getString(R.string.pls_input_batch_no), toast());
            ((EditText) add.findViewById(R.id.et_no)).setText(no);
            menu(add);
            // The editor closes once the batch is saved.
            waitFor(() -> add.isFinishing() ? add : null);
            // Resuming the batch list reloads it, so the next round and the checks below see the
            // new batch.
            batches.pause().resume();
        }
        // The second batch, B-2, sits at position 1.
        View second = row(batches.get().findViewById(R.id.recyclerView), 2, 1);
        second.findViewById(R.id.tv_edit).performClick();
        // Editing opens the batch editor in update mode.
        EditGoodBatchActivity edit = AppSession.next(EditGoodBatchActivity.class);
        // The title must show the update mode.
        assertEquals(edit.getString(R.string.update_batch), text(edit.getWindow().getDecorView(), R.id.tv_title));
        // The editor opens with B-2 filled in.
        assertEquals("B-2", ((EditText) edit.findViewById(R.id.et_no)).getText().toString());
        menu(edit); // a kept batch is not changed: the editor stays open
        assertTrue(!edit.isFinishing());
        // Deleting the first batch after confirmation leaves one.
        row(batches.get().findViewById(R.id.recyclerView), 2, 0).findViewById(R.id.tv_delete).performClick();
        clickDialogOk();
        // The batch list now holds one row.
        rows(batches.get().findViewById(R.id.recyclerView), 1);

        // The inbound notes list, opened from the dashboard.
        book.findViewById(R.id.tv_ruku).performClick();
        RukuNotesActivity notes = AppSession.next(RukuNotesActivity.class);
        menu(notes);
        // The inbound add screen.
        RukuAddActivity note = AppSession.next(RukuAddActivity.class);
        note.findViewById(R.id.tv_select).performClick();
        // The goods picker's intent is kept so its result can be returned under it.
        Intent pickGood = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Built by hand instead of through pick(), because the goods picker opens a second picker
        // before it finishes.
        GoodsActivity picker = Robolectric.buildActivity(GoodsActivity.class, pickGood).setup().get();
        // Tapping the batch good makes the goods picker start the batch picker.
        row(picker.findViewById(R.id.recyclerView), 1, 0).performClick();
        // The goods picker is the caller here; the remaining batch is picked and returned to it.
        pick(picker, GoodBatchActivity.class, 1, 0);
        // With the batch chosen, the goods picker has finished too.
        assertTrue(picker.isFinishing());
        // The goods picker's result, now carrying the batch, is returned to the note.
        shadowOf(note).receiveResult(pickGood, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The note's single line is the batch good.
        assertEquals("Milk", text(row(note.findViewById(R.id.recyclerView), 1, 0), R.id.tv_name));
    }

    @Test
    public void stockScreensShowVerifiedPendingAndPerNoteStock() throws Exception {
        // Opens the dashboard for this test's own account.
        StorageActivity book = openStockBook("13900000090");
        depot("w90", "Main");
        good("g90a", "Bolt", "9001");
        good("g90b", "Nut", "9002");
        // Inbound mode 2: Bolt 7 and Nut 3.
        note("n90a", 0, 2, "w90", null, new StorageGoodVo("l1", "g90a", 7, null), new StorageGoodVo("l2", "g90b", 3, null));
        // Outbound mode 0: Bolt 2.
        note("n90b", 1, 0, "w90", null, new StorageGoodVo("l3", "g90a", 2, null));
        book.findViewById(R.id.rl_search).performClick();
        KucunActivity kucun = AppSession.next(KucunActivity.class);
        // Bolt is in the first of the two stock rows.
        View bolt = row(kucun.findViewById(R.id.recyclerView), 2, 0);
        assertEquals("Bolt", text(bolt, R.id.tv_name));
        // 7 from the inbound note.
        assertEquals("完好库存：7", text(bolt, R.id.tv_kucun));
        // 2 from the outbound note.
        assertEquals("待出库：2", text(bolt, R.id.tv_wh2_daichu));
        // 7 − 2 = 5.
        assertEquals("总库存：5", text(bolt, R.id.tv_total));

        // The more screen, opened from the dashboard.
        book.findViewById(R.id.iv_more).performClick();
        StorageMoreActivity more = AppSession.next(StorageMoreActivity.class);
        more.findViewById(R.id.tv_kulist).performClick();
        // The per-line stock list.
        KulistActivity kulist = AppSession.next(KulistActivity.class);
        // Three rows, one for each seeded goods line (l1, l2, l3); the first shows Bolt's 7.
        View line = row(kulist.findViewById(R.id.recyclerView), 3, 0);
        assertEquals("数量：7", text(line, R.id.tv_count));
    }

    // ---------- helpers ----------

    private static <T> T api(Class<T> type) {
        // A fresh API proxy is made on every call.
        return RetrofitCreateHelper.createApi(type);
    }

    private static void supplier(String id, String name) {
        // The supplier is sent as multipart form parts, not JSON.
        assertTrue(api(AppSupplier.class).add(form(id, name)).blockingFirst().isResult());
    }

    private static void customer(String id, String name) {
        // The customer is sent the same way as the supplier.
        assertTrue(api(AppCustomer.class).add(form(id, name)).blockingFirst().isResult());
    }

    private static List<MultipartBody.Part> form(String id, String name) {
        // Three parts: uuid, name, and enable set to "true".
        return Arrays.asList(MultipartBody.Part.createFormData("uuid", id), MultipartBody.Part.createFormData("name", name), MultipartBody.Part.createFormData("enable", "true"));
    }

    private static <T extends Activity> ActivityController<T> nextCtl(Class<T> type) throws Exception {
        // Takes the next started intent and fails if the screen it starts is not of the type
        // given.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Returns the controller after setup(), so callers can still pause, resume or recreate the
        // screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static NoteDetailActivity openDetail(Activity notes, int n, int position) throws Exception {
        // Taps the row at position once the list holds n rows.
        row(notes.findViewById(R.id.recyclerView), n, position).performClick();
        NoteDetailActivity detail = AppSession.next(NoteDetailActivity.class);
        // Returns only once the note number is filled in, which shows the note has loaded.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_no).isEmpty() ? null : detail);
        return detail;
    }

    private static void menuItem(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Opens the toolbar's bottom sheet and taps its item. */
    private static void sheet(Activity a, int item) {
        // On these screens the first toolbar item opens the bottom sheet.
        menu(a);
        // Lets the sheet dialog be shown before it is looked up.
        idle();
        // Takes the most recent dialog, which should be the sheet just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        List<View> items = new ArrayList<>();
        // Gathers the sheet's item views in view-tree order, so item is their index from the top.
        collect(sheet.getWindow().getDecorView(), items);
        // Throws IndexOutOfBoundsException if the sheet has fewer items.
        items.get(item).performClick();
        // Lets the item's action run before the caller goes on.
        idle();
    }

    private static void collect(View v, List<View> out) {
        // Pre-order, depth-first: each item view is added before any views nested inside it.
        if (v instanceof BottomSheetItemView) out.add(v);
        // Recurses into each child in order, so items are collected top to bottom.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Picks a small PNG in the image picker the screen opened. */
    private static void pickImage(Activity a, int button) throws Exception {
        // The button starts the image picker; its intent is then taken from the application.
        a.findViewById(button).performClick();
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A fresh temporary file for each call.
        File png = File.createTempFile("pick", ".png");
        // An 8×8 ARGB_8888 bitmap is enough for the screen to load and upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file URI as data, as a gallery pick would.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The screen shows its imageView once it has taken the picked file.
        waitFor(() -> a.findViewById(R.id.imageView).getVisibility() == View.VISIBLE ? a : null);
    }

    private static void clickDialogOk() {
        // Lets the dialog be shown before it is looked up.
        idle();
        // The most recent dialog shown is the one confirmed.
        Dialog d = ShadowDialog.getLatestDialog();
        // Three dialog kinds are handled; for each, the positive button is clicked.
        if (d instanceof com.afollestad.materialdialogs.MaterialDialog) {
            // A MaterialDialog's positive button is reached through the library's getActionButton.
            com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton((com.afollestad.materialdialogs.MaterialDialog) d, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        } else if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Lets the confirmed action run before the caller checks its effect.
        idle();
    }
}
