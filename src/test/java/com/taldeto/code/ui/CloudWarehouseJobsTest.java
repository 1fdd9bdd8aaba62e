/*
 * Tests the warehouse tab end to end. Each test registers and logs in its own phone number through
 * AppSession, selects the home screen's fourth tab, and drives screens by clicks, toolbar menu
 * items and dialog buttons. Each started screen is built from its intent, and each finished
 * child's result is handed back by hand. Outcomes are checked both in toasts and on-screen text,
 * and by direct WarHouse API calls to the same server. Network answers arrive off the main thread,
 * so almost every step is followed by waitFor or idle, which pump the main looper while real time
 * passes.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fjg.android.scan.R;
import com.google.zxing.BarcodeFormat;
import com.google.android.material.tabs.TabLayout;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.ui.activity.FastScanActivity;
import com.taldeto.code.ui.activity.FilePickActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.fragment.WaHouseFragment;
import com.taldeto.code.ui.wh.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The cloud warehouse from the warehouse tab, as a logged-in user works it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CloudWarehouseJobsTest {
    /**
     * One session per class. Its constructor starts the server, sets scan.host to it and clears
     * the event bus receivers left over from earlier classes.
     */
    private static AppSession app;
    /**
     * Replaced by each call to warehouse(). Import and scan results are delivered to this
     * activity, so it must be the home screen of the current test's login.
     */
    private HomeActivity home;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /**
     * Distinct phone numbers keep each test's goods, depots and bills apart on the shared server.
     * The same password is used for registration and login.
     */
    private WaHouseFragment warehouse(String phone) throws Exception {
        app.register(phone, "pw1234");
        home = app.login(phone, "pw1234");
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // Selecting a tab only schedules the fragment. Running pending transactions now lets the
        // loop below find it.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof WaHouseFragment) return (WaHouseFragment) f;
        throw new AssertionError("no warehouse tab");
    }

    /**
     * Built for HostManager's warehouse host, not the default base URL, so the checks read the
     * same data the warehouse screens use.
     */
    private static WarHouse api() {
        return RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
    }

    /**
     * Advances the looper clock and real time together in 20 ms steps. Integer division truncates:
     * 100 gives 5 steps, and anything under 20 gives none.
     */
    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * AppSession.next asserts that the started activity has this type before building it.
     */
    private static <T extends Activity> T open(View clicked, Class<T> type) throws Exception {
        clicked.performClick();
        return AppSession.next(type);
    }

    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Runs the toolbar menu item directly with flags 0, without opening any menu UI.
     */
    private static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** The toast the app shows next. */
    private static String toast(Runnable action) throws Exception {
        // Resetting first means waitFor cannot return a toast left over from an earlier step.
        ShadowToast.reset();
        action.run();
        return waitFor(ShadowToast::getTextOfLatestToast);
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child must already have finished, for example through a done menu item. Its request
        // intent, result code and result intent then go to the parent's onActivityResult.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types into the latest input dialog and confirms it. */
    private static void answer(String value) throws Exception {
        // The first idle lets the dialog appear. The second lets the confirmed value reach the
        // screen before the caller reads it.
        idle(100);
        answerNow(value);
        idle(100);
    }

    /**
     * Expects the latest dialog to have an EditText with android.R.id.edit and a button1. With no
     * idle, it can run inside toast(), so the toast caused by confirming is the one caught.
     */
    private static void answerNow(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(value);
        d.findViewById(android.R.id.button1).performClick();
    }

    /**
     * confirm() without the leading idle, so it can run inside toast().
     */
    private static void confirmNow() {
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }

    private static void confirm() throws Exception {
        idle(100);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
    }

    /** Taps the row of the latest pick sheet that reads [label]. */
    private static void pick(String label) throws Exception {
        // The label's TextView may not hold the click listener, so the click goes to its parent
        // row. If no view reads the label, find returns null and this step fails.
        idle(100);
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        ((View) row.getParent()).performClick();
    }

    /**
     * Depth-first search through the tree in child order. The first TextView whose text equals
     * label exactly wins; null if there is none.
     */
    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), label);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Ticks the one good in the picker that "手动选择" opened and hands it back to the bill. */
    private static void pickByHand(Activity bill) throws Exception {
        // The picker must list exactly one good, which is all the callers' tests have created.
        pick("手动选择");
        SelectWHGoodsActivity picker = AppSession.next(SelectWHGoodsActivity.class);
        RecyclerView rv = picker.findViewById(R.id.recyclerView);
        waitFor(() -> picker.getAdapter().getItemCount() == 1 ? true : null);
        // A zero MeasureSpec is UNSPECIFIED. With the layout that follows, the RecyclerView
        // creates its child views; without it, getChildAt(0) would be null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        ((CheckBox) rv.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        menu(picker, R.id.action_wh2_done);
        back(bill, picker);
        // Gives the bill 500 ms to load the returned good into its line list.
        idle(500);
    }

    /** Picks [name] as the out depot of the bill's first good: the depot the row then shows, else the toast refusing it. */
    private static String outDepot(Activity bill, String name) throws Exception {
        AdapterView<?> lines = bill.findViewById(R.id.listView);
        // The first line's depot field opens the depot list, which must hold exactly two depots.
        // The name decides whether position 0 or 1 is clicked, because the list order is not
        // assumed.
        WHHouseActivity houses = open(row(lines, 0).findViewById(R.id.ll_cangku), WHHouseActivity.class);
        waitFor(() -> houses.getHouses().size() == 2 ? true : null);
        // Cleared here so that a refusing toast raised by the click below can be told apart from
        // older ones.
        ShadowToast.reset();
        ((AdapterView<?>) houses.findViewById(R.id.listView)).performItemClick(null, houses.getHouses().get(0).getName().equals(name) ? 0 : 1, 0);
        back(bill, houses);
        // Ends as soon as either the row shows a depot or a toast appears. An empty depot with no
        // toast yet yields null and keeps waiting.
        return waitFor(() -> {
            String depot = ((TextView) row(lines, 0).findViewById(R.id.tv_cangku)).getText().toString();
            return depot.isEmpty() ? ShadowToast.getTextOfLatestToast() : depot;
        });
    }

    /**
     * Builds a fresh row view from the adapter's current data on each call, so every read or click
     * sees the latest state.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static List<Map<String, Object>> goods(String keyword) {
        // Page 1 with up to 50 goods whose name matches keyword, read straight from the server; an
        // empty keyword matches every good. The cast of rows is unchecked.
        Map<String, Object> page = api().getListWithStock(50, 1, keyword, null, 1, "", "desc", "createTime", "").blockingFirst().getData();
        return (List<Map<String, Object>>) page.get("rows");
    }

    /**
     * Turns one field of each row into a list string; for example, two rows with supplier "A" and
     * "B" give "[A, B]".
     */
    private static String names(Map<String, Object> page, String key) {
        List<String> out = new ArrayList<>();
        for (Object row : (List<?>) page.get("rows")) out.add(String.valueOf(((Map<?, ?>) row).get(key)));
        return out.toString();
    }

    private static EditWHInfoActivity add(Activity list) throws Exception {
        // Every list screen here has a create item that opens the shared EditWHInfoActivity form.
        menu(list, R.id.action_create);
        return AppSession.next(EditWHInfoActivity.class);
    }

    /** Saves the form under [name] and hands its result back to the list; the toast it gave. */
    private static String save(Activity list, EditWHInfoActivity form, String name) throws Exception {
        text(form, R.id.et_name, name);
        // The toast is taken before back(), so back() checks that the form has already finished
        // after a save.
        String said = toast(() -> form.findViewById(R.id.button).performClick());
        back(list, form);
        return said;
    }

    private void depot(WaHouseFragment wh, String name) throws Exception {
        // The depots list stays open under the form; only the form's result is handed back to it.
        WHHouseActivity depots = open(wh.requireView().findViewById(R.id.tv_warehouse), WHHouseActivity.class);
        save(depots, add(depots), name);
    }

    /** Adds a good from the tab's "add good" form with its barcodes and opening stock of the first depot. */
    private void addGood(WaHouseFragment wh, String name, String code, String stock, String low) throws Exception {
        // The test must have created a depot first, because the stock screen's row 0 is the first
        // depot. Stock and low-safe stock are entered as text through input dialogs.
        EditWHGoodActivity edit = open(wh.requireView().findViewById(R.id.tv_add_good), EditWHGoodActivity.class);
        text(edit, R.id.et_name, name);
        text(edit, R.id.et_unit, "pcs");
        EditCodesActivity codes = open(edit.findViewById(R.id.ll_codes), EditCodesActivity.class);
        text(codes, R.id.et_wh2_input, code);
        codes.findViewById(R.id.btn_wh2_add).performClick();
        menu(codes, R.id.action_wh2_done);
        back(edit, codes);
        // Gives the edit form time to take the returned barcodes before the stock screen opens.
        idle(300);
        EditGoodKucunActivity kucun = open(edit.findViewById(R.id.ll_kucun), EditGoodKucunActivity.class);
        View depotRow = row(kucun.findViewById(R.id.listView), 0);
        depotRow.findViewById(R.id.tv_init_stock).performClick();
        answer(stock);
        depotRow.findViewById(R.id.tv_low_safe_stock).performClick();
        answer(low);
        menu(kucun, R.id.action_wh2_done);
        back(edit, kucun);
        // A single assert checks the whole chain: name, unit, one code and stock all have to be
        // accepted for this toast to appear.
        assertEquals("新增成功", toast(() -> edit.findViewById(R.id.button).performClick()));
    }

    @Test
    public void goodAddedWithBarcodesAndOpeningStockIsListedSearchedAndDeletedAndADuplicateIsRefused() throws Exception {
        // Creates a depot first, because the stock screen lists the depots.
        WaHouseFragment wh = warehouse("13900000050");
        depot(wh, "Main");
        EditWHGoodActivity edit = open(wh.requireView().findViewById(R.id.tv_add_good), EditWHGoodActivity.class);
        // The empty form is refused on the name first. With name and unit set, it is refused on
        // the missing barcodes next.
        assertEquals("请输入商品名称", toast(() -> edit.findViewById(R.id.button).performClick()));
        text(edit, R.id.et_name, "Bolt");
        text(edit, R.id.et_unit, "pcs");
        assertEquals("请设置商品条码", toast(() -> edit.findViewById(R.id.button).performClick()));
        EditCodesActivity codes = open(edit.findViewById(R.id.ll_codes), EditCodesActivity.class);
        assertEquals("请输入条码", toast(() -> codes.findViewById(R.id.btn_wh2_add).performClick()));
        // Two codes are added, so the codes summary below reads "2 条".
        for (String code : new String[]{"690001", "690002"}) {
            text(codes, R.id.et_wh2_input, code);
            codes.findViewById(R.id.btn_wh2_add).performClick();
        }
        menu(codes, R.id.action_wh2_done);
        back(edit, codes);
        assertEquals("2 条", shown(edit, R.id.tv_codes));
        idle(300);
        EditGoodKucunActivity kucun = open(edit.findViewById(R.id.ll_kucun), EditGoodKucunActivity.class);
        // a lone "." is no number: the opening stock keeps its value
        TextView initStock = row(kucun.findViewById(R.id.listView), 0).findViewById(R.id.tv_init_stock);
        initStock.performClick();
        answer(".");
        // The row still shows the untouched opening stock, 0.
        assertEquals("0", initStock.getText().toString());
        // row() builds a fresh view, so this click reaches the current data rather than the view
        // from before the dialog.
        row(kucun.findViewById(R.id.listView), 0).findViewById(R.id.tv_init_stock).performClick();
        answer("5");
        menu(kucun, R.id.action_wh2_done);
        back(edit, kucun);
        // The stock summary prints the number as a double, so 5 shows as "5.0".
        assertEquals("5.0", shown(edit, R.id.tv_kucun));
        assertEquals("新增成功", toast(() -> edit.findViewById(R.id.button).performClick()));
        // A second good makes the full list count 2, so the search below has something to filter
        // out.
        addGood(wh, "Nut", "690003", "2", "0");

        // the same name and unit again: the app says it exists
        EditWHGoodActivity again = open(wh.requireView().findViewById(R.id.tv_add_good), EditWHGoodActivity.class);
        text(again, R.id.et_name, "Bolt");
        text(again, R.id.et_unit, "pcs");
        EditCodesActivity codes2 = open(again.findViewById(R.id.ll_codes), EditCodesActivity.class);
        text(codes2, R.id.et_wh2_input, "690009");
        codes2.findViewById(R.id.btn_wh2_add).performClick();
        menu(codes2, R.id.action_wh2_done);
        back(again, codes2);
        assertEquals("商品已存在", toast(() -> again.findViewById(R.id.button).performClick()));

        // the list shows both with their stock; a search finds one; delete removes it
        WHGoodsActivity list = open(wh.requireView().findViewById(R.id.tv_goods), WHGoodsActivity.class);
        waitFor(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        text(list, R.id.et_wh2_search, "Bol");
        // 600 ms of looper and real time for the typed search to run before the count is expected
        // to fall to 1.
        idle(600);
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        // Checked on the server: the opening stock 5 became currentStock, and mBarCode holds the
        // first of the two codes.
        assertEquals(5.0, ((Number) goods("Bolt").get(0).get("currentStock")).doubleValue(), 0.001);
        assertEquals("690001", goods("Bolt").get(0).get("mBarCode"));

        // tap the good: edit it with its barcodes, a unit picked from the units, a picked image
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        AppSession.row(rv, 0).performClick();
        EditWHGoodActivity change = AppSession.next(EditWHGoodActivity.class);
        assertEquals("Bolt", shown(change, R.id.et_name));
        assertEquals("2 条", shown(change, R.id.tv_codes));
        // The unit field opens the units list. A unit created there and then picked by item click
        // comes back as the good's unit.
        WhUnitActivity units = open(change.findViewById(R.id.tv_unit), WhUnitActivity.class);
        assertEquals("Added", save(units, add(units), "box"));
        AdapterView<?> ulv = units.findViewById(R.id.listView);
        waitFor(() -> ulv.getAdapter().getCount() == 1 ? true : null);
        ulv.performItemClick(null, 0, 0);
        back(change, units);
        assertEquals("box", shown(change, R.id.et_unit));
        change.findViewById(R.id.imageView).performClick();
        Intent pickImg = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pickImg.getAction());
        // The first pick result carries no data URI, which gives the get_img_failed toast. The
        // second passes a real PNG file URI and uploads it.
        assertEquals(change.getString(R.string.get_img_failed), toast(() -> shadowOf(change).receiveResult(pickImg, Activity.RESULT_OK, new Intent())));
        File photo = ExpressJobsTest.png();
        // These bytes are compared at the end with what the server serves for the uploaded name.
        byte[] sent = java.nio.file.Files.readAllBytes(photo.toPath());
        change.findViewById(R.id.imageView).performClick();
        Intent pickAgain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("上传成功", toast(() -> shadowOf(change).receiveResult(pickAgain, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)))));
        // The name the upload returned is kept in the image view's tag; the save below must store
        // it as imgName.
        String image = (String) change.findViewById(R.id.imageView).getTag();
        assertEquals("修改成功", toast(() -> change.findViewById(R.id.button).performClick()));
        back(list, change);
        Map<String, Object> held = goods("Bolt").get(0);
        assertEquals("box", held.get("unit"));
        assertEquals(image, held.get("imgName"));
        assertEquals("690001", held.get("mBarCode"));
        // Fetching the stored name under the static path returns exactly the bytes that were
        // picked.
        assertTrue(java.util.Arrays.equals(sent, ExpressJobsTest.served("/jshERP-boot/systemConfig/static/" + image)));

        // a long press on the row deletes the good
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        AppSession.row(rv, 0).performLongClick();
        // confirm() presses the positive button of the dialog the long press opened.
        confirm();
        waitFor(() -> goods("Bolt").isEmpty() ? true : null);
        // Only Nut is left after Bolt is deleted.
        assertEquals(1, goods("").size());
    }

    @Test
    public void goodsAreImportedFromAPickedXlsSheet() throws Exception {
        WaHouseFragment wh = warehouse("13900000051");
        // A legacy .xls sheet written with jxl: one header row, then two goods with name, barcode
        // and unit columns.
        File xls = File.createTempFile("goods", ".xls");
        jxl.write.WritableWorkbook book = jxl.Workbook.createWorkbook(xls);
        jxl.write.WritableSheet sheet = book.createSheet("goods", 0);
        String[][] cells = {{"名称", "条码", "单位"}, {"Gear", "3003", "pcs"}, {"Belt", "3004", "m"}};
        for (int r = 0; r < cells.length; r++) for (int c = 0; c < 3; c++) sheet.addCell(new jxl.write.Label(c, r, cells[r][c]));
        book.write();
        book.close();

        // The batch button opens a sheet. Its import option must start FilePickActivity, and the
        // picked paths go back to home as an ArrayList under the "result" extra.
        wh.requireView().findViewById(R.id.tv_batch_good).performClick();
        pick("选择导入文件");
        Intent picker = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(FilePickActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> files = new ArrayList<>();
        files.add(xls.getPath());
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", files));
        // Of three rows, only the two goods rows count, so the header is not imported.
        assertEquals("成功导入2个商品", waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals("3004", goods("Belt").get(0).get("mBarCode"));
        assertEquals(2, goods("").size());
    }

    @Test
    public void depotsCustomersSuppliersAndUnitsAreAddedEditedListedAndDeleted() throws Exception {
        WaHouseFragment wh = warehouse("13900000052");
        WHHouseActivity depots = open(wh.requireView().findViewById(R.id.tv_warehouse), WHHouseActivity.class);
        EditWHInfoActivity form = add(depots);
        assertEquals("新增仓库", shown(form, R.id.tv_title));
        // An empty name is refused before any request is made.
        assertEquals("请输入名称", toast(() -> form.findViewById(R.id.button).performClick()));
        assertEquals("Added", save(depots, form, "Main"));
        assertEquals("Added", save(depots, add(depots), "Spare"));
        waitFor(() -> depots.getHouses().size() == 2 ? true : null);
        AdapterView<?> lv = depots.findViewById(R.id.listView);
        // The depots' order is not assumed; Spare's position is found by name and reused for the
        // long press below.
        int spare = depots.getHouses().get(0).getName().equals("Spare") ? 0 : 1;
        lv.performItemClick(null, spare, 0);
        EditWHInfoActivity edit = AppSession.next(EditWHInfoActivity.class);
        assertEquals("Spare", shown(edit, R.id.et_name));
        assertEquals("Updated", save(depots, edit, "Spare 2"));
        waitFor(() -> depots.getHouses().stream().anyMatch(h -> h.getName().equals("Spare 2")) ? true : null);
        // The long-click listener is called directly with a null view, which the listener must
        // tolerate; confirm() then accepts the delete.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, spare, 0);
        confirm();
        waitFor(() -> depots.getHouses().size() == 1 ? true : null);

        WHKehusActivity customers = open(wh.requireView().findViewById(R.id.tv_kehu), WHKehusActivity.class);
        assertEquals("Added", save(customers, add(customers), "Acme"));
        waitFor(() -> customers.getCustomers().size() == 1 ? true : null);
        WHGYSsActivity suppliers = open(wh.requireView().findViewById(R.id.tv_gys), WHGYSsActivity.class);
        assertEquals("供应商", shown(suppliers, R.id.tv_title));
        assertEquals("Added", save(suppliers, add(suppliers), "Parts Co"));
        assertEquals("Added", save(suppliers, add(suppliers), "Steel Ltd"));
        waitFor(() -> suppliers.getCustomers().size() == 2 ? true : null);
        // The search narrows the suppliers to Steel Ltd, so position 0 is the one deleted.
        text(suppliers, R.id.et_wh2_search, "Steel");
        waitFor(() -> suppliers.getCustomers().size() == 1 ? true : null);
        AdapterView<?> slv = suppliers.findViewById(R.id.listView);
        slv.getOnItemLongClickListener().onItemLongClick(slv, null, 0, 0);
        confirm();
        waitFor(() -> suppliers.getCustomers().isEmpty() ? true : null);
        // Suppliers and customers come from one endpoint filtered by a type in a JSON search
        // string. Each type lists only its own, so Acme never shows among the suppliers.
        assertEquals("[Parts Co]", names(api().getSuppliers(50, 1, "{\"type\":\"供应商\"}").blockingFirst().getData(), "supplier"));
        assertEquals("[Acme]", names(api().getSuppliers(50, 1, "{\"type\":\"客户\"}").blockingFirst().getData(), "supplier"));

        WhUnitActivity units = open(wh.requireView().findViewById(R.id.tv_unit), WhUnitActivity.class);
        assertEquals("Added", save(units, add(units), "box"));
        // Lets the list reload after the save before its count is read.
        idle(600);
        AdapterView<?> ulv = units.findViewById(R.id.listView);
        waitFor(() -> ulv.getAdapter().getCount() == 1 ? true : null);
        ulv.performItemClick(null, 0, 0);
        // Clicking a unit opens the same form for editing; saving it gives "Updated" instead of
        // "Added".
        assertEquals("Updated", save(units, AppSession.next(EditWHInfoActivity.class), "crate"));
        // Polls the server until the renamed unit is the only one there.
        waitFor(() -> names(api().getUnits(50, 1, "{}").blockingFirst().getData(), "name").equals("[crate]") ? true : null);
        ulv.getOnItemLongClickListener().onItemLongClick(ulv, null, 0, 0);
        confirm();
        waitFor(() -> ulv.getAdapter().getCount() == 0 ? true : null);
    }

    @Test
    public void inboundOutboundAndTransferBillsAreSavedListedAuditedAndDeleted() throws Exception {
        WaHouseFragment wh = warehouse("13900000053");
        depot(wh, "Main");
        depot(wh, "Spare");
        // An opening stock of 0 makes every later stock figure follow from the bills alone.
        addGood(wh, "Bolt", "800001", "0", "0");

        // inbound: nothing picked is refused; 4 Bolts picked by hand are saved
        EditRukuNoteActivity in = open(wh.requireView().findViewById(R.id.tv_ruku), EditRukuNoteActivity.class);
        // A filled bill number is taken as the sign that the new bill form has loaded.
        waitFor(() -> shown(in, R.id.tv_no).isEmpty() ? null : true);
        assertEquals("请选择入库商品", toast(() -> in.findViewById(R.id.button).performClick()));
        in.findViewById(R.id.ll_goods).performClick();
        pick("手动选择");
        SelectWHGoodsActivity picker = AppSession.next(SelectWHGoodsActivity.class);
        // Done with nothing ticked is refused, and the picker stays open for the tick below.
        assertEquals("请选择商品", toast(() -> menu(picker, R.id.action_wh2_done)));
        RecyclerView rv = picker.findViewById(R.id.recyclerView);
        waitFor(() -> picker.getAdapter().getItemCount() == 1 ? true : null);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        ((CheckBox) rv.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        menu(picker, R.id.action_wh2_done);
        back(in, picker);
        assertEquals("1 项", shown(in, R.id.tv_items));
        AdapterView<?> lines = in.findViewById(R.id.listView);
        row(lines, 0).findViewById(R.id.acc_num).performClick();
        answer("4");
        assertEquals("新增入库单成功", toast(() -> in.findViewById(R.id.button).performClick()));
        // Stock is 0 + 4 = 4.
        assertEquals(4.0, ((Number) goods("Bolt").get(0).get("currentStock")).doubleValue(), 0.001);
        // Called by hand so the tab reloads its today totals; the inbound 4 shows as "4.0".
        wh.onResume();
        waitFor(() -> "4.0".equals(((TextView) wh.requireView().findViewById(R.id.tv_today_in)).getText().toString()) ? true : null);
        WHHouseActivity depots = open(wh.requireView().findViewById(R.id.tv_warehouse), WHHouseActivity.class);
        waitFor(() -> depots.getHouses().size() == 2 ? true : null);
        AdapterView<?> dlv = depots.findViewById(R.id.listView);
        // Main now holds stock from the inbound bill, so deleting it is refused.
        dlv.getOnItemLongClickListener().onItemLongClick(dlv, null, depots.getHouses().get(0).getName().equals("Main") ? 0 : 1, 0);
        assertEquals("已被使用，不能删除", toast(CloudWarehouseJobsTest::confirmNow));

        // outbound past the stock is refused
        EditChukuNoteActivity out = open(wh.requireView().findViewById(R.id.tv_chuku), EditChukuNoteActivity.class);
        waitFor(() -> shown(out, R.id.tv_no).isEmpty() ? null : true);
        out.findViewById(R.id.ll_goods).performClick();
        pickByHand(out);
        row(out.findViewById(R.id.listView), 0).findViewById(R.id.acc_num).performClick();
        idle(100);
        // 9 is more than the 4 in stock, so the entry is refused when confirmed. The 3 entered
        // next leaves 4 − 3 = 1.
        assertEquals("库存不足,请检查", toast(() -> answerNow("9")));
        row(out.findViewById(R.id.listView), 0).findViewById(R.id.acc_num).performClick();
        answer("3");
        assertEquals("新增出库单成功", toast(() -> out.findViewById(R.id.button).performClick()));
        assertEquals(1.0, ((Number) goods("Bolt").get(0).get("currentStock")).doubleValue(), 0.001);
        wh.onResume();
        waitFor(() -> "3.0".equals(((TextView) wh.requireView().findViewById(R.id.tv_today_out)).getText().toString()) ? true : null);

        // transfer: nothing picked is refused; the Bolt left in Main goes to Spare
        EditDibNoteActivity dib = open(wh.requireView().findViewById(R.id.tv_dib), EditDibNoteActivity.class);
        waitFor(() -> shown(dib, R.id.tv_no).isEmpty() ? null : true);
        assertEquals("请选出调拨商品", toast(() -> dib.findViewById(R.id.button).performClick()));
        dib.findViewById(R.id.ll_goods).performClick();
        pickByHand(dib);
        AdapterView<?> dl = dib.findViewById(R.id.listView);
        // The second depot field sets the transfer's target, chosen by name as Spare; the quantity
        // moved is 1.
        WHHouseActivity target = open(row(dl, 0).findViewById(R.id.ll_cangku2), WHHouseActivity.class);
        waitFor(() -> target.getHouses().size() == 2 ? true : null);
        ((AdapterView<?>) target.findViewById(R.id.listView)).performItemClick(null, target.getHouses().get(0).getName().equals("Spare") ? 0 : 1, 0);
        back(dib, target);
        row(dl, 0).findViewById(R.id.acc_num).performClick();
        answer("1");
        assertEquals("新增调拨单成功", toast(() -> dib.findViewById(R.id.button).performClick()));

        // the one Bolt left lies in Spare, none in the default Main: a bill taking exactly one may draw it from Spare
        EditChukuNoteActivity out2 = open(wh.requireView().findViewById(R.id.tv_chuku), EditChukuNoteActivity.class);
        waitFor(() -> shown(out2, R.id.tv_no).isEmpty() ? null : true);
        out2.findViewById(R.id.ll_goods).performClick();
        pickByHand(out2);
        row(out2.findViewById(R.id.listView), 0).findViewById(R.id.acc_num).performClick();
        answer("1");
        // outDepot returns the shown depot, or the refusing toast; "Spare" shows that the choice
        // was accepted. This bill and the next one are never saved.
        assertEquals("Spare", outDepot(out2, "Spare"));
        EditDibNoteActivity dib2 = open(wh.requireView().findViewById(R.id.tv_dib), EditDibNoteActivity.class);
        waitFor(() -> shown(dib2, R.id.tv_no).isEmpty() ? null : true);
        dib2.findViewById(R.id.ll_goods).performClick();
        pickByHand(dib2);
        row(dib2.findViewById(R.id.listView), 0).findViewById(R.id.acc_num).performClick();
        answer("1");
        assertEquals("Spare", outDepot(dib2, "Spare"));

        // the bill list shows the inbound bill; its detail audits it; deleted it leaves the list
        WHStoragesActivity bills = open(wh.requireView().findViewById(R.id.ll_kc), WHStoragesActivity.class);
        WHStoragesActivity.StorageListFragment all = waitFor(() -> (WHStoragesActivity.StorageListFragment) bills.getSupportFragmentManager().findFragmentById(R.id.fl_wh2_container));
        // Three saved bills — inbound, outbound and transfer — appear under the first, unfiltered
        // list.
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3 ? true : null);
        ((android.widget.RadioButton) bills.findViewById(R.id.rb_wh2_out)).setChecked(true);
        bills.getSupportFragmentManager().executePendingTransactions();
        WHStoragesActivity.StorageListFragment outs = (WHStoragesActivity.StorageListFragment) bills.getSupportFragmentManager().findFragmentById(R.id.fl_wh2_container);
        waitFor(() -> outs.getAdapter() != null && outs.getAdapter().getItemCount() == 1 ? true : null);
        ((android.widget.RadioButton) bills.findViewById(R.id.rb_wh2_dib)).setChecked(true);
        bills.getSupportFragmentManager().executePendingTransactions();
        WHStoragesActivity.StorageListFragment dibs = (WHStoragesActivity.StorageListFragment) bills.getSupportFragmentManager().findFragmentById(R.id.fl_wh2_container);
        waitFor(() -> dibs.getAdapter() != null && dibs.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals("调拨", ((TextView) AppSession.row(dibs.requireView().findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_type)).getText().toString());
        ((android.widget.RadioButton) bills.findViewById(R.id.rb_wh2_in)).setChecked(true);
        bills.getSupportFragmentManager().executePendingTransactions();
        WHStoragesActivity.StorageListFragment ins = (WHStoragesActivity.StorageListFragment) bills.getSupportFragmentManager().findFragmentById(R.id.fl_wh2_container);
        waitFor(() -> ins.getAdapter() != null && ins.getAdapter().getItemCount() == 1 ? true : null);
        // edited from its detail, the inbound bill's new quantity counts in the stock
        AppSession.row(ins.requireView().findViewById(R.id.recyclerView), 0).performClick();
        StockDetailActivity saved = AppSession.next(StockDetailActivity.class);
        waitFor(() -> ((AdapterView<?>) saved.findViewById(R.id.listView)).getCount() == 1 ? true : null);
        menu(saved, R.id.action_edit);
        EditRukuNoteActivity edit = AppSession.next(EditRukuNoteActivity.class);
        row(edit.findViewById(R.id.listView), 0).findViewById(R.id.acc_num).performClick();
        answer("6");
        assertEquals("修改入库单成功", toast(() -> edit.findViewById(R.id.button).performClick()));
        // Raising the inbound quantity from 4 to 6 adds 2 to the 1 left, giving 3.
        assertEquals(3.0, ((Number) goods("Bolt").get(0).get("currentStock")).doubleValue(), 0.001);
        AppSession.row(ins.requireView().findViewById(R.id.recyclerView), 0).performClick();
        StockDetailActivity detail = AppSession.next(StockDetailActivity.class);
        waitFor(() -> shown(detail, R.id.tv_state).equals("未审核") ? true : null);
        // The verify button toggles the audit state. While the bill is audited, deletion is
        // refused; once it is unaudited again, the delete goes through.
        detail.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> shown(detail, R.id.tv_state).equals("已审核") ? true : null);
        assertEquals("已审核 - 不支持编辑和删除", toast(() -> menu(detail, R.id.action_delete)));
        detail.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> shown(detail, R.id.tv_state).equals("未审核") ? true : null);
        menu(detail, R.id.action_delete);
        confirm();
        waitFor(() -> detail.isFinishing() ? true : null);
        // Only the outbound and transfer bills remain on the server.
        assertEquals(2, ((List<?>) api().getDepotHeadList(20, 1, "{}").blockingFirst().getData().get("rows")).size());
    }

    /** Shows the goods scanner this EAN-13 code once the gap it keeps after a code has passed (on both clocks). */
    private static void scanGood(Activity scanner, String code) throws Exception {
        // Sleeps in real time and advances the looper by the same amount, so both the scanner's
        // gap and the decoder's clock have passed.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
        ScannerJobsTest.scan(scanner, ScannerJobsTest.code(code, BarcodeFormat.EAN_13));
    }

    @Test
    public void inboundBillGetsItsGoodsByScanningTheirBarcodes() throws Exception {
        WaHouseFragment wh = warehouse("13920000011");
        depot(wh, "Main");
        addGood(wh, "Bolt", "6901234567892", "0", "0");
        addGood(wh, "Nut", "6901234567809", "1", "0");
        EditRukuNoteActivity in = open(wh.requireView().findViewById(R.id.tv_ruku), EditRukuNoteActivity.class);
        waitFor(() -> shown(in, R.id.tv_no).isEmpty() ? null : true);
        in.findViewById(R.id.ll_goods).performClick();
        pick("扫码选择");
        ScanGoodsActivity scanner = AppSession.next(ScanGoodsActivity.class);
        String[] codes = {"6901234567892", "6901234567809", "6901234567892"};   // Bolt twice
        for (int i = 0; i < codes.length; i++) {
            scanGood(scanner, codes[i]);
            // The total counts every scan as a double, so after the third scan it reads "总计：3.0".
            String total = "总计：" + (i + 1) + ".0";
            waitFor(() -> shown(scanner, R.id.tv_wh2_total).equals(total) ? true : null);
        }
        ShadowToast.reset();
        // A valid EAN-13 code that no good carries gets a toast naming the code, and the total
        // stays unchanged.
        scanGood(scanner, "4006381333931");
        assertEquals("未找到条码为 4006381333931 的商品", waitFor(ShadowToast::getTextOfLatestToast));
        // Bolt, scanned twice, is one line with count 2.0 at position 1, not two lines.
        com.taldeto.code.net.vo.AllMaterial bolt = (com.taldeto.code.net.vo.AllMaterial) ((AdapterView<?>) scanner.findViewById(R.id.listView)).getItemAtPosition(1);
        assertEquals("Bolt 2.0", bolt.getName() + " " + bolt.getCount());
        menu(scanner, R.id.action_wh2_done);
        back(in, scanner);
        // Two distinct goods give two line items.
        assertEquals("2 项", shown(in, R.id.tv_items));
        assertEquals("新增入库单成功", toast(() -> in.findViewById(R.id.button).performClick()));
        // Bolt goes from 0 to 2; Nut goes from its opening 1 to 2.
        assertEquals(2.0, ((Number) goods("Bolt").get(0).get("currentStock")).doubleValue(), 0.001);
        assertEquals(2.0, ((Number) goods("Nut").get(0).get("currentStock")).doubleValue(), 0.001);
    }

    @Test
    public void depotStockLowStockAndTodaysCardShowTheGoods() throws Exception {
        WaHouseFragment wh = warehouse("13900000054");
        depot(wh, "Main");
        // Bolt's stock of 3 is below its low-safe stock of 10, and Nut's 20 is above 5, so only
        // Bolt is low.
        addGood(wh, "Bolt", "900001", "3", "10");
        addGood(wh, "Nut", "900002", "20", "5");

        LookStockDepotActivity stock = open(wh.requireView().findViewById(R.id.tv_dept_status), LookStockDepotActivity.class);
        AdapterView<?> lv = stock.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter().getCount() == 1 ? true : null);
        // The clicked row view is passed as well, since the listener may read from it.
        lv.performItemClick(row(lv, 0), 0, 0);
        DepotMaterialsActivity depotGoods = AppSession.next(DepotMaterialsActivity.class);
        assertEquals("Main", shown(depotGoods, R.id.tv_title));
        waitFor(() -> depotGoods.getAdapter() != null && depotGoods.getAdapter().getItemCount() == 2 ? true : null);

        LowStockActivity low = open(wh.requireView().findViewById(R.id.tv_low_stock), LowStockActivity.class);
        AdapterView<?> lowList = low.findViewById(R.id.listView);
        waitFor(() -> lowList.getAdapter().getCount() == 1 ? true : null);
        lowList.performItemClick(row(lowList, 0), 0, 0);
        LowStockDetailActivity lowDetail = AppSession.next(LowStockDetailActivity.class);
        assertEquals("Bolt", shown(lowDetail, R.id.tv_name));
        // The suggested inbound amount is 10 − 3 = 7.
        assertEquals("需入库 7.0", shown(lowDetail, R.id.tv_stock_suggest));
    }

    @Test
    public void aScannedBarcodeOpensTheGoodsListOnThatGood() throws Exception {
        WaHouseFragment wh = warehouse("13920000010");
        depot(wh, "Main");
        addGood(wh, "Bolt", "6901234567892", "3", "0");
        addGood(wh, "Nut", "6901234567809", "1", "0");

        // the scanner closed without a code: nothing opens
        wh.requireView().findViewById(R.id.ib_scan).performClick();
        // The first scan start is answered with RESULT_CANCELED and no data; the assert below
        // checks that no further screen was started.
        Intent cancelled = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        shadowOf(home).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        FastScanActivity scanner = open(wh.requireView().findViewById(R.id.ib_scan), FastScanActivity.class);
        Thread.sleep(1100); // a gap on both the app's and the decoder's clocks
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        ScannerJobsTest.scan(scanner, ScannerJobsTest.code("6901234567892", BarcodeFormat.EAN_13));
        // The scanner's result goes to home, which opens the goods list with the scanned code as
        // the search text.
        back(home, scanner);
        WHGoodsActivity list = AppSession.next(WHGoodsActivity.class);
        assertEquals("6901234567892", shown(list, R.id.et_wh2_search));
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals("Bolt", list.getAdapter().getItem(0).getName());
    }
}
