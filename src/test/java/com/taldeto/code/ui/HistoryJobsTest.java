/*
 * Drives the screens that Home and its Me tab open (scan history, batches, quick batches, trash,
 * un-uploaded codes, photos) in Robolectric against one shared AppSession. Each test logs in its
 * own phone number through login, seeds batches and codes with putCodes straight through the app's
 * DAOs, then clicks through the UI and checks list sizes, titles, local rows and serverCodeCount.
 * Every DAO call goes through db, which blocks on a worker thread for the result. Dialogs are
 * answered by confirm and input, which press the positive button of the latest shown dialog;
 * waitFor probes return null to mean "not yet" and any other value to stop.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.taldeto.code.db.old.OldDbHelper;
import com.taldeto.code.ui.activity.OldScanHistoryActivity;
import com.taldeto.code.data.ScanConfig;
import com.taldeto.code.ui.activity.EditFastPanActivity;
import com.taldeto.code.ui.activity.FastPanActivity;
import com.taldeto.code.ui.activity.FastScanActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import java.io.File;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.mvp.model.UploadCodeModel;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanPull;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.activity.ScanHistoryActivity;
import com.taldeto.code.ui.activity.ScanNotesActivity;
import com.taldeto.code.ui.activity.TrashActivity;
import com.taldeto.code.ui.activity.UnUploadCodesActivity;
import com.taldeto.code.ui.activity.PhotoManagerActivity;
import com.taldeto.code.ui.activity.RemoteImagePreviewActivity;
import com.taldeto.code.ui.activity.OneScanResultActivity;
import android.graphics.Bitmap;
import java.io.FileOutputStream;
import com.taldeto.code.ui.view.SearchView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.JsonUtils;
import app.util.UserManager;

/** Scan history, batches, un-uploaded codes and the trash, from Home. Codes are put in through the app's DAO. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {
    /**
     * Shared by every test and helper here; created once before the first test and stopped after
     * the last, so all tests talk to the same session and its server.
     */
    static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /**
     * Registers the phone with the fixed password used by every helper here and returns the Home
     * of a login made after any VIP grant.
     */
    static HomeActivity login(AppSession app, String phone, boolean vip) throws Exception {
        app.register(phone, "secret123");
        // A VIP grant needs the user id, which is only known after a first login, so that first
        // Home is finished and a second login is made after the grant.
        if (vip) {
            HomeActivity first = app.login(phone, "secret123");
            // The VIP end is now plus 30 days: 86400000 ms in a day times 30.
            app.server.setVip(UserManager.INSTANCE.getUserId(), System.currentTimeMillis() + 86400000L * 30);
            first.finish();
        }
        return app.login(phone, "secret123");
    }

    /** A batch with its codes, saved as the scanner saves them; upload sends them as a finished scan does. */
    static List<ScanCode> putCodes(String noteUuid, String name, boolean upload, String... codes) throws Exception {
        // The codes are owned by whoever is logged in now, so callers must log in before seeding.
        String uid = UserManager.INSTANCE.getUserId();
        long now = System.currentTimeMillis();
        // The batch is saved before its codes, which carry its uuid as their batch id.
        db(() -> MyApp.db.scanNoteDao().save(new ScanNote(noteUuid, name, "", uid, now, 0, false, "连续扫码", 0, false, 0, 0, 0)));
        List<ScanCode> list = new ArrayList<>();
        for (int i = 0; i < codes.length; i++) {
            // Uuids are the batch uuid plus the index, e.g. "n80-0" for the first code of batch
            // n80; tests later look rows up by that uuid. Times of now plus i give each code its
            // own increasing time.
            ScanCode c = new ScanCode(noteUuid + "-" + i, noteUuid, "", JsonUtils.toJson(new CodeInfo(codes[i], "QR_CODE")), uid,
                    now + i, "", 1, 1, false, now + i, 0, 0, 0, null, 0);
            // The plain code and format are set besides the JSON payload; tick and the server
            // search match on the plain code.
            c.setCode(codes[i]);
            c.setFormat("QR_CODE");
            // c is a fresh local each pass, so the lambda captures this pass's code.
            db(() -> MyApp.db.scanCodeDao().save(c));
            list.add(c);
        }
        // With upload false nothing is sent here, so the codes stay only in the local database.
        if (upload) {
            // The server count is read before the upload and awaited until it has grown by exactly
            // the number of codes, e.g. 0 to 3 for three codes, so callers can assert server
            // counts right after this returns.
            int before = serverCodeCount();
            UploadCodeModel.INSTANCE.upload(noteUuid, "连续扫码", list);
            waitFor(() -> serverCodeCount() == before + codes.length ? true : null);
        }
        return list;
    }

    /** Runs a database call off the main thread, as the app does. */
    static <T> T db(java.util.concurrent.Callable<T> call) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(call).get();
    }

    static int serverCodeCount() {
        // Goes through the app's own Retrofit client and blocks for the first response; the obj of
        // that response is taken as a Number and narrowed to int.
        return ((Number) RetrofitCreateHelper.createApi(ScanPull.class).count().blockingFirst().getObj()).intValue();
    }

    /**
     * Returns the first visible fragment or null; clickItem calls requireView on the result, so a
     * null here ends in an exception there.
     */
    static Fragment visible(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    /**
     * Gives the whole window a fixed size with EXACTLY specs and lays it out, so list rows are
     * created and bound and can be reached with getChildAt; callers repeat it after a scroll so
     * newly shown rows are bound too.
     */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 6000);
    }

    /** Clicks the grid / list row of the visible tab whose name is the given text. */
    static void clickItem(HomeActivity home, int nameRes) {
        // Only rows that exist after this layout are searched; an item laid out off screen is not
        // found and the test fails.
        layout(home);
        RecyclerView rv = visible(home).requireView().findViewById(R.id.recyclerView);
        String name = home.getString(nameRes);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares the String with the CharSequence the TextView holds, whatever
            // its concrete type.
            if (t != null && name.contentEquals(t.getText())) {
                rv.getChildAt(i).performClick();
                return;
            }
        }
        fail("no item " + name);
    }

    /**
     * Logs in again, taps the Me tab's row and returns the screen it starts. The Me tab's icon
     * shakes in a loop, so that Home is closed before the looper is run again.
     */
    static Intent fromMeTab(String phone, int nameRes) throws Exception {
        // The login screen is started as if it came from the splash screen and logs in with the
        // fixed password that login registered.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        login.findViewById(R.id.tv_login).performClick();
        // Home is built from the intent the login screen started, waited for because login
        // finishes asynchronously.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class,
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        // Tab 4 is the Me tab, whose rows clickItem then searches by name.
        tab(c.get(), 4);
        clickItem(c.get(), nameRes);
        // The started intent is read before Home is torn down; callers build the target screen
        // from it themselves.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        c.pause().stop().destroy();
        return next;
    }

    /**
     * Selecting the tab only queues the fragment change; running pending transactions attaches the
     * tab's fragment at once so visible finds it.
     */
    static void tab(HomeActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(position).select();
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /** Confirms the dialog shown last (platform, AppCompat or material-dialogs). */
    static void confirm() throws Exception {
        // Waits for a dialog that is both the latest and still showing, so a dialog dismissed
        // earlier is not picked up.
        Dialog d = waitFor(() -> {
            Dialog l = ShadowDialog.getLatestDialog();
            return l != null && l.isShowing() ? l : null;
        });
        // Each dialog kind exposes its positive button differently; a dialog of any other type
        // fails the platform AlertDialog cast with ClassCastException.
        if (d instanceof MaterialDialog) {
            DialogActionExtKt.getActionButton((MaterialDialog) d, WhichButton.POSITIVE).performClick();
        } else if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Running the main looper lets the click's handlers and the work they post run before the
        // caller goes on, e.g. a second dialog that input then finds.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Types into the input dialog shown last and confirms it. */
    static void input(String text) throws Exception {
        // Only a showing platform AlertDialog is accepted, and its text field must carry the id
        // android.R.id.edit; confirm then presses the same dialog because it is still the latest
        // one.
        Dialog d = waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((EditText) d.findViewById(android.R.id.edit)).setText(text);
        confirm();
    }

    /** Like waitFor, but lets the app's clock run (delayed posts, click debouncing). */
    static <T> T later(java.util.concurrent.Callable<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Ticks the shown check box of the row with this code. */
    static void tick(RecyclerView rv, String code) {
        // Walks the adapter's items rather than the laid-out children, so the index found is an
        // item position; the adapter must be a ScanHistoryAdapter holding ScanCode items.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (!code.equals(((ScanCode) ((com.taldeto.code.ui.adapter.ScanHistoryAdapter) rv.getAdapter()).getItem(i)).getCode())) continue;
            CheckBox box = AppSession.row(rv, i).findViewById(R.id.checkbox);
            // Check boxes only appear in selection mode, so ticking before a long press fails here
            // instead of clicking a hidden box.
            assertEquals(View.VISIBLE, box.getVisibility());
            box.performClick();
            return;
        }
        // Reached only when no item carries the code.
        fail("no row " + code);
    }

    static String text(Activity a, int id) {
        // The view must be a TextView; the result is a plain String so it can be compared with
        // equals.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsSearchesMarksDeletesAndClearsABatch() throws Exception {
        // A non-VIP user, so the later history steps run without VIP.
        HomeActivity home = login(app, "13900000080", false);
        // Three uploaded codes; two share the prefix A80 so a search can narrow the list to two.
        List<ScanCode> codes = putCodes("n80", "batch80", true, "A80-1", "A80-2", "B80-3");
        assertEquals(3, serverCodeCount());
        // an older version left two codes in its own database
        File oldFile = home.getDatabasePath(OldDbHelper.OLD_DB_NAME);
        oldFile.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(oldFile, null);
        old.execSQL("CREATE TABLE TB_SCAN (_id INTEGER PRIMARY KEY, CONTENT TEXT, COUNT INTEGER, COMMENT TEXT, CREATE_TIME INTEGER)");
        old.execSQL("INSERT INTO TB_SCAN (CONTENT, COUNT, COMMENT, CREATE_TIME) VALUES ('OLD-1', 2, 'a', 0), ('OLD-2', 1, '', 0)");
        old.close();
        home.findViewById(R.id.rv_scans).performClick();
        ScanHistoryActivity history = AppSession.next(ScanHistoryActivity.class);
        // The title counts codes: three seeded, none deleted yet.
        waitFor(() -> text(history, R.id.tv_title).equals(history.getString(R.string.scan_history_count, 3)) ? true : null);
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);

        ((SearchView) history.findViewById(R.id.searchView)).setText("A80");
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        ((SearchView) history.findViewById(R.id.searchView)).setText("");
        waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);

        // nothing selected: delete and mark open no dialog
        ShadowDialog.reset();
        history.findViewById(R.id.tv_delete).performClick();
        history.findViewById(R.id.tv_mark).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // a long press shows the rows' check boxes: two codes marked, then only a third one deleted
        // (the server follows for a logged-in user), then all
        AppSession.row(rv, 0).performLongClick();
        tick(rv, "A80-1");
        tick(rv, "A80-2");
        history.findViewById(R.id.tv_mark).performClick();
        // Pending fragment transactions are run so the mark dialog is shown before input looks for
        // it.
        history.getSupportFragmentManager().executePendingTransactions();
        input("shelf 3");
        // n80-0 is A80-1, the first code seeded; its local description and its mark on the server
        // both carry the text typed.
        waitFor(() -> "shelf 3".equals(db(() -> MyApp.db.scanCodeDao().getByUuid("n80-0")).getDesc()) ? true : null);
        assertEquals("shelf 3", RetrofitCreateHelper.createApi(ScanPull.class).query("A80-1").blockingFirst().getObj().get(0).getMark());
        waitFor(() -> ((CheckBox) history.findViewById(R.id.cb_all)).isChecked() ? null : true); // marking ends the selection
        // Selection mode is entered again because marking ended it; this time only B80-3 is ticked
        // and deleted, leaving 2 locally and 2 on the server.
        AppSession.row(rv, 0).performLongClick();
        tick(rv, "B80-3");
        history.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        assertEquals(2, serverCodeCount());
        ((CheckBox) history.findViewById(R.id.cb_all)).setChecked(true);
        history.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 0 ? true : null);
        assertEquals(0, serverCodeCount());
        assertEquals(3, (int) db(() -> MyApp.db.scanCodeDao().countDeleteAll(UserManager.INSTANCE.getUserId())));

        // the old database's codes: listed, then deleted from it
        View look = history.findViewById(R.id.ll_look);
        assertEquals(View.VISIBLE, look.getVisibility());
        assertEquals(history.getString(R.string.old_scan_look, 2), text(history, R.id.tv_warning));
        look.performClick();
        OldScanHistoryActivity oldHistory = AppSession.next(OldScanHistoryActivity.class);
        // The old history lists the two rows written at the start; deleting all of them brings its
        // title to 0.
        waitFor(() -> text(oldHistory, R.id.tv_title).equals(oldHistory.getString(R.string.scan_history_count, 2)) ? true : null);
        ((CheckBox) oldHistory.findViewById(R.id.cb_all)).setChecked(true);
        oldHistory.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> text(oldHistory, R.id.tv_title).equals(oldHistory.getString(R.string.scan_history_count, 0)) ? true : null);
        // Reading the old file directly shows the rows are gone from the old table itself, not
        // only from the screen.
        Cursor left = SQLiteDatabase.openDatabase(oldFile.getPath(), null, SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT count(*) FROM TB_SCAN", null);
        left.moveToFirst();
        assertEquals(0, left.getInt(0));
    }

    @Test
    public void batchesListSearchMarkAndDelete() throws Exception {
        HomeActivity home = login(app, "13900000081", false);
        // Two uploaded batches, apples with 2 codes and pears with 1, so the server holds 3.
        putCodes("n81a", "apples", true, "C81-1", "C81-2");
        putCodes("n81b", "pears", true, "D81-1");
        home.findViewById(R.id.rv_records).performClick();
        ScanNotesActivity notes = AppSession.next(ScanNotesActivity.class);
        // This title counts batches, not codes: 2.
        waitFor(() -> text(notes, R.id.tv_title).equals(notes.getString(R.string.scan_notes, 2)) ? true : null);
        ((SearchView) notes.findViewById(R.id.searchView)).setText("pear");
        waitFor(() -> text(notes, R.id.tv_title).equals(notes.getString(R.string.scan_notes, 1)) ? true : null);
        ((SearchView) notes.findViewById(R.id.searchView)).setText("");
        waitFor(() -> text(notes, R.id.tv_title).equals(notes.getString(R.string.scan_notes, 2)) ? true : null);

        // With no batch ticked, delete opens no dialog.
        ShadowDialog.reset();
        notes.findViewById(R.id.tv_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ((CheckBox) notes.findViewById(R.id.cb_all)).setChecked(true);
        // Marking batches asks for confirmation first and then shows the input dialog; the pending
        // transactions are run between the two so input finds the second one.
        notes.findViewById(R.id.tv_mark).performClick();
        confirm();
        notes.getSupportFragmentManager().executePendingTransactions();
        input("fruit");
        // n81b-0 is the single code of pears; its description taking the mark shows the mark
        // reached the codes of the ticked batches.
        waitFor(() -> "fruit".equals(db(() -> MyApp.db.scanCodeDao().getByUuid("n81b-0")).getDesc()) ? true : null);

        // a batch opens its codes; continuing the scan needs VIP; clearing empties the batch
        ((ListView) notes.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        ScanHistoryActivity batch = AppSession.next(ScanHistoryActivity.class);
        RecyclerView rv = batch.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 ? true : null);
        String batchId = batch.getIntent().getStringExtra(ScanHistoryActivity.PARAM_SCAN_UUID);
        int before = db(() -> MyApp.db.scanCodeDao().countByScanUuid(UserManager.INSTANCE.getUserId(), batchId));
        assertTrue(before > 0);
        // Pending started activities are cleared so a null next activity proves that the scan
        // button started nothing for this non-VIP user.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        batch.findViewById(R.id.float_scan).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Clearing the batch from the menu, once confirmed, removes all of its codes locally and
        // from the list.
        ExportFilesJobsTest.menu(batch, R.id.action_clear);
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 0 ? true : null);
        assertEquals(0, (int) db(() -> MyApp.db.scanCodeDao().countByScanUuid(UserManager.INSTANCE.getUserId(), batchId)));

        ((CheckBox) notes.findViewById(R.id.cb_all)).setChecked(true);
        notes.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> text(notes, R.id.tv_title).equals(notes.getString(R.string.scan_notes, 0)) ? true : null);
        assertEquals(0, serverCodeCount());
    }

    @Test
    public void quickBatchesAreAddedSearchedDeletedAndOpenTheScanner() throws Exception {
        // A VIP user, needed later to continue scanning into a batch.
        HomeActivity home = login(app, "13900000084", true);
        // The quick batch item is on the tab Home shows after login; the screen is built through a
        // controller so it can be paused and resumed later.
        clickItem(home, R.string.fast_scan_note);
        ActivityController<FastPanActivity> c = Robolectric.buildActivity(FastPanActivity.class,
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        FastPanActivity pan = c.get();
        // Each name goes through the add screen: an empty name is refused with a toast, then the
        // name given starts the fast scanner.
        for (String name : new String[]{"box 1", "box 2"}) {
            pan.findViewById(R.id.tv_add).performClick();
            EditFastPanActivity edit = AppSession.next(EditFastPanActivity.class);
            edit.findViewById(R.id.tv_ok).performClick();
            assertEquals(edit.getString(R.string.pls_input_pan_note_name), ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            edit.findViewById(R.id.tv_ok).performClick();
            // The scanner's config points at a newly saved batch bearing the name and has
            // continuous scanning on.
            Intent scan = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(FastScanActivity.class.getName(), scan.getComponent().getClassName());
            ScanConfig config = scan.getParcelableExtra("PARAM_SCAN_CONFIG");
            assertEquals(name, db(() -> MyApp.db.scanNoteDao().getByUuid(config.getScanId())).getName());
            assertTrue(config.getContinueScan());
        }
        // Pausing and resuming the screen is followed by waiting for both new batches to be
        // listed.
        c.pause().resume();
        ListView list = pan.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);
        // a batch's codes; a VIP continues scanning into the same batch
        list.performItemClick(null, 0, 0);
        ScanHistoryActivity batch = AppSession.next(ScanHistoryActivity.class);
        String batchId = batch.getIntent().getStringExtra(ScanHistoryActivity.PARAM_SCAN_UUID);
        batch.findViewById(R.id.float_scan).performClick();
        Intent more = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(FastScanActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(batchId, ((ScanConfig) more.getParcelableExtra("PARAM_SCAN_CONFIG")).getScanId());
        ((SearchView) pan.findViewById(R.id.searchView)).setText("box 2");
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0 ? true : null);
        ((SearchView) pan.findViewById(R.id.searchView)).setText("");
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);

        // "Packing" opens the same screen
        clickItem(home, R.string.zhuangxiaong);
        AppSession.next(FastPanActivity.class);
    }

    @Test
    public void trashRestoresTheTickedCode() throws Exception {
        HomeActivity home = login(app, "13900000083", false);
        // Codes are not uploaded; all three are then marked deleted with the current time so they
        // land in the trash.
        List<ScanCode> codes = putCodes("n83", "trash", false, "G83-1", "G83-2", "G83-3");
        List<String> uuids = new ArrayList<>();
        for (ScanCode c : codes) uuids.add(c.getUuid());
        db(() -> { MyApp.db.scanCodeDao().deleteScanCodes(uuids, System.currentTimeMillis()); return null; });
        // The trash is opened from its row on the Me tab and built from the intent that row
        // started.
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class, fromMeTab("13900000083", R.string.record_trash)).setup().get();
        ListView list = trash.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3 ? true : null);
        // all come ticked; restore the first only
        ((CheckBox) trash.findViewById(R.id.cb_all)).setChecked(false);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).setChecked(true);
        // Restoring one of three leaves 2 deleted codes in the database and 2 rows in the trash.
        trash.findViewById(R.id.btn_restore).performClick();
        confirm();
        waitFor(() -> db(() -> MyApp.db.scanCodeDao().countDeleteAll(UserManager.INSTANCE.getUserId())) == 2 ? true : null);
        // clearing removes the ticked rest for good; the restored code stays
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);
        ((CheckBox) trash.findViewById(R.id.cb_all)).setChecked(true);
        trash.findViewById(R.id.btn_clear).performClick();
        confirm();
        waitFor(() -> "回收站(0)".equals(text(trash, R.id.tv_title)) && trash.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE ? true : null);
        // No deleted rows remain, while batch n83 keeps exactly the one restored code.
        assertEquals(0, (int) db(() -> MyApp.db.scanCodeDao().countDeleteAll(UserManager.INSTANCE.getUserId())));
        assertEquals(1, (int) db(() -> MyApp.db.scanCodeDao().countByScanUuid(UserManager.INSTANCE.getUserId(), "n83")));
    }

    @Test
    public void unUploadedCodesShowOnHomeAndAreUploadedOrDeleted() throws Exception {
        // A VIP user; the banner must be hidden before anything waits to be uploaded.
        HomeActivity home = login(app, "13940000001", true);
        View banner = home.findViewById(R.id.ll_unUpload);
        waitFor(() -> banner.getVisibility() == View.GONE ? true : null); // nothing waits yet
        // Three codes in two batches, none uploaded, so the banner counts 3 across both batches.
        putCodes("n401", "shelf A", false, "U401-1", "U401-2");
        putCodes("n402", "shelf B", false, "U402-1");
        waitFor(() -> banner.getVisibility() == View.VISIBLE && home.getString(R.string.unupload_count, 3).equals(text(home, R.id.tv_warning)) ? true : null);
        banner.performClick();
        UnUploadCodesActivity waiting = AppSession.next(UnUploadCodesActivity.class);
        ListView list = waiting.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3 ? true : null);
        // The first row shows U401-1, the first code of the first batch seeded.
        assertEquals("U401-1", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(waiting.getString(R.string.upload_imme, 3), text(waiting, R.id.btn_upload));
        int before = serverCodeCount();
        // Uploading all three adds exactly 3 to the server count, closes the screen and hides the
        // banner again.
        waiting.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> waiting.isFinishing() ? true : null); // nothing left: the screen closes
        assertEquals(before + 3, serverCodeCount());
        waitFor(() -> banner.getVisibility() == View.GONE ? true : null);

        // another code waits; deleting it leaves the server as it was
        putCodes("n403", "shelf C", false, "U403-1");
        waitFor(() -> banner.getVisibility() == View.VISIBLE ? true : null);
        banner.performClick();
        UnUploadCodesActivity again = AppSession.next(UnUploadCodesActivity.class);
        ListView list2 = again.findViewById(R.id.listView);
        waitFor(() -> list2.getAdapter().getCount() == 1 ? true : null);
        ExportFilesJobsTest.menu(again, R.id.action_delete);
        confirm();
        waitFor(() -> again.isFinishing() ? true : null);
        // The deleted code stays as a deleted row, and the server count is unchanged at the
        // earlier count plus 3.
        assertEquals(1, (int) db(() -> MyApp.db.scanCodeDao().countDeleteAll(UserManager.INSTANCE.getUserId())));
        assertEquals(before + 3, serverCodeCount());
    }


    /** Moves codes to another scan time, as if scanned then. */
    static void scannedAt(List<ScanCode> codes, long time) throws Exception {
        // Reloads each saved row, moves its scan time and copies the count from the given object,
        // so a count changed in memory (as at today.get(0).setCount(3)) reaches the database.
        for (ScanCode c : codes) {
            ScanCode saved = db(() -> MyApp.db.scanCodeDao().getByUuid(c.getUuid()));
            saved.setScanTime(time);
            saved.setCount(c.getCount());
            db(() -> MyApp.db.scanCodeDao().updateList(saved));
        }
    }

    /** Picks a date in the date dialog the given view opens. */
    static void pickDate(Activity a, int viewId, int daysBack) throws Exception {
        // Clicks the view, then waits for the date dialog as the latest dialog.
        a.findViewById(viewId).performClick();
        MaterialDialog picker = waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        // The date picked is today minus daysBack calendar days; 0 means today.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -daysBack);
        List<View> all = new ArrayList<>();
        all.add(picker.getView());
        // The list grows while it is walked by index, so every descendant of the dialog's view is
        // visited breadth first and each DatePicker found gets the date.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof com.afollestad.date.DatePicker) ((com.afollestad.date.DatePicker) all.get(i)).setDate(day, true);
            else if (all.get(i) instanceof android.view.ViewGroup) for (int j = 0; j < ((android.view.ViewGroup) all.get(i)).getChildCount(); j++) all.add(((android.view.ViewGroup) all.get(i)).getChildAt(j));
        }
        // Pressing the positive button applies the date; the caller waits for the list to follow,
        // as nothing idles the looper here.
        DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE).performClick();
    }

    @Test
    public void historyDateRangeAndTotalsFollowTheSettingAndThe30DayLimit() throws Exception {
        HomeActivity home = login(app, "13941000001", false);
        // totals are shown once the setting is on
        android.app.Activity settings = Robolectric.buildActivity(com.taldeto.code.ui.activity.ScanSettingActivity.class, fromMeTab("13941000001", R.string.app_setting)).setup().get();
        ((android.widget.Switch) settings.findViewById(R.id.swt_history_total)).setChecked(true);
        // Today's batch has two codes, the first with count 3; another code is moved 3 days back
        // and one 40 days back.
        List<ScanCode> today = putCodes("n4101", "today", false, "T4101-1", "T4101-2");
        today.get(0).setCount(3);
        scannedAt(today, System.currentTimeMillis());
        scannedAt(putCodes("n4102", "days ago", false, "T4102-1"), System.currentTimeMillis() - 86400000L * 3);
        scannedAt(putCodes("n4103", "long ago", false, "T4103-1"), System.currentTimeMillis() - 86400000L * 40);
        home.findViewById(R.id.rv_scans).performClick();
        ScanHistoryActivity history = AppSession.next(ScanHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        // without VIP only the last 30 days show; the total adds up each code's scan count
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && text(history, R.id.tv_title).equals(history.getString(R.string.scan_history_count, 3)) ? true : null);
        waitFor(() -> "5".equals(text(history, R.id.tv_total)) ? true : null);
        // from today on: today's two
        pickDate(history, R.id.rl_start_time, 0);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && text(history, R.id.tv_title).equals(history.getString(R.string.scan_history_count, 2)) ? true : null);
        waitFor(() -> "4".equals(text(history, R.id.tv_total)) ? true : null);
        // from 50 days back: still no older than 30 days
        pickDate(history, R.id.rl_start_time, 50);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && text(history, R.id.tv_title).equals(history.getString(R.string.scan_history_count, 3)) ? true : null);
    }

    @Test
    public void historyPagesLoadTheRestAtTheListEnd() throws Exception {
        HomeActivity home = login(app, "13941000002", false);
        String uid = UserManager.INSTANCE.getUserId();
        long now = System.currentTimeMillis();
        // One batch with 10001 codes, saved in a single call; scan times of now minus i make the
        // codes older as the index grows.
        db(() -> MyApp.db.scanNoteDao().save(new ScanNote("n4104", "big", "", uid, now, 0, false, "连续扫码", 0, false, 0, 0, 0)));
        ScanCode[] many = new ScanCode[10001]; // one more than a page
        for (int i = 0; i < many.length; i++) {
            many[i] = new ScanCode("n4104-" + i, "n4104", "", JsonUtils.toJson(new CodeInfo("P4104-" + i, "QR_CODE")), uid, now - i, "", 1, 1, false, now - i, 0, 0, 0, null, 0);
            many[i].setCode("P4104-" + i);
        }
        db(() -> MyApp.db.scanCodeDao().save(many));
        home.findViewById(R.id.rv_scans).performClick();
        ScanHistoryActivity history = AppSession.next(ScanHistoryActivity.class);
        RecyclerView rv = history.findViewById(R.id.recyclerView);
        // The first page holds 10000 rows while the title already counts all 10001.
        waitFor(() -> rv.getAdapter().getItemCount() == 10000 ? true : null);
        assertEquals(history.getString(R.string.scan_history_count, 10001), text(history, R.id.tv_title));
        // scrolling to the end loads the last one; at the end again, nothing more comes
        for (int round = 0; round < 2; round++) {
            ShadowToast.reset();
            layout(history);
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 3);
            layout(history);
            rv.scrollBy(0, 100000);
            waitFor(() -> rv.getAdapter().getItemCount() == 10001 ? true : null);
        }
        // The latest toast, from the second round, reports that loading is complete.
        assertEquals(history.getString(R.string.data_load_completed), waitFor(ShadowToast::getTextOfLatestToast));
    }

    static File jpg(File dir, String name) throws Exception {
        // Writes a blank 60 by 60 bitmap as a JPEG at quality 90, named after the given name.
        File f = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void photosAreListedPreviewedDeletedAndCleared() throws Exception {
        HomeActivity home = login(app, "13940000002", false);
        // The image folder is emptied first so exactly the three files made below are listed.
        File dir = new File(home.getFilesDir(), "acme/images");
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        // One photo is named after code n404-0 and later linked to it; the other two belong to no
        // code.
        File shot = jpg(dir, "n404-0");
        jpg(dir, "loose-1");
        jpg(dir, "loose-2");
        putCodes("n404", "photos", false, "P404-1");
        // Stores the photo path on code n404-0, linking the photo to the code.
        db(() -> { MyApp.db.scanCodeDao().updateImageByUuid("n404-0", shot.getAbsolutePath(), System.currentTimeMillis()) /* as OneScanResultPresenter calls it */; return null; });
        // The photo manager is opened from its row on the Me tab and built from the intent that
        // row started.
        PhotoManagerActivity photos = Robolectric.buildActivity(PhotoManagerActivity.class, fromMeTab("13940000002", R.string.image_manager)).setup().get();
        RecyclerView rv = photos.findViewById(R.id.picture_recycler);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);
        // The warning shows while images take up room.
        waitFor(() -> photos.findViewById(R.id.ll_warning).getVisibility() == View.VISIBLE ? true : null); // images take room

        // deleting old images keeps the newest ones (all three here)
        ShadowToast.reset();
        // Deleting old images keeps the newest ones; with only three images all stay, and a toast
        // reports success.
        photos.findViewById(R.id.ll_warning).performClick();
        confirm();
        assertEquals("删除成功", waitFor(ShadowToast::getTextOfLatestToast));
        waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);

        // a photo of a scanned code opens its preview, marked with the code, and from there the code
        int at = -1;
        // The linked photo's position is looked up because the grid order is not assumed; at stays
        // -1 if the path is absent.
        for (int i = 0; i < 3; i++) if (((com.taldeto.code.image.PictureImageGridAdapter) rv.getAdapter()).getItems().get(i).path.equals(shot.getAbsolutePath())) at = i;
        AppSession.row(rv, at).performClick();
        RemoteImagePreviewActivity preview = AppSession.next(RemoteImagePreviewActivity.class);
        // The preview's watermark starts with the code and a line break.
        assertTrue(preview.getIntent().getStringExtra("PARAM_WATER_MARK").startsWith("P404-1\n"));
        // From the preview, viewing opens the scan result for the code the photo belongs to,
        // n404-0.
        ExportFilesJobsTest.menu(preview, R.id.action_view);
        OneScanResultActivity result = AppSession.next(OneScanResultActivity.class);
        assertEquals("n404-0", ((ScanCode) result.getIntent().getParcelableExtra("PARAM_SCAN_OBJ")).getUuid());

        // nothing ticked: delete asks nothing; a long press ticks one, delete removes its file
        ShadowDialog.reset();
        photos.findViewById(R.id.tv_delete).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // Picks a loose photo at position 0 or 1, whichever is not the linked one.
        int other = at == 0 ? 1 : 0;
        String gone = ((com.taldeto.code.image.PictureImageGridAdapter) rv.getAdapter()).getItems().get(other).path;
        // A long press ticks that photo; deleting it removes its file and leaves the linked photo
        // in place.
        AppSession.row(rv, other).performLongClick();
        photos.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        assertTrue(!new File(gone).exists() && shot.exists());

        // clear empties the folder
        ExportFilesJobsTest.menu(photos, R.id.action_clear);
        confirm();
        waitFor(() -> photos.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE ? true : null);
        assertTrue(!dir.exists() || dir.listFiles().length == 0);
    }
}
