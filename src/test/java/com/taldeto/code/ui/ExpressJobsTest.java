/*
 * Drives the app's parcel screens end to end under Robolectric against one server session that the
 * whole class shares. Each test logs in with its own phone number and seeds records in two ways:
 * in the local Room database, as a scan would leave them, or on the server through the Retrofit
 * API. It then works the UI by selecting tabs, clicking views and answering dialogs. Results are
 * checked on screen and against the server's page query, so most tests pass only once the app has
 * synced. Helpers poll with waitFor for asynchronous work, run database calls off the main thread,
 * and force RecyclerView layout so that rows exist to read or click.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.dao.ScanExpressDao;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppExpress;
import com.taldeto.code.net.dto.ScanExpressDto;
import com.taldeto.code.net.vo.ScanExpressPageReqVo;
import com.taldeto.code.mvp.model.ConfigModel;
import com.taldeto.code.ui.activity.BatchExpressActivity;
import com.taldeto.code.ui.activity.DeliveryScanActivity;
import com.taldeto.code.ui.activity.ExportSuccessActivity;
import com.taldeto.code.ui.activity.ExportingActivity;
import com.taldeto.code.ui.activity.ExpressDetailActivity;
import com.taldeto.code.ui.activity.ExpressHistoryActivity;
import com.taldeto.code.ui.activity.HisExpressDetailActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.PickScanActivity;
import com.taldeto.code.ui.fragment.BaseExpressFragment;
import com.taldeto.code.ui.fragment.DeliveryFragment;
import com.taldeto.code.ui.fragment.ExceptionFragment;
import com.taldeto.code.ui.fragment.ExpressFragment;
import com.taldeto.code.ui.fragment.PickupFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.UUID;
import java.time.Duration;

import app.ads.helper.ViewExtKt;
import app.util.ExcelExporter;
import app.util.ScanCache;
import app.util.TimeUtils;
import app.util.UserManager;

/** Express (parcel) jobs: the tab, its lists, detail and the cloud history, from login on. */
@RunWith(RobolectricTestRunner.class)
public class ExpressJobsTest {
    /**
     * Created once before any test and stopped after all of them, so accounts, records and config
     * switches set by one test stay on the server for the later ones.
     */
    private static AppSession app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the session that login, config and the server-side setters in the tests go
        // through.
        app = new AppSession();
    }

    @AfterClass
    public static void stopServer() {
        app.stop();
    }

    /**
     * Registers the number and then logs in with the same password, returning the home screen.
     * Afterwards UserManager holds this account's id, which local, cloud and unUploaded all read.
     */
    private HomeActivity login(String phone) throws Exception {
        app.register(phone, "secret123");
        return app.login(phone, "secret123");
    }

    /**
     * Every call on this DAO must go through bg, because Room rejects database work on the main
     * thread.
     */
    private static ScanExpressDao dao() {
        return MyApp.provider.getDb().scanExpressDao();
    }

    /** A record as a scan leaves it on this phone (not yet uploaded). */
    private static ScanExpress local(String no, int type, boolean exception, String comment) throws Exception {
        // The same timestamp is used for both time fields, so the record counts as scanned today
        // in the today-only counts.
        long now = System.currentTimeMillis();
        ScanExpress e = new ScanExpress(0, UUID.randomUUID().toString(), UserManager.INSTANCE.getUserId(), no, type,
                "", "", "", "", "", comment, exception, now, now, null, 0, "", false, false, 0);
        // Saved on a worker thread and awaited. The record is in the database before the caller
        // opens any list.
        bg(() -> dao().save(e));
        return e;
    }

    /** Room refuses the main thread: database reads and writes of the test run on another. */
    private static <T> T bg(java.util.concurrent.Callable<T> work) throws Exception {
        // Submits the work to a fresh single-thread executor and blocks on get(). The result comes
        // back to the test thread, and an exception thrown inside the work surfaces as an
        // ExecutionException.
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** A record the signed-in user has on the server, scanned [daysBack] days ago. */
    private static void cloud(String no, int type, int daysBack) {
        // The day length is a long literal, so the product is computed in long and cannot overflow
        // int. For example, daysBack 3 gives a time 259,200,000 ms before now.
        long t = System.currentTimeMillis() - daysBack * 86400000L;
        ScanExpress e = new ScanExpress(0, UUID.randomUUID().toString(), UserManager.INSTANCE.getUserId(), no, type,
                "", "Li Si", "", "", "", "", false, t, t, null, t, "", false, true, 0);
        // Blocks until the server answers. A refused add fails the test here, before any screen is
        // opened.
        assertTrue(RetrofitCreateHelper.createApi(AppExpress.class).addExpress(e).blockingFirst().isResult());
    }

    /** Sets a switch of the app config on the server and has the app load it again. */
    private static void config(String key, boolean on) throws Exception {
        // Changes the switch on the server first. The app only sees it after the reload below.
        app.server.setConfig(key, on);
        // A one-element array, because the callback lambda can only write to an effectively final
        // variable.
        boolean[] loaded = {false};
        ConfigModel.INSTANCE.getConfig(() -> loaded[0] = true);
        // waitFor keeps polling while the supplier returns null, so this returns once the config
        // callback has run.
        waitFor(() -> loaded[0] ? true : null);
    }

    /**
     * Feeds the numbers one at a time into an open scanner screen, and waits after each one until
     * the screen's code list holds it.
     */
    private static void scanEach(Activity scanner, java.util.function.Supplier<List<com.taldeto.code.db.model.ScanCode>> codes, String... nos) throws Exception {
        for (String no : nos) {
            Thread.sleep(1100); // the screen takes one code a second, the decoder one frame per gap of the app's clock
            // Advances Robolectric's main-looper clock by 1.5 s, on top of the real sleep above,
            // so both the wall-clock gap and the app's own clock have passed before the next code
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            ScannerJobsTest.scan(scanner, ScannerJobsTest.code(no, BarcodeFormat.QR_CODE));
            // For a repeated number this wait ends at once, because the first scan already put the
            // code in the list. A refused duplicate therefore does not stall the loop.
            waitFor(() -> codes.get().stream().anyMatch(c -> no.equals(c.getCode())) ? true : null);
        }
    }

    /**
     * The tests wait for this count to reach zero as the sign that automatic upload has finished.
     */
    private static int unUploaded() throws Exception {
        return bg(() -> dao().countUnUpload(UserManager.INSTANCE.getUserId()));
    }

    private static ExpressFragment expressTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // Runs the tab switch's pending fragment transactions now. Without this the express
        // fragment might not be attached yet when the fragment list is searched.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExpressFragment) {
                return (ExpressFragment) f;
            }
        }
        // Fails the test directly instead of returning null, so a missing tab is reported here
        // rather than as a later NullPointerException.
        throw new AssertionError("no express tab");
    }

    /**
     * Looks for the page among the tab's child fragments; the pages are nested under the tab, not
     * under the activity.
     */
    private static <T extends Fragment> T page(ExpressFragment tab, Class<T> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type);
    }

    private static String tabText(View root, int index) {
        // String.valueOf turns a tab label that has no text into "null" instead of throwing.
        return String.valueOf(((TabLayout) root.findViewById(R.id.tab_layout)).getTabAt(index).getText());
    }

    /**
     * Waits until the adapter holds exactly rows items, then lays the list out at a fixed
     * 720x1280. With rows 0 it waits for an empty list.
     */
    private static RecyclerView list(View root, int rows) throws Exception {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == rows ? rv : null);
        // Measure and layout create the view holders that row and rowText read. An unlaid-out
        // RecyclerView has none.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, or null if the tree
     * has none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Runs pending main-thread work first, so adapter updates are applied before the relayout.
     */
    private static View row(RecyclerView rv, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        // Returns null if the position falls outside the 1280 px laid out, and the chained
        // itemView call then throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView rv, int position) {
        // The waybill text of the row, which the tests use to identify records.
        return ((TextView) row(rv, position).findViewById(R.id.tv_waybill)).getText().toString();
    }

    /** Types into the open input dialog and confirms it. */
    private static void input(String text) {
        // Lets the dialog that a click just requested actually show before the shown dialogs are
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog d = null;
        // Keeps the last showing platform AlertDialog that has a text field, so when several are
        // open the most recently shown one is used.
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            if (x instanceof android.app.AlertDialog && x.isShowing() && x.findViewById(android.R.id.edit) != null) {
                d = (android.app.AlertDialog) x;
            }
        }
        ((EditText) d.findViewById(android.R.id.edit)).setText(text);
        // The positive button submits the typed text.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Confirms the open dialog. */
    private static void confirm() {
        // Same search as input, but without the text-field condition. It takes the last showing
        // dialog of either AlertDialog class.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            if ((x instanceof android.app.AlertDialog || x instanceof androidx.appcompat.app.AlertDialog) && x.isShowing()) {
                d = x;
            }
        }
        // The two AlertDialog classes share no getButton method, so the cast must match the one
        // found.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** A small real PNG file, as a gallery pick hands it over. */
    static File png() throws Exception {
        // A 16x16 RGB image written by ImageIO into a temp file, so the upload test can compare
        // real PNG bytes with what the server serves back.
        File f = File.createTempFile("photo", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The bytes the stand-in server serves at this path of the app's host. */
    static byte[] served(String path) throws Exception {
        // Fetches the host the app uses plus the path. try-with-resources closes the stream even
        // when reading fails.
        try (java.io.InputStream in = new java.net.URL(com.taldeto.code.net.HostManager.INSTANCE.getGCHost() + path).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Copies one byte per read until read() returns -1 at end of stream.
            for (int b = in.read(); b >= 0; b = in.read()) out.write(b);
            return out.toByteArray();
        }
    }

    /**
     * Queries the signed-in user's records of the given type straight from the server and blocks,
     * giving the tests a view that does not depend on the app's cache.
     */
    private static List<ScanExpressDto> serverList(int type) {
        return RetrofitCreateHelper.createApi(AppExpress.class)
                .page(new ScanExpressPageReqVo(type, 0L, 0L, 0, 0, "", null)).blockingFirst().getObj();
    }

    @Test
    public void expressTabCountsTodayAndUploadsPendingRecords() throws Exception {
        // Each test uses its own number, so its records are not mixed with those of other tests on
        // the shared server.
        HomeActivity home = login("13900000040");
        local("SF100001", 0, false, "");
        local("SF100002", 0, false, "");
        // Type 1 with the exception flag set. This record counts in both the delivery label and
        // the exception label.
        local("YT200001", 1, true, "");
        // Opening the tab starts the counting and the upload of the seeded records.
        ExpressFragment tab = expressTab(home);
        View root = tab.requireView();
        // Counts load asynchronously, so this first label is waited for. The later two are read
        // directly once it is right.
        waitFor(() -> tabText(root, 0).equals(home.getString(R.string.pick_count, 2)) ? true : null);
        assertEquals(home.getString(R.string.delivery_count, 1), tabText(root, 1));
        assertEquals(home.getString(R.string.exception_count, 1), tabText(root, 2));
        // the pending records went up on their own; the server holds them and they count as uploaded here
        waitFor(() -> unUploaded() == 0 ? true : null);
        // The two type-0 records reached the server as pick-ups.
        assertEquals(2, serverList(0).size());
        // The type-1 record is listed as a delivery on the server.
        assertEquals("YT200001", serverList(1).get(0).getWaybillNo());
    }

    @Test
    public void listsSearchMarkDeleteAndExport() throws Exception {
        // Three pick-ups, one with a remark to search for, plus one delivery that is also an
        // exception.
        HomeActivity home = login("13900000041");
        local("SF300001", 0, false, "");
        local("SF300002", 0, false, "door");
        local("JD300003", 0, false, "");
        local("ZT400001", 1, true, "");
        ExpressFragment tab = expressTab(home);
        PickupFragment pick = page(tab, PickupFragment.class);
        View root = pick.requireView();
        // The pick-up page lists only the three type-0 records.
        RecyclerView rv = list(root, 3);
        // The one delivery appears both on the delivery page and on the exception page.
        assertEquals("ZT400001", rowText(list(page(tab, DeliveryFragment.class).requireView(), 1), 0));
        assertEquals("ZT400001", rowText(list(page(tab, ExceptionFragment.class).requireView(), 1), 0));
        // Waits for the upload, because the remark and delete checks below read the server.
        waitFor(() -> unUploaded() == 0 ? true : null);

        // search by waybill, then by remark, then clear
        EditText search = root.findViewById(R.id.et_searchs);
        // With an empty search box the clear icon is hidden but keeps its space (INVISIBLE), and
        // the edit bar is GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottom).getVisibility());
        search.setText("JD");
        // Typing shows the clear icon.
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_delete).getVisibility());
        // list waits for the filtered result: one row, matched on the waybill prefix.
        assertEquals("JD300003", rowText(list(root, 1), 0));
        search.setText("door");
        // Here the match is on the remark, not the waybill.
        waitFor(() -> "SF300002".equals(rowText(list(root, 1), 0)) ? true : null);
        root.findViewById(R.id.iv_delete).performClick();
        // The clear icon empties the search and brings back all three rows. rv is refreshed
        // because the holders were rebuilt.
        rv = list(root, 3);

        // long press: edit bar; mark with nothing ticked is refused, then two ticked get a remark
        row(rv, 0).performLongClick();
        // The long press opened edit mode with its bottom bar.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bottom).getVisibility());
        root.findViewById(R.id.tv_mark).performClick();
        // Marking with no row ticked is refused with this toast, and no dialog opens.
        assertEquals("请勾选快件", ShadowToast.getTextOfLatestToast());
        row(rv, 0).findViewById(R.id.checkbox).performClick();
        row(rv, 1).findViewById(R.id.checkbox).performClick();
        root.findViewById(R.id.tv_mark).performClick();
        // The remark dialog opens only now that two rows are ticked.
        input("fragile");
        // The success toast comes after the server round trip, so it is waited for.
        waitFor(() -> "备注成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // A successful mark leaves edit mode.
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottom).getVisibility());
        long marked = serverList(0).stream().filter(d -> "fragile".equals(d.getComment())).count();
        // Exactly the two ticked records carry the remark on the server; the third does not.
        assertEquals(2, marked);

        // export the ticked ones: not VIP (and the VIP offer is switched off), so no sheet is made
        row(rv, 0).performLongClick();
        ((android.widget.CheckBox) root.findViewById(R.id.cb_all)).setChecked(true);
        // Export with every row ticked, on an account without VIP.
        root.findViewById(R.id.tv_export).performClick();
        // No screen was started, so no sheet export began.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // delete one ticked record: gone here and on the server
        root.findViewById(R.id.tv_quit).performClick();
        // Quit leaves edit mode without changing any record.
        assertEquals(View.GONE, root.findViewById(R.id.ll_bottom).getVisibility());
        row(rv, 2).performLongClick();
        // The waybill is read before deletion, since the row then shows another record or none.
        String gone = rowText(rv, 2);
        row(rv, 2).findViewById(R.id.checkbox).performClick();
        root.findViewById(R.id.tv_delete).performClick();
        // Deletion waits for this confirmation dialog.
        confirm();
        // The list shrinks to two rows.
        list(root, 2);
        assertEquals(2, serverList(0).size());
        // The deleted waybill is gone from the server, not just from this phone.
        assertFalse(serverList(0).stream().anyMatch(d -> d.getWaybillNo().equals(gone)));
    }

    @Test
    public void vipExportsTheTickedRecordsAsASheet() throws Exception {
        HomeActivity home = login("13900000042");
        // Grants VIP on the server until one day from now.
        app.server.setVip(UserManager.INSTANCE.getUserId(), System.currentTimeMillis() + 86400000L);
        // Logs in again so the app loads the VIP state. The earlier home screen is replaced.
        home = app.login("13900000042", "secret123");
        local("SF500001", 0, false, "");
        local("SF500002", 0, false, "");
        PickupFragment pick = page(expressTab(home), PickupFragment.class);
        View root = pick.requireView();
        // Both local pick-ups are listed before the export.
        RecyclerView rv = list(root, 2);
        row(rv, 0).performLongClick();
        ((android.widget.CheckBox) root.findViewById(R.id.cb_all)).setChecked(true);
        root.findViewById(R.id.tv_export).performClick();
        // For a VIP account the same export click that started nothing above now opens the export
        // screen.
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExportingActivity.class.getName(), sheet.getComponent().getClassName());
        // The two ticked records are handed to that screen through the static ScanCache.
        assertEquals(2, ScanCache.exportData.size());

        // cloud history: copy the ticked waybills, export the type shown
        waitFor(() -> unUploaded() == 0 ? true : null);
        // The records must be on the server before the cloud history opens, since that screen
        // lists server records.
        ExpressFragment tab = expressTab(home);
        ((androidx.appcompat.widget.Toolbar) tab.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_history, 0);
        // The history screen opened by the toolbar menu action.
        ExpressHistoryActivity his = AppSession.next(ExpressHistoryActivity.class);
        androidx.appcompat.widget.Toolbar bar = his.findViewById(R.id.toolbar);
        // The history shows the two records uploaded from this phone.
        rv = list(his.getWindow().getDecorView(), 2);
        // Enters copy selection mode from the toolbar.
        bar.getMenu().performIdentifierAction(R.id.action_copy, 0);
        his.findViewById(R.id.tv_copy).performClick();
        // Copying with nothing selected is refused with this toast.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        // In selection mode a tap ticks the row instead of opening its detail.
        row(rv, 1).performClick();
        his.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) his.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copied waybill ends with CRLF; with one row ticked, the clip is that waybill plus
        // one line break.
        assertEquals(rowText(rv, 1) + "\r\n", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A successful copy closes the selection bar.
        assertEquals(View.GONE, his.findViewById(R.id.ll_edit).getVisibility());
        // Cleared, so the check below proves the history export filled it again.
        ScanCache.exportData = null;
        bar.getMenu().performIdentifierAction(R.id.action_export, 0);
        // waitFor returns the first started intent, because its supplier yields null until one
        // exists.
        Intent out = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportingActivity.class.getName(), out.getComponent().getClassName());
        // The history export hands both records of the shown type to the export screen.
        assertEquals(2, ScanCache.exportData.size());

        // selecting again: with nothing ticked nothing is copied (not the last copy again)
        bar.getMenu().performIdentifierAction(R.id.action_copy, 0);
        his.findViewById(R.id.tv_copy).performClick();
        // Nothing ticked, so copying is refused again instead of repeating the last clip.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        // all ticked, then a refresh brings a new record: the two ticked are still copied
        ((android.widget.CheckBox) his.findViewById(R.id.cb_all)).setChecked(true);
        // A third record added on the server after the rows were ticked.
        cloud("SF500003", 0, 0);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) his.findViewById(R.id.refreshLayout)).autoRefresh();
        // Waits for the refresh to show the new record as a third row.
        list(his.getWindow().getDecorView(), 3);
        his.findViewById(R.id.tv_copy).performClick();
        String copied = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The two rows ticked before the refresh are copied; the row the refresh added is not.
        assertTrue(copied, copied.contains("SF500001") && copied.contains("SF500002") && !copied.contains("SF500003"));
    }

    @Test
    public void detailMarksCompletedExceptionAndEditsContact() throws Exception {
        HomeActivity home = login("13900000043");
        local("SF600001", 0, false, "");
        local("SF600002", 0, false, "");
        ExpressFragment tab = expressTab(home);
        PickupFragment pick = page(tab, PickupFragment.class);
        // Two pick-ups are listed.
        RecyclerView rv = list(pick.requireView(), 2);
        // The exception page starts empty, so the later check shows that the detail action adds to
        // it.
        list(page(tab, ExceptionFragment.class).requireView(), 0);
        // Edits from the detail screen go to the server, so the record must be there first.
        waitFor(() -> unUploaded() == 0 ? true : null);
        String no = rowText(rv, 1);
        row(rv, 1).performClick();
        ExpressDetailActivity detail = AppSession.next(ExpressDetailActivity.class);
        // Text in the name view is taken as the sign that the detail screen has finished loading.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).getText().length() > 0 ? true : null);

        // Each row of the detail opens a text dialog. The typed value must show in its field
        // before the next one is edited.
        detail.findViewById(R.id.ll_name).performClick();
        input("Zhang San");
        waitFor(() -> "Zhang San".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()) ? true : null);
        detail.findViewById(R.id.ll_phone).performClick();
        input("13912345678");
        waitFor(() -> "13912345678".contentEquals(((TextView) detail.findViewById(R.id.tv_phone)).getText()) ? true : null);
        detail.findViewById(R.id.ll_address).performClick();
        input("1 Long Road");
        waitFor(() -> "1 Long Road".contentEquals(((TextView) detail.findViewById(R.id.tv_address)).getText()) ? true : null);
        detail.findViewById(R.id.ll_comment).performClick();
        input("leave at door");
        waitFor(() -> "leave at door".contentEquals(((TextView) detail.findViewById(R.id.tv_comment)).getText()) ? true : null);

        // photo: a pick that brings no image back is refused; a picked PNG goes up and shows
        detail.findViewById(R.id.iv_add_img).performClick();
        Intent pickImg = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The image button asks for content through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pickImg.getAction());
        // An OK result whose intent carries no data.
        shadowOf(detail).receiveResult(pickImg, Activity.RESULT_OK, new Intent());
        // A result without an image is refused with this toast.
        assertEquals(detail.getString(R.string.get_img_failed), ShadowToast.getTextOfLatestToast());
        File photo = png();
        byte[] sent = java.nio.file.Files.readAllBytes(photo.toPath());
        detail.findViewById(R.id.iv_add_img).performClick();
        // Answers the next pick with a file URI to the real PNG.
        shadowOf(detail).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        waitFor(() -> detail.findViewById(R.id.imageView).getVisibility() == View.VISIBLE ? true : null);
        // Once an image is set, its add button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_add_img).getVisibility());
        String image = serverList(0).stream().filter(d -> d.getWaybillNo().equals(no)).findFirst().get().getImage();
        // The shown image is tagged with the server's file path for the name the server stored.
        assertTrue(detail.findViewById(R.id.imageView).getTag().toString().endsWith("/file/" + image));
        // The server serves back exactly the bytes that were picked.
        assertTrue(java.util.Arrays.equals(sent, served("/file/" + image)));
        // deleting the photo clears it here and on the server
        detail.findViewById(R.id.ll_delete).performClick();
        // Confirms deleting the photo.
        confirm();
        // Afterwards the add button is back.
        waitFor(() -> detail.findViewById(R.id.iv_add_img).getVisibility() == View.VISIBLE ? true : null);

        detail.findViewById(R.id.btn_exception).performClick();
        // Marking as exception asks for confirmation.
        confirm();
        // A marked state disables its button, which is how the tests see that the change took.
        waitFor(() -> !detail.findViewById(R.id.btn_exception).isEnabled() ? true : null);
        // the exception tab lists it at once
        assertEquals(no, rowText(list(page(tab, ExceptionFragment.class).requireView(), 1), 0));
        detail.findViewById(R.id.btn_completed).performClick();
        confirm();
        // Marking as completed works the same way.
        waitFor(() -> !detail.findViewById(R.id.btn_completed).isEnabled() ? true : null);

        detail.findViewById(R.id.tv_dail).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Dialling uses the phone number typed above.
        assertEquals("tel:13912345678", dial.getDataString());

        // Reads the record back from the server to check that each edit was stored there.
        ScanExpressDto held = serverList(0).stream().filter(d -> d.getWaybillNo().equals(no)).findFirst().get();
        assertEquals("Zhang San", held.getName());
        assertEquals("13912345678", held.getPhone());
        assertEquals("1 Long Road", held.getAddress());
        assertEquals("leave at door", held.getComment());
        assertTrue(held.getException());
        assertTrue(held.getCompleted());
        // The deleted photo leaves the image field null or empty on the server.
        assertTrue(held.getImage() == null || held.getImage().isEmpty());
    }

    @Test
    public void cloudHistoryByTypeDateSearchCopyDeleteAndDetail() throws Exception {
        HomeActivity home = login("13900000044");
        // Three records are dated today and one three days ago, so the default today-only view
        // leaves the older one out.
        cloud("SF700001", 0, 0);
        cloud("SF700002", 0, 0);
        cloud("YT700003", 1, 0);
        cloud("SF700009", 0, 3);
        ExpressFragment tab = expressTab(home);
        ((androidx.appcompat.widget.Toolbar) tab.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_history, 0);
        // Opened from the same toolbar action as in the VIP test.
        ExpressHistoryActivity his = AppSession.next(ExpressHistoryActivity.class);
        View root = his.getWindow().getDecorView();
        // today only: two pick-ups, one delivery
        list(root, 2);
        // The tab labels count per type for the chosen range: two pick-ups.
        waitFor(() -> tabText(root, 0).equals(his.getString(R.string.pick_count, 2)) ? true : null);
        // One delivery today.
        assertEquals(his.getString(R.string.delivery_count, 1), tabText(root, 1));
        ((TabLayout) his.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The delivery tab lists only the type-1 record.
        assertEquals("YT700003", rowText(list(root, 1), 0));
        ((TabLayout) his.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Back on pick-ups with the two rows of today.
        list(root, 2);

        // from five days back: the older pick-up shows too
        his.findViewById(R.id.rl_start_time).performClick();
        // The start-time row opens a MaterialDialog date picker, taken as the latest dialog shown.
        com.afollestad.materialdialogs.MaterialDialog picker = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar from = java.util.Calendar.getInstance();
        // The start is five days back, which covers the record from three days ago.
        from.add(java.util.Calendar.DAY_OF_MONTH, -5);
        // The DatePicker is found by type in the dialog's view tree and set directly.
        find(picker.getView(), com.afollestad.date.DatePicker.class).setDate(from, true);
        com.afollestad.materialdialogs.actions.DialogActionExtKt.getActionButton(picker, com.afollestad.materialdialogs.WhichButton.POSITIVE).performClick();
        // After confirming, the older pick-up shows as a third row.
        list(root, 3);
        // The pick-up label counts it too.
        waitFor(() -> tabText(root, 0).equals(his.getString(R.string.pick_count, 3)) ? true : null);

        // search by waybill
        EditText search = ((com.taldeto.code.ui.view.SearchView) his.findViewById(R.id.searchView)).getEditText();
        // Searching by a full waybill narrows the list to that record.
        search.setText("SF700002");
        assertEquals("SF700002", rowText(list(root, 1), 0));
        search.setText("");
        // Clearing the search brings back all three rows.
        RecyclerView rv = list(root, 3);
        // Times are shown as year-month-day and hour:minute:second.
        assertTrue(((TextView) row(rv, 0).findViewById(R.id.tv_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // the detail of a row
        row(rv, 0).performClick();
        // Tapping a row outside selection mode opens the history detail.
        HisExpressDetailActivity hd = AppSession.next(HisExpressDetailActivity.class);
        // The detail shows the name that cloud stored with the record.
        assertEquals("Li Si", ((TextView) hd.findViewById(R.id.tv_name)).getText().toString());

        // copy without VIP: nothing copied
        ((androidx.appcompat.widget.Toolbar) his.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_copy, 0);
        // Copy mode shows the selection bar.
        assertEquals(View.VISIBLE, his.findViewById(R.id.ll_edit).getVisibility());
        row(rv, 0).performClick();
        his.findViewById(R.id.tv_copy).performClick();
        // Without VIP the copy does nothing, and the clipboard stays empty.
        assertFalse(((ClipboardManager) his.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());

        // delete one's own record by long press
        String gone = rowText(rv, 0);
        // A long press on one's own record asks to delete it.
        row(rv, 0).performLongClick();
        confirm();
        // Confirmed, the row leaves the list.
        list(root, 2);
        // It is deleted on the server as well.
        assertFalse(serverList(0).stream().anyMatch(d -> d.getWaybillNo().equals(gone)));
    }

    @Test
    public void pickUpScansGoUpAsABatchThatIsMarkedAfterwards() throws Exception {
        HomeActivity home = login("13900000045");
        // the scanner settings keep a photo of each code scanned
        com.taldeto.code.ui.activity.ScanSettingActivity settings = ScannerJobsTest.settings(home);
        // The repeat switch being checked is taken as the sign that the settings screen has loaded
        // its state.
        waitFor(() -> ((android.widget.Switch) settings.findViewById(R.id.swt_repeat)).isChecked() ? true : null);
        // Turns on keeping a photo of each scanned code.
        settings.findViewById(R.id.swt_save_img).performClick();
        // Closes the settings screen so the scan below is started from home.
        settings.finish();
        // The pick-up entry on the express tab opens the pick-up scanner.
        expressTab(home).requireView().findViewById(R.id.rv_pick).performClick();
        PickScanActivity scanner = AppSession.next(PickScanActivity.class);
        // Two distinct codes, each kept as a local record with a photo.
        scanEach(scanner, scanner::getCodes, "SF300001", "SF300002");
        // Reads this account's pick-up records, type 0, from the local database.
        List<ScanExpress> kept = bg(() -> dao().queryByLimitTime(0, UserManager.INSTANCE.getUserId(), 0));
        assertEquals(2, kept.size());
        java.util.Map<String, byte[]> photos = new java.util.HashMap<>();
        // The photo bytes are read now, because the local files are removed once the upload has
        // gone through.
        for (ScanExpress e : kept) photos.put(e.getWaybillNo(), java.nio.file.Files.readAllBytes(new File(e.getLocalImage()).toPath()));
        scanner.onBackPressed();
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Back may ask for confirmation; the dialog is answered only if it shows.
        if (ask != null && ask.isShowing()) ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaving the scanner opens the batch screen for the session.
        BatchExpressActivity batch = AppSession.next(BatchExpressActivity.class);
        waitFor(() -> serverList(0).size() == 2 ? true : null);
        // Both records are on the server and none is left pending here.
        assertEquals(0, unUploaded());
        // the photos went up after the records: the server serves each one, the local copies are gone
        waitFor(() -> serverList(0).stream().allMatch(d -> d.getImage() != null && !d.getImage().isEmpty()) ? true : null);
        // Each record's photo on the server is byte for byte the one kept locally under its
        // waybill.
        for (ScanExpressDto d : serverList(0)) assertTrue(java.util.Arrays.equals(photos.get(d.getWaybillNo()), served("/file/" + d.getImage())));
        // The local photo files are deleted after the upload.
        waitFor(() -> kept.stream().noneMatch(e -> new File(e.getLocalImage()).exists()) ? true : null);

        // the batch screen marks every record of the session, here and on the server
        RecyclerView rv = list(batch.getWindow().getDecorView(), 2);
        ((androidx.appcompat.widget.Toolbar) batch.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_mark, 0);
        // The batch mark takes one remark for every record in the session.
        input("shelf B");
        // The success toast confirms the server accepted the mark.
        waitFor(() -> "备注成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // the comments are set on the shown items before the reload lands: wait for the reloaded rows
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && "shelf B".equals(((TextView) AppSession.row(rv, 0).findViewById(R.id.tv_comment)).getText().toString())
                && "shelf B".equals(((TextView) AppSession.row(rv, 1).findViewById(R.id.tv_comment)).getText().toString()) ? true : null);
        // Both records hold the remark on the server.
        assertEquals(2, serverList(0).stream().filter(d -> "shelf B".equals(d.getComment())).count());
    }

    @Test
    public void deliveryScansAreKeptHereWarnedOnARepeatAndGoUpAsABatch() throws Exception {
        HomeActivity home = login("13920000003");
        // The delivery entry opens the delivery scanner.
        expressTab(home).requireView().findViewById(R.id.rv_delivery).performClick();
        DeliveryScanActivity scanner = AppSession.next(DeliveryScanActivity.class);
        // The third code repeats the first.
        scanEach(scanner, scanner::getCodes, "YT900001", "YT900002", "YT900001");
        // the same waybill again is only warned
        waitFor(() -> scanner.getString(R.string.repeat_scan).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // The repeat was not added: two codes on the screen.
        assertEquals(2, scanner.getCodes().size());
        // Only two delivery records were stored locally.
        assertEquals(2, bg(() -> dao().queryByLimitTime(1, UserManager.INSTANCE.getUserId(), 0)).size());
        scanner.onBackPressed();
        // Leaving the delivery scanner needs confirmation.
        confirm();
        BatchExpressActivity batch = AppSession.next(BatchExpressActivity.class);
        // The batch screen's title names the delivery session.
        assertEquals("派件扫描记录", ((TextView) batch.findViewById(R.id.tv_title)).getText().toString());
        list(batch.getWindow().getDecorView(), 2);
        // Both deliveries reach the server.
        waitFor(() -> serverList(1).size() == 2 ? true : null);
        // the scanner sends no time: the server stamps the records now
        assertTrue(serverList(1).stream().allMatch(d -> TimeUtils.parseMillis(d.getCreateTime()) > System.currentTimeMillis() - 600_000L));
        waitFor(() -> unUploaded() == 0 ? true : null);
        // Nothing was filed as a pick-up.
        assertTrue(serverList(0).isEmpty());
    }

    @Test
    public void teamHistoryOfALevelTwoMainAccountListsItsMembersRecordsAndExportsTheServersFile() throws Exception {
        // The main account of the team.
        login("13920000001");
        String mainId = UserManager.INSTANCE.getUserId();
        // Adds a member account under the main one. The password goes through the app's own
        // encoding before it is stored.
        app.server.addChild(mainId, "13920000002", ViewExtKt.encodeToString("child1234"));
        // Logs in as the member, so the next two cloud records are the member's.
        app.login("13920000002", "child1234");
        // One member pick-up and one member delivery.
        cloud("ZT800001", 0, 0);
        cloud("ZT800002", 1, 0);
        // Raises the main account to level 2 on the server.
        app.server.put("users", mainId, "{\"userLevel\":2}");
        config("openAd", true); // with ads on, the history is exported by the server
        // The try makes sure the ad switch is turned back off even when an assertion fails, since
        // later tests share the server.
        try {
            // Back to the main account, which now loads the higher level.
            HomeActivity home = app.login("13920000001", "secret123");
            // A pick-up of the main account's own.
            cloud("SF800003", 0, 0);
            View total = expressTab(home).requireView().findViewById(R.id.ll_total);
            // The team total entry appears only once the level has loaded, so it is waited for.
            waitFor(() -> total.getVisibility() == View.VISIBLE ? true : null);
            total.performClick();
            ExpressHistoryActivity his = AppSession.next(ExpressHistoryActivity.class);
            View root = his.getWindow().getDecorView();
            // The history opened from the total entry is titled as the team total.
            assertEquals(his.getString(R.string.express_total), ((TextView) his.findViewById(R.id.tv_title)).getText().toString());
            // Pick-ups of both accounts: the member's one and the main account's one.
            RecyclerView rv = list(root, 2);
            // The member's delivery is counted under the delivery tab.
            waitFor(() -> tabText(root, 1).equals(his.getString(R.string.delivery_count, 1)) ? true : null);

            // a member's record is not the main account's to delete
            ShadowToast.reset();
            // Row order is not fixed, so the row holding the member's record is looked up first.
            row(rv, rowText(rv, 0).equals("ZT800001") ? 0 : 1).performLongClick();
            // The main account cannot delete a member's record; a toast says so.
            assertEquals(his.getString(R.string.tip_not_delete_other_data), ShadowToast.getTextOfLatestToast());
            // Both rows remain.
            assertEquals(2, rv.getAdapter().getItemCount());

            // export: the server's file of the team's pick-ups is saved
            ((androidx.appcompat.widget.Toolbar) his.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
            // With ads on, the export ends on the success screen instead of the export screen.
            Intent done = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
            // The saved file is named by the intent extra and lies in the export directory.
            String body = AppSession.sheetText(new File(ExcelExporter.exportDir(), done.getStringExtra("PARAM_FILE_NAME")));
            // The file holds the pick-ups of both accounts.
            assertTrue(body.contains("ZT800001") && body.contains("SF800003"));
            // It holds no delivery, because the export covers the type shown.
            assertFalse(body.contains("ZT800002"));
        } finally {
            // Restores the default, since the switch stays on the shared server.
            config("openAd", false);
        }
    }
}

