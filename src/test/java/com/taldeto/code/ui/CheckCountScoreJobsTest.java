/*
 * Drives the app's checklist, counting and score screens end to end under Robolectric, against the
 * test server held by one AppSession. That session is started before the first test and stopped
 * after the last. Each test logs in its own user, and most first make that user VIP on the server.
 * A test opens a screen from the home grid, clicks through it, and checks toasts, list rows,
 * started intents, the clipboard, the export rows in ScanCache, or records read back through the
 * Retrofit APIs. Background work is awaited with waitFor polls or by idling the main looper, so
 * each check reads the screen only after the result has arrived.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppSession.grid;
import static com.taldeto.code.ui.AppSession.row;
import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fjg.android.scan.R;
import com.gaocang.barcodescanner.BarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taldeto.code.data.CountHistory;
import com.taldeto.code.data.ScoreHistory;
import com.taldeto.code.db.model.AccurateCheck;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanCountUpload;
import com.taldeto.code.net.api.ScoreUpload;
import com.taldeto.code.net.vo.AddCountNoteVo;
import com.taldeto.code.net.vo.AddScoreNoteVo;
import com.taldeto.code.ui.activity.AccCheckResultActivity;
import com.taldeto.code.ui.activity.AccurateCheckActivity;
import com.taldeto.code.ui.activity.AccurateScanActivity;
import com.taldeto.code.ui.activity.BatchScoreActivity;
import com.taldeto.code.ui.activity.CountHistoryDetailActivity;
import com.taldeto.code.ui.activity.CountHistorysActivity;
import com.taldeto.code.ui.activity.CountNotesActivity;
import com.taldeto.code.ui.activity.CountScanActivity;
import com.taldeto.code.ui.activity.EditAccCheckActivity;
import com.taldeto.code.ui.activity.EditCountNoteActivity;
import com.taldeto.code.ui.activity.EditScanRuleActivity;
import com.taldeto.code.ui.activity.EditScoreNoteActivity;
import com.taldeto.code.ui.activity.ExportSuccessActivity;
import com.taldeto.code.ui.activity.ExportingActivity;
import com.taldeto.code.ui.activity.FilePickActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.ScanRulesActivity;
import com.taldeto.code.ui.activity.ScoreHistoryDetailActivity;
import com.taldeto.code.ui.activity.ScoreHistorysActivity;
import com.taldeto.code.ui.activity.ScoreScanActivity;
import com.taldeto.code.ui.dialog.ToVipDialog;
import com.taldeto.code.ui.view.SearchView;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.ExcelExporter;
import app.util.ScanCache;
import app.util.UserManager;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/** Checklists (accurate check), counting batches and score batches, run from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class CheckCountScoreJobsTest {
    /**
     * One password serves every test user; only the phone number differs between them.
     */
    private static final String PWD = "secret123";
    /**
     * Shared by all tests and helpers in this class. start sets it and stop shuts it down, so
     * every test runs against the same app session and server.
     */
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        // Built once for the whole class, so the server and the users registered on it outlive
        // each single test.
        app = new AppSession();
    }

    /**
     * Phones already registered during this run. Set.add returns true only on the first add, so
     * login registers each phone once even though vipHome logs in twice.
     */
    private static final java.util.Set<String> registered = new java.util.HashSet<>();

    /** Each test has its own user (1390000002n), registered on first use (the app must be up). */
    private static HomeActivity login(int n) throws Exception {
        // For example, login(3) uses the fixed prefix followed by "3". A distinct n per test keeps
        // users, and the batches they own, apart between tests.
        String phone = "1390000002" + n;
        if (registered.add(phone)) {
            app.register(phone, PWD);
        }
        // Runs on every call, including the first, so the caller gets back the home screen of a
        // fresh session.
        return app.login(phone, PWD);
    }

    @AfterClass
    public static void stop() {
        // Shuts down the session shared by all tests, once, after the last test.
        app.stop();
    }

    // ---------- 1. accurate check ----------

    @Test
    public void checklistIsWrittenCopiedDeletedAndItsResultCopiedExportedAndDone() throws Exception {
        // Home grid entry 3 opens the checklist list. The test's user is VIP, which the copy step
        // further down depends on.
        AccurateCheckActivity list = grid(vipHome(1), 3, AccurateCheckActivity.class);
        list.findViewById(R.id.tv_add).performClick();
        EditAccCheckActivity edit = AppSession.next(EditAccCheckActivity.class);
        // Saving with no name is refused by the name check. Saving again with a name but no items
        // is refused by the items check, so the two toasts appear in this order.
        edit.findViewById(R.id.tv_save_check).performClick();
        assertEquals(edit.getString(R.string.acc_check_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_check_name)).setText("Shelf 1");
        edit.findViewById(R.id.tv_save_check).performClick();
        assertEquals(edit.getString(R.string.acc_check_items_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_check_code)).setText("A100");
        ((EditText) edit.findViewById(R.id.et_check_count)).setText("2");
        // A100 with a count of 2 becomes the first item of the checklist.
        edit.findViewById(R.id.tv_add_item).performClick();
        // the second code comes from an xls file picked through the file picker
        edit.findViewById(R.id.tv_import_file).performClick();
        // The picker is started for a result. The test plays the picker's part by sending back a
        // list of file paths under the "result" extra.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(FilePickActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> files = new ArrayList<>();
        files.add(xls("B200", "3"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", files));
        // Drops started intents left over from the import, so a later getNextStartedActivity poll
        // cannot pick one of them up instead of the intent the test is waiting for.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The xls file is read in the background. This waits until the item counter reads 2,
        // meaning A100 plus B200 from the file.
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_item_count)).getText().toString().equals(edit.getString(R.string.acc_check_items, 2)) ? true : null);
        edit.findViewById(R.id.tv_save_check).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);

        ListView lv = list.findViewById(R.id.listView);
        // Pausing and resuming the list makes it show the checklist that was just saved.
        reload(list);
        waitFor(() -> lv.getAdapter().getCount() == 1 ? true : null);
        // Copy adds a second checklist. The long click on row 0 then asks for confirmation, and
        // its OK brings the list back to one row.
        sheet(lv, 0, list.getString(R.string.copy));
        waitFor(() -> lv.getAdapter().getCount() == 2 ? true : null);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        alertOk();
        waitFor(() -> lv.getAdapter().getCount() == 1 ? true : null);
        // The title carries the number of checklists, here 1 after the copy was deleted.
        assertEquals(list.getString(R.string.accurate_scan_regco, 1), text(list, R.id.tv_title));
        sheet(lv, 0, list.getString(R.string.edit));
        EditAccCheckActivity rename = AppSession.next(EditAccCheckActivity.class);
        // The editor opens with both stored items, so renaming keeps the items imported earlier.
        assertEquals(rename.getString(R.string.acc_check_items, 2), text(rename, R.id.tv_item_count));
        ((EditText) rename.findViewById(R.id.et_check_name)).setText("Shelf 1b");
        rename.findViewById(R.id.tv_save_check).performClick();
        waitFor(() -> rename.isFinishing() ? true : null);
        reload(list);
        waitFor(() -> "Shelf 1b".equals(((AccurateCheck) lv.getAdapter().getItem(0)).getName()) ? true : null);

        sheet(lv, 0, list.getString(R.string.look_detail));
        AccCheckResultActivity result = AppSession.next(AccCheckResultActivity.class);
        // The summary is formatted with 2 items and 0. The scanning test further down shows 1 in
        // that second place once a listed code has been scanned.
        assertEquals(result.getString(R.string.acc_check_result_summary, 2, 0), ((TextView) result.findViewById(R.id.tv_result_summary)).getText().toString());
        result.findViewById(R.id.tv_result_copy).performClick();
        String copied = ((ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // Each item appears in the clip as its code, its listed count and 0. The clip is the
        // assertion message, so a failure shows what was copied.
        assertTrue(copied, copied.contains("A100,2,0") && copied.contains("B200,3,0"));
        result.findViewById(R.id.tv_result_export).performClick();
        // Export starts ExportSuccessActivity, whose PARAM_FILE_NAME extra names a file in
        // ExcelExporter.exportDir(). That file must not be empty.
        Intent done = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(new File(ExcelExporter.exportDir(), done.getStringExtra("PARAM_FILE_NAME")).length() > 0);
        result.findViewById(R.id.tv_result_complete).performClick();
        // Completing disables the complete button. The lambda returns null while the button is
        // still enabled, so waitFor keeps polling until it is disabled.
        waitFor(() -> result.findViewById(R.id.tv_result_complete).isEnabled() ? null : true);

        // a completed checklist is not scanned again, and its menu offers clearing the result instead of editing
        reload(list);
        waitFor(() -> ((AccurateCheck) lv.getAdapter().getItem(0)).getCompleted() ? true : null);
        // Scanning a completed checklist is refused with a tip toast instead of opening the scan
        // screen.
        sheet(lv, 0, list.getString(R.string.scan_check));
        assertEquals(list.getString(R.string.check_complete_note_tip), ShadowToast.getTextOfLatestToast());
        // Clearing the result sets the checklist back to not completed, which the following wait
        // checks after a reload.
        sheet(lv, 0, list.getString(R.string.clear_result));
        reload(list);
        waitFor(() -> ((AccurateCheck) lv.getAdapter().getItem(0)).getCompleted() ? null : true);
    }

    @Test
    public void nonVipUserCannotCopyAChecklist() throws Exception {
        HomeActivity home = login(2);
        // User 2 is never made VIP. The phone is the failure message, so a wrong VIP flag shows
        // which user it belongs to.
        assertFalse(UserManager.INSTANCE.getPhone(), UserManager.INSTANCE.isVip());
        AccurateCheckActivity list = grid(home, 3, AccurateCheckActivity.class);
        list.findViewById(R.id.tv_add).performClick();
        EditAccCheckActivity edit = AppSession.next(EditAccCheckActivity.class);
        ((EditText) edit.findViewById(R.id.et_check_name)).setText("Plain");
        ((EditText) edit.findViewById(R.id.et_check_code)).setText("C1");
        edit.findViewById(R.id.tv_add_item).performClick();
        edit.findViewById(R.id.tv_save_check).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        ListView lv = list.findViewById(R.id.listView);
        reload(list);
        waitFor(() -> lv.getAdapter().getCount() == 1 ? true : null);
        sheet(lv, 0, list.getString(R.string.copy));
        // The test proves that nothing changes, so there is no state to poll for. A fixed sleep
        // and a looper idle give any copy the time to land before the row count is read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lv.getAdapter().getCount());
    }

    // ---------- 2. counting ----------

    @Test
    public void countBatchesAreAddedSearchedDatedEditedExportedAndDeleted() throws Exception {
        // Home grid entry 13 opens the counting batches list for VIP user 3.
        CountNotesActivity notes = grid(vipHome(3), 13, CountNotesActivity.class);
        RecyclerView rv = notes.findViewById(R.id.recyclerView);
        for (String name : new String[]{"Inbound A", "Outbound B"}) {
            notes.findViewById(R.id.float_add).performClick();
            EditCountNoteActivity edit = AppSession.next(EditCountNoteActivity.class);
            // Only the first pass checks that an empty name is refused. The count editor shows the
            // string resource named for score notes.
            if (name.startsWith("In")) {
                edit.findViewById(R.id.tv_ok).performClick();
                assertEquals(edit.getString(R.string.pls_input_score_note_name), ShadowToast.getTextOfLatestToast());
            }
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            ((EditText) edit.findViewById(R.id.et_desc)).setText("dock 3");
            edit.findViewById(R.id.tv_ok).performClick();
            // Saving a new batch goes straight to the count scan screen, with the batch name
            // passed as PARAM_NAME.
            Intent scan = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(CountScanActivity.class.getName(), scan.getComponent().getClassName());
            assertEquals(name, scan.getStringExtra("PARAM_NAME"));
        }
        rows(rv, 2);
        assertEquals(notes.getString(R.string.count_notes, 2), text(notes, R.id.tv_title));

        ((SearchView) notes.findViewById(R.id.searchView)).setText("Outbound");
        // Advancing the looper clock by 700 ms lets delayed search work run before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rows(rv, 1);
        // a search with no hit: the title says 0 and the empty state covers the list
        ((SearchView) notes.findViewById(R.id.searchView)).setText("NoSuchBatch-77");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("No data", waitFor(() -> state(notes)));
        assertEquals(notes.getString(R.string.count_notes, 0), text(notes, R.id.tv_title));
        ((SearchView) notes.findViewById(R.id.searchView)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rows(rv, 2);
        waitFor(() -> state(notes) == null ? true : null);

        // the server does not answer a pull-down: the error state, whose tap loads the list again
        System.setProperty("scan.host", "http://127.0.0.1:1");
        // The host property is pointed at a port where no server answers, so the pull-down fails.
        // The finally restores the test server's URL even if the assertion throws, so later
        // requests in this and other tests reach the server.
        try {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) notes.findViewById(R.id.refreshLayout)).autoRefresh();
            assertEquals("Load failed, tap to retry", waitFor(() -> state(notes)));
        } finally {
            System.setProperty("scan.host", app.server.baseUrl());
        }
        android.view.ViewGroup stateful = notes.findViewById(R.id.ll_stateful);
        // The retry view is the last child of the stateful layout, the same child that state reads
        // its text from. Tapping it loads the list again from the restored server.
        stateful.getChildAt(stateful.getChildCount() - 1).performClick();
        waitFor(() -> state(notes) == null ? true : null);
        rows(rv, 2);

        // the end date first (it met the picker's minDate check), then the start date
        String before = text(notes, R.id.tv_time);
        // Before any date is picked, the range text starts with "00/00". Each date dialog is
        // confirmed with the value it opens on.
        notes.findViewById(R.id.rl_end_time).performClick();
        mdOk();
        notes.findViewById(R.id.rl_start_time).performClick();
        mdOk();
        // Once both dates are set the range text is a real date, and both batches are still listed
        // within the picked range.
        assertFalse(text(notes, R.id.tv_time).startsWith("00/00"));
        assertTrue(before, before.startsWith("00/00"));
        rows(rv, 2);

        // The row is found by its shown name rather than its position, and its edit button opens
        // the editor filled with the stored name.
        row(rv, named(rv, "Outbound B")).findViewById(R.id.tv_edit).performClick();
        EditCountNoteActivity edit = AppSession.next(EditCountNoteActivity.class);
        assertEquals("Outbound B", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Outbound C");
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        // waitFor returns the renamed row's index once it appears. named is evaluated twice per
        // pass: once as the test and once as the value.
        int c = waitFor(() -> named(rv, "Outbound C") >= 0 ? named(rv, "Outbound C") : null);

        // export: no records yet, then with one record
        row(rv, c).findViewById(R.id.tv_export).performClick();
        // The first export happens while the batch has no records, so the app shows its no-data
        // toast instead of starting an export.
        waitFor(() -> "您还没有数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) ? true : null);
        // The batch uuid lets a record be added straight through the API without scanning.
        String uuid = ((com.taldeto.code.ui.adapter.CountNotesAdapter) rv.getAdapter()).getItem(c).getUuid();
        addCount(uuid, "X1");
        row(rv, c).findViewById(R.id.tv_export).performClick();
        Intent export = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportingActivity.class.getName(), export.getComponent().getClassName());
        // ScanCache.exportData holds the rows passed to the export screen. The first cell of the
        // first row is the scanned code.
        assertEquals("X1", ScanCache.exportData.get(0).get(0));

        row(rv, c).findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation in a MaterialDialog. After OK only "Inbound A" is left.
        mdOk();
        rows(rv, 1);
        assertEquals("Inbound A", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void countHistoryListsDeletesExportsAndItsDetailEditsNameCountAndComments() throws Exception {
        HomeActivity home = vipHome(4);
        // nanoTime makes the note uuid unique, so reruns against the same server do not collide.
        String note = "cn_" + System.nanoTime();
        // The note is created through the API, not the editor, so no scan screen is started. The
        // three records are added to it the same way.
        assertTrue(RetrofitCreateHelper.createApi(ScanCountUpload.class).addNote(new AddCountNoteVo(note, "Store room", "")).blockingFirst().isResult());
        addCount(note, "P-1");
        addCount(note, "P-2");
        addCount(note, "P-2");
        CountNotesActivity notes = grid(home, 13, CountNotesActivity.class);
        RecyclerView nrv = notes.findViewById(R.id.recyclerView);
        // The new note is the only batch of user 4, so row 0 opens its history.
        waitFor(() -> nrv.getAdapter().getItemCount() > 0 ? true : null);
        row(nrv, 0).performClick();
        CountHistorysActivity hist = AppSession.next(CountHistorysActivity.class);
        RecyclerView rv = hist.findViewById(R.id.recyclerView);
        rows(rv, 2);
        // The title is the note name with the row count in parentheses. There are two rows because
        // the two P-2 uploads show as a single row with count 2.
        assertEquals("Store room(2)", text(hist, R.id.tv_title));
        assertEquals("2", text(row(rv, 0), R.id.tv_count)); // P-2, scanned twice, comes first

        ((Toolbar) hist.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
        // The export menu hands both history rows to ExportingActivity.
        Intent export = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportingActivity.class.getName(), export.getComponent().getClassName());
        assertEquals(2, ScanCache.exportData.size());

        // Row 1 is P-1, since P-2 is listed first. A long click with OK deletes it, and the title
        // count drops to 1.
        row(rv, 1).performLongClick();
        mdOk();
        rows(rv, 1);
        assertEquals("Store room(1)", text(hist, R.id.tv_title));

        row(rv, 0).performClick();
        CountHistoryDetailActivity detail = AppSession.next(CountHistoryDetailActivity.class);
        // The detail screen loads the record in the background, so the content is awaited before
        // the count is read.
        waitFor(() -> "P-2".equals(text(detail, R.id.tv_content)) ? true : null);
        assertEquals("2", text(detail, R.id.tv_count));
        // Each input call taps a row, types into the key input dialog and confirms. The screen
        // shows the new value only after the edit is saved.
        input(detail, R.id.ll_name, "Pears");
        waitFor(() -> "Pears".equals(text(detail, R.id.tv_name)) ? true : null);
        input(detail, R.id.ll_count, "7");
        waitFor(() -> "7".equals(text(detail, R.id.tv_count)) ? true : null);
        // The history list behind the detail shows the new count too, without a reload by the
        // test.
        waitFor(() -> "7".equals(text(row(rv, 0), R.id.tv_count)) ? true : null); // the edit refreshes the list
        input(detail, R.id.ll_count, ""); // an empty count is refused, the count stays
        assertEquals("数量格式不正确", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("7", text(detail, R.id.tv_count));
        // The comment rows and their labels are paired by index. Each pass copies its label and
        // text into locals for the lambda.
        int[] rows = {R.id.ll_desc, R.id.ll_desc2, R.id.ll_desc3};
        int[] labels = {R.id.tv_desc, R.id.tv_desc2, R.id.tv_desc3};
        for (int i = 0; i < 3; i++) {
            int label = labels[i];
            String mark = "note " + (i + 1);
            input(detail, rows[i], mark);
            waitFor(() -> mark.equals(text(detail, label)) ? true : null);
        }
        // The detail shows a QR image for the record, held as a bitmap drawable.
        assertTrue(((ImageView) detail.findViewById(R.id.iv_qr)).getDrawable() instanceof BitmapDrawable);
        // Reading the record back by the remaining row's uuid proves that the name, count and
        // third comment reached the server, not just the screen.
        CountHistory stored = RetrofitCreateHelper.createApi(ScanCountUpload.class).queryByUuid(uuidOf(rv)).blockingFirst().getObj();
        assertEquals("Pears", stored.getName());
        assertEquals(Integer.valueOf(7), stored.getCount());
        assertEquals("note 3", stored.getMark3());
    }

    // ---------- 3. score scans ----------

    @Test
    public void scoreBatchesAreAddedSearchedEditedExportedAndDeleted() throws Exception {
        // Home grid entry 12 opens the score batches list for VIP user 5. New batches are added
        // from the toolbar menu.
        BatchScoreActivity batches = grid(vipHome(5), 12, BatchScoreActivity.class);
        RecyclerView rv = batches.findViewById(R.id.recyclerView);
        Toolbar bar = batches.findViewById(R.id.toolbar);
        for (String name : new String[]{"Lot 1", "Lot 2"}) {
            bar.getMenu().performIdentifierAction(R.id.action_add, 0);
            EditScoreNoteActivity edit = AppSession.next(EditScoreNoteActivity.class);
            if (name.equals("Lot 1")) {
                edit.findViewById(R.id.tv_ok).performClick();
                // Saving with no name is refused before any field is filled.
                assertEquals(edit.getString(R.string.pls_input_score_note_name), ShadowToast.getTextOfLatestToast());
            }
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            ((EditText) edit.findViewById(R.id.et_desc)).setText("shop");
            ((EditText) edit.findViewById(R.id.et_brand)).setText("Brand " + name);
            ((EditText) edit.findViewById(R.id.et_state)).setText("new");
            edit.findViewById(R.id.tv_ok).performClick();
            Intent scan = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // Saving a new score batch goes straight to the score scan screen.
            assertEquals(ScoreScanActivity.class.getName(), scan.getComponent().getClassName());
        }
        rows(rv, 2);
        assertEquals(batches.getString(R.string.scores, 2), text(batches, R.id.tv_title));

        ((SearchView) batches.findViewById(R.id.searchView)).setText("Lot 1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rows(rv, 1);
        ((SearchView) batches.findViewById(R.id.searchView)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        rows(rv, 2);
        // Setting the end date to the dialog's initial value still lists both batches.
        batches.findViewById(R.id.rl_end_time).performClick();
        mdOk();
        rows(rv, 2);

        row(rv, named(rv, "Lot 2")).findViewById(R.id.tv_edit).performClick();
        EditScoreNoteActivity edit = AppSession.next(EditScoreNoteActivity.class);
        // The editor is filled from the stored batch, including the brand typed when the batch was
        // created.
        assertEquals("Brand Lot 2", ((EditText) edit.findViewById(R.id.et_brand)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("Lot 2b");
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        // Polls until the renamed row appears, then returns its position.
        int c = waitFor(() -> named(rv, "Lot 2b") >= 0 ? named(rv, "Lot 2b") : null);

        // One score record with a URL and a check code is added to the renamed batch through the
        // API.
        String uuid = ((com.taldeto.code.ui.adapter.ScanScoresAdapter) rv.getAdapter()).getItem(c).getUuid();
        addScore(uuid, "http://q.example/1", "1234");
        row(rv, c).findViewById(R.id.tv_export).performClick();
        Intent export = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportingActivity.class.getName(), export.getComponent().getClassName());
        // The first cell of the first export row is the scanned URL.
        assertEquals("http://q.example/1", ScanCache.exportData.get(0).get(0));

        row(rv, c).findViewById(R.id.tv_delete).performClick();
        mdOk();
        rows(rv, 1);
        // After confirming the delete, only "Lot 1" is left.
        assertEquals("Lot 1", text(row(rv, 0), R.id.tv_name));
    }

    @Test
    public void scoreHistoryListsExportsDeletesAndItsDetailEditsBrandStateCheckCodeAndComment() throws Exception {
        HomeActivity home = vipHome(6);
        // A unique note uuid. The score note is created through the API with the name "Lot Z" and
        // its other fields empty.
        String note = "sn_" + System.nanoTime();
        assertTrue(RetrofitCreateHelper.createApi(ScoreUpload.class).addNote(new AddScoreNoteVo(note, "Lot Z", "", "", "")).blockingFirst().isResult());
        addScore(note, "http://q.example/a", "");
        addScore(note, "http://q.example/b", "");
        BatchScoreActivity batches = grid(home, 12, BatchScoreActivity.class);
        RecyclerView brv = batches.findViewById(R.id.recyclerView);
        // The new note is the only batch of user 6, so row 0 opens its history.
        waitFor(() -> brv.getAdapter().getItemCount() > 0 ? true : null);
        row(brv, 0).performClick();
        ScoreHistorysActivity hist = AppSession.next(ScoreHistorysActivity.class);
        RecyclerView rv = hist.findViewById(R.id.recyclerView);
        rows(rv, 2);
        // Two uploads, two rows, so the title reads "Lot Z(2)".
        assertEquals("Lot Z(2)", text(hist, R.id.tv_title));
        hist.findViewById(R.id.rl_end_time).performClick();
        mdOk();
        rows(rv, 2);

        ((Toolbar) hist.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_export, 0);
        Intent export = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ExportingActivity.class.getName(), export.getComponent().getClassName());
        // The export menu hands both records to ExportingActivity.
        assertEquals(2, ScanCache.exportData.size());

        // Deletes row 1 after confirmation. The remaining row is the second upload, so the deleted
        // row held the first one.
        row(rv, 1).performLongClick();
        mdOk();
        rows(rv, 1);

        row(rv, 0).performClick();
        ScoreHistoryDetailActivity detail = AppSession.next(ScoreHistoryDetailActivity.class);
        // The detail is awaited until it shows the record that was kept.
        waitFor(() -> "http://q.example/b".equals(text(detail, R.id.tv_content)) ? true : null);
        input(detail, R.id.ll_brand, "Golden");
        waitFor(() -> "Golden".equals(text(detail, R.id.tv_brand)) ? true : null);
        input(detail, R.id.ll_check, "9876");
        waitFor(() -> "9876".equals(text(detail, R.id.tv_check)) ? true : null);
        input(detail, R.id.ll_desc, "kept");
        waitFor(() -> "kept".equals(text(detail, R.id.tv_desc)) ? true : null);
        // The state is picked from a list, not typed: row 1 of the MaterialDialog list is the
        // second entry of score_states. The detail must show that entry and store it.
        detail.findViewById(R.id.ll_state).performClick();
        String state = detail.getResources().getStringArray(R.array.score_states)[1];
        MaterialDialog states = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = states.getView().findViewById(com.afollestad.materialdialogs.R.id.md_recyclerview_content);
        row(list, 1).performClick();
        waitFor(() -> state.equals(text(detail, R.id.tv_state)) ? true : null);
        // The record is read back through the score API to check that brand, check code, state and
        // comment were all saved.
        ScoreHistory stored = RetrofitCreateHelper.createApi(ScoreUpload.class).queryByUuid(
                ((ScoreHistory) ((com.taldeto.code.ui.adapter.ScanScoreItemsAdapter) rv.getAdapter()).getItem(0)).getUuid()).blockingFirst().getObj();
        assertEquals("Golden", stored.getBrand());
        assertEquals("9876", stored.getCheckCode());
        assertEquals(state, stored.getState());
        assertEquals("kept", stored.getComment());
    }


    // ---------- scanning ----------

    @Test
    public void checklistScanTicksListedCodesTellsApartOthersAndSavesTheResult() throws Exception {
        // Home grid entry 3 opens the checklist list for VIP user 7.
        AccurateCheckActivity list = grid(vipHome(7), 3, AccurateCheckActivity.class);
        list.findViewById(R.id.tv_add).performClick();
        EditAccCheckActivity edit = AppSession.next(EditAccCheckActivity.class);
        ((EditText) edit.findViewById(R.id.et_check_name)).setText("Shelf 7");
        ((EditText) edit.findViewById(R.id.et_check_code)).setText("SKU-1");
        edit.findViewById(R.id.tv_add_item).performClick();
        // SKU-2 comes from a file with a second code, so the list is scanned in pairs; SKU-1 still counts alone
        edit.findViewById(R.id.tv_import_file).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> files = new ArrayList<>();
        // The imported row carries a second code next to SKU-2, with a count of 1.
        files.add(xls("SKU-2", "SKU-2B", "1"));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", files));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Waits until both items, SKU-1 and the imported row, are listed.
        waitFor(() -> text(edit, R.id.tv_item_count).equals(edit.getString(R.string.acc_check_items, 2)) ? true : null);
        edit.findViewById(R.id.tv_save_check).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        ListView lv = list.findViewById(R.id.listView);
        reload(list);
        waitFor(() -> lv.getAdapter().getCount() == 1 ? true : null);
        // Scan check opens the checklist's scan screen.
        sheet(lv, 0, list.getString(R.string.scan_check));
        AccurateScanActivity scanner = AppSession.next(AccurateScanActivity.class);
        scan(scanner, "SKU-1");
        // A code not on the list is told apart with the unmatch toast.
        scan(scanner, "NOT-LISTED");
        assertEquals(scanner.getString(R.string.unmatch_code), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // Back asks through an AlertDialog before leaving. Its OK saves the scan result and
        // finishes the screen.
        scanner.onBackPressed();
        alertOk();
        waitFor(() -> scanner.isFinishing() ? true : null);
        reload(list);
        // The stored JSON records the scan as "times":1, from the one scan of SKU-1.
        waitFor(() -> ((AccurateCheck) lv.getAdapter().getItem(0)).getJson().contains("\"times\":1") ? true : null);
        sheet(lv, 0, list.getString(R.string.look_detail));
        AccCheckResultActivity result = AppSession.next(AccCheckResultActivity.class);
        // The summary now reads 2 items with 1 in the second place, where the unscanned checklist
        // showed 0.
        assertEquals(result.getString(R.string.acc_check_result_summary, 2, 1), text(result, R.id.tv_result_summary));
    }

    @Test
    public void countScanAddsToTheCountOfACodeScannedAgainAndBackOpensTheBatchHistory() throws Exception {
        // Home grid entry 13 opens the counting batches for VIP user 8. Saving a batch opens the
        // scan screen directly.
        CountNotesActivity notes = grid(vipHome(8), 13, CountNotesActivity.class);
        notes.findViewById(R.id.float_add).performClick();
        EditCountNoteActivity edit = AppSession.next(EditCountNoteActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Gate 8");
        edit.findViewById(R.id.tv_ok).performClick();
        CountScanActivity scanner = AppSession.next(CountScanActivity.class);
        scan(scanner, "BOX-8");
        waitFor(() -> scanner.getCodes().size() == 1 ? true : null); // each code waits for the server's answer
        scan(scanner, "BOX-9");
        waitFor(() -> scanner.getCodes().size() == 2 ? true : null);
        Thread.sleep(2100); // the same code again within 2 s is taken as the same sighting
        scan(scanner, "BOX-8");
        // BOX-8 is the first entry in the scanner's code list. Scanning it again raises its count
        // to 2 instead of adding a third entry.
        waitFor(() -> scanner.getCodes().get(0).getCount() == 2 ? true : null);
        RecyclerView rv = notes.findViewById(R.id.recyclerView);
        rows(rv, 1);
        // The uuid of the single batch, used for the server query below.
        String note = ((com.taldeto.code.ui.adapter.CountNotesAdapter) rv.getAdapter()).getItem(0).getUuid();
        // Polls the server's page query until both codes are stored and BOX-8 has count 2. The
        // window ends a minute after now, so the fresh records fall inside it.
        List<CountHistory> held = waitFor(() -> {
            List<CountHistory> l = RetrofitCreateHelper.createApi(com.taldeto.code.net.api.ScanCountPull.class)
                    .page(new com.taldeto.code.net.vo.CountsPageReqVo(note, 0L, System.currentTimeMillis() + 60_000, 0, 100, "")).blockingFirst().getObj().getData();
            return l.size() == 2 && l.stream().anyMatch(h -> "BOX-8".equals(h.getContent()) && h.getCount() == 2) ? l : null;
        });
        assertEquals(2, held.size());
        scanner.onBackPressed(); // Back with scanned codes opens the batch's history
        CountHistorysActivity hist = AppSession.next(CountHistorysActivity.class);
        // The history shows the two codes, and the title reads "Gate 8(2)".
        rows(hist.findViewById(R.id.recyclerView), 2);
        assertEquals("Gate 8(2)", text(hist, R.id.tv_title));
    }

    @Test
    public void scoreScanUploadsEachCodeToItsBatch() throws Exception {
        HomeActivity home = vipHome(9);
        // a scan rule made in settings with only a length (19) and no content
        ScannerJobsTest.settings(home).findViewById(R.id.ll_scan_rule).performClick();
        ActivityController<ScanRulesActivity> rulesScreen = Robolectric.buildActivity(ScanRulesActivity.class,
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())).setup();
        ((Toolbar) rulesScreen.get().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        EditScanRuleActivity rule = AppSession.next(EditScanRuleActivity.class);
        ((EditText) rule.findViewById(R.id.et_name)).setText("Length 19");
        ((EditText) rule.findViewById(R.id.et_limit_count)).setText("19");
        rule.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> rule.isFinishing() ? true : null);
        // Pausing and resuming the rules screen makes it list the rule that was just saved. The
        // checkbox click then switches that rule on.
        rulesScreen.pause().resume();
        ListView rules = rulesScreen.get().findViewById(R.id.listView);
        waitFor(() -> rules.getAdapter().getCount() == 1 ? true : null);
        ((android.widget.CheckBox) rules.getAdapter().getView(0, null, rules).findViewById(R.id.cb_rule_check)).performClick();

        // With the rule checked, the score scanner's scans are tested against it.
        BatchScoreActivity batches = grid(home, 12, BatchScoreActivity.class);
        ((Toolbar) batches.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_add, 0);
        EditScoreNoteActivity edit = AppSession.next(EditScoreNoteActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Lot 9");
        edit.findViewById(R.id.tv_ok).performClick();
        ScoreScanActivity scanner = AppSession.next(ScoreScanActivity.class);
        // Gives the scanner time to load its stored rules before the first scan.
        Thread.sleep(300); // the scanner's stored rules load
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly 19 characters: 7 for the scheme, 9 for the host, 3 for the path. So the rule
        // accepts it.
        scan(scanner, "http://q.example/s1");
        // Over a second of wall-clock time passes between scans, because the scan screen times
        // scans by the wall clock.
        Thread.sleep(1100);
        scan(scanner, "http://q.example/s10"); // 20 long: the rule refuses it
        assertEquals(scanner.getString(R.string.scan_rule_match_failed_pls_check), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // the refusal vibrates the device
        assertArrayEquals(new long[]{0, 30}, shadowOf((Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        Thread.sleep(1100);
        // The second accepted scan.
        scan(scanner, "http://q.example/s2");
        scanner.onBackPressed();
        // Back opens the batch history, which holds only s1 and s2 because the refused code was
        // not stored.
        ScoreHistorysActivity hist = AppSession.next(ScoreHistorysActivity.class);
        RecyclerView rv = hist.findViewById(R.id.recyclerView);
        rows(rv, 2);
        assertEquals("Lot 9(2)", text(hist, R.id.tv_title));
    }

    // ---------- helpers ----------

    private static HomeActivity vipHome(int n) throws Exception {
        // The first login sets the user id that the server's VIP call needs.
        login(n);
        // The VIP expiry is set 30 days ahead: 86,400,000 ms in a day times 30.
        app.server.setVip(UserManager.INSTANCE.getUserId(), System.currentTimeMillis() + 86_400_000L * 30);
        // Logging in again after the change returns a home screen for a user the server now
        // reports as VIP.
        return login(n);
    }


    /** Shows a code to the scanner screen's camera view, as the camera would. */
    private static void scan(Activity scanner, String text) throws Exception {
        // A dialog left showing is closed first, so the scan reaches the camera view.
        Dialog nag = ShadowDialog.getLatestDialog();
        if (nag != null && nag.isShowing()) nag.dismiss();
        // ZXing encodes the text as a 300 by 300 QR matrix.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Each matrix module becomes an opaque black or white pixel of an ARGB_8888 bitmap.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        // The frame goes to the screen's BarcodeView, which must decode exactly one code from it.
        assertEquals(1, find(scanner.getWindow().getDecorView(), BarcodeView.class).decodeFrame(b).size());
        Thread.sleep(400); // the screens time scans by the wall clock, the decoder by the looper's
        // After the real sleep, the looper clock also moves 400 ms, so work the decoder posted
        // runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in pre-order: the view itself, then each child in turn. The first match is
        // returned.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        // No view of that type in the tree.
        return null;
    }

    /** Waits until the list shows this many rows. */
    private static void rows(RecyclerView rv, int n) throws Exception {
        try {
            // Polls until the adapter reports n items.
            waitFor(() -> rv.getAdapter().getItemCount() == n ? true : null);
        } catch (AssertionError e) {
            // The new error adds the current row count and the latest toast, which often says why
            // rows are missing.
            throw new AssertionError("rows: " + rv.getAdapter().getItemCount() + ", expected " + n + ", toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The position of the row whose name shows this text, or -1. */
    private static int named(RecyclerView rv, String name) {
        // Compares each row's name text through AppSession.row. Returns the first match, or -1 if
        // none matches.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (text(row(rv, i), R.id.tv_name).equals(name)) return i;
        }
        return -1;
    }

    /** The text of the state shown over the list (empty, error), or null while the list shows. */
    private static String state(Activity a) {
        // While the list is shown there is no state to read.
        if (a.findViewById(R.id.recyclerView).isShown()) return null;
        android.view.ViewGroup stateful = a.findViewById(R.id.ll_stateful);
        // The state text is the first child of the stateful layout's last child. That child is the
        // same view the error test taps to retry.
        return ((TextView) ((android.view.ViewGroup) stateful.getChildAt(stateful.getChildCount() - 1)).getChildAt(0)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Reads a screen's TextView by id as a plain string.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        // The same read, for a view such as a list row.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The user comes back to the screen: it pauses and resumes. */
    private static void reload(Activity a) {
        // Driving onPause and then onResume through Instrumentation matches a user leaving and
        // returning. The waits after each reload rely on the list refreshing then.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /** Opens the list item's bottom sheet and taps the entry with this text. */
    private static void sheet(ListView lv, int position, String entry) {
        // The click carries no row view, only the position. The screen answers by showing a
        // BottomSheet, read back as the latest dialog.
        lv.performItemClick(null, position, 0);
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        // Sheet entries are found by a tag equal to their shown text, so callers pass resource
        // strings such as R.string.copy.
        sheet.getWindow().getDecorView().findViewWithTag(entry).performClick();
        // Runs whatever the entry posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Confirms the latest AppCompat AlertDialog without idling the looper. Each caller waits for
     * the outcome itself.
     */
    private static void alertOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void mdOk() {
        // The first idle lets a dialog posted to the looper show. The one after the click runs its
        // positive action.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton((MaterialDialog) d, WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row that opens a KeyInputDailog, types the text and confirms. */
    private static void input(FragmentActivity a, int rowId, String value) {
        // The row click posts the input dialog. The idle lets it attach under its fragment tag,
        // spelled as it stands.
        a.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("KeyInputDailog");
        android.app.AlertDialog d = (android.app.AlertDialog) f.getDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(value);
        // The text goes into the dialog's android.R.id.edit field before the positive button
        // confirms it. The final idle runs the save.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String uuidOf(RecyclerView rv) {
        // The uuid of the first row of a count history list.
        return ((CountHistory) ((com.taldeto.code.ui.adapter.ScanCountItemsAdapter) rv.getAdapter()).getItem(0)).getUuid();
    }

    private static void addCount(String note, String code) {
        // A unique "c_" id, the note, the logged-in user's id, the code and a count of 1. Separate
        // uploads of the same code still have their own ids.
        CountHistory h = new CountHistory("c_" + System.nanoTime(), note, UserManager.INSTANCE.getUserId(), "", code, 1, "", "", "", "", null, null);
        assertTrue(RetrofitCreateHelper.createApi(ScanCountUpload.class).addOne(h).blockingFirst().isResult());
    }

    private static void addScore(String note, String url, String check) {
        // The URL goes first and the check code second. The record id is a unique "s_" value, and
        // the note ties the record to its batch.
        ScoreHistory h = new ScoreHistory(url, check, -1, "", "", "", "", "", true, false, 0, "", "", "s_" + System.nanoTime(), note, false, false);
        assertTrue(RetrofitCreateHelper.createApi(ScoreUpload.class).uploadOne(h).blockingFirst().isResult());
    }

    private static String xls(String code, String count) throws Exception {
        // A row with no second code.
        return xls(code, "", count);
    }

    private static String xls(String code, String code2, String count) throws Exception {
        // A temporary .xls file holding one sheet, with a header row and a single data row of five
        // columns.
        File f = File.createTempFile("check", ".xls");
        WritableWorkbook wb = Workbook.createWorkbook(f);
        WritableSheet s = wb.createSheet("s", 0);
        // Column 0 holds the code, 1 the second code and 2 the count. The last two columns are
        // left empty.
        String[][] cells = {{"条码", "条码2", "数量", "规则", "规则2"}, {code, code2, count, "", ""}};
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < 5; c++) {
                // The jxl Label takes the column first, then the row.
                s.addCell(new Label(c, r, cells[r][c]));
            }
        }
        // Nothing is on disk until write. close releases the file before the app reads it.
        wb.write();
        wb.close();
        // The path is what the file picker result hands to the editor.
        return f.getPath();
    }
}
