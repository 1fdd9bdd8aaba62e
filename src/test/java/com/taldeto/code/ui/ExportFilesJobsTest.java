/*
 * Robolectric UI tests that drive export of scanned codes to an .xls file, the screens after an
 * export, the daily export limit, and the file manager. Every test shares one AppSession: it logs
 * in with a phone number, seeds codes with putCodes, taps through screens, and takes each started
 * activity with AppSession.next. Exported files are checked by opening them with jxl from
 * ExcelExporter's export directory. All tests write to that same directory, so the file manager
 * test empties it before counting files. exportAll stops before the confirm dialog, so each caller
 * decides whether a dialog is expected.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static com.taldeto.code.ui.HistoryJobsTest.confirm;
import static com.taldeto.code.ui.HistoryJobsTest.login;
import static com.taldeto.code.ui.HistoryJobsTest.putCodes;
import static com.taldeto.code.ui.HistoryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.fjg.android.scan.R;
import com.taldeto.code.ui.activity.ExportSuccessActivity;
import com.taldeto.code.ui.activity.ExportingActivity;
import com.taldeto.code.ui.activity.FileDetailActivity;
import com.taldeto.code.ui.activity.FileManagerActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.PreviewActivity;
import com.taldeto.code.ui.activity.ScanHistoryActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Arrays;

import app.util.ExcelExporter;
import jxl.Sheet;
import jxl.Workbook;

/** Export of selected codes to a real .xls, the screens after it, and the file manager. */
@RunWith(RobolectricTestRunner.class)
public class ExportFilesJobsTest {
    /**
     * Built once before the first test and stopped after the last, so logins, seeded codes and
     * exported files carry over from one test to the next.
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

    /** A document provider whose one file is named "Q1/old88.xls". */
    public static class NamedFile extends ContentProvider {
        /**
         * Must be set before the provider is asked to open a file, because openFile opens it
         * read-only and fails if it does not exist.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection and selection and always returns a single row holding only
         * DISPLAY_NAME. Any reader of that column therefore sees a name containing a slash.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{"Q1/old88.xls"});
            return c;
        }
        /**
         * Serves the same file for every URI, whatever mode is requested.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * The other operations are stubs returning null or zero; the test relies only on query and
         * openFile.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Invokes the toolbar menu item as a tap would. The assertion fails the test if
     * performIdentifierAction returns false, which happens when the item is absent or nothing
     * handles it.
     */
    static void menu(Activity a, int itemId) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    /** Types into the material-dialogs input shown last and confirms it. */
    static void materialInput(String text) throws Exception {
        // The lambda yields null while the latest dialog is anything else. This follows the
        // null-until-ready pattern that every waitFor call in this class uses.
        MaterialDialog d = waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null);
        // Only the field's text is set; confirm() then submits the dialog with that value.
        DialogInputExtKt.getInputField(d).setText(text);
        confirm();
    }

    /**
     * Opens scan history from home, waits until the list has at least one row, ticks select-all
     * and taps export. The history screen is returned so a caller can finish it.
     */
    static ScanHistoryActivity exportAll(HomeActivity home) throws Exception {
        home.findViewById(R.id.rv_scans).performClick();
        ScanHistoryActivity history = AppSession.next(ScanHistoryActivity.class);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) history.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0 ? true : null);
        ((CheckBox) history.findViewById(R.id.cb_all)).setChecked(true);
        // Advances the main looper two seconds so that work posted by the select-all change runs
        // before export is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        history.findViewById(R.id.tv_export).performClick();
        return history;
    }

    @Test
    public void selectedCodesExportToXlsThenShareRenameAndPreview() throws Exception {
        HomeActivity home = login(app, "13900000085", true);
        putCodes("n85", "export", false, "H85-1", "H85-2", "H85-3");
        exportAll(home);
        confirm();
        AppSession.next(ExportingActivity.class);
        // The export finishes asynchronously. The intent is only peeked, not taken, so
        // AppSession.next can still consume it once it targets ExportSuccessActivity.
        ExportSuccessActivity done = HistoryJobsTest.later(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(ExportSuccessActivity.class.getName()) ? AppSession.next(ExportSuccessActivity.class) : null;
        });
        String name = text(done, R.id.tv_file_name);
        // The success screen shows only a file name, so the file is resolved against the
        // exporter's directory.
        File file = new File(ExcelExporter.INSTANCE.exportDir(), name);
        assertTrue(name.endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(file);
        Sheet sheet = book.getSheet(0);
        // One header row plus one row per code: 1 + 3 = 4.
        assertEquals(4, sheet.getRows());
        assertEquals("内容", sheet.getCell(0, 0).getContents());
        // Compared as sets, so the test does not depend on the order of the rows.
        assertEquals(new java.util.HashSet<>(Arrays.asList("H85-1", "H85-2", "H85-3")), new java.util.HashSet<>(Arrays.asList(sheet.getCell(0, 1).getContents(), sheet.getCell(0, 2).getContents(), sheet.getCell(0, 3).getContents())));
        book.close();

        // share: the system share sheet with the file
        done.findViewById(R.id.tv_share).performClick();
        // The share option is located by its label text, and its parent view is clicked rather
        // than the text view itself.
        Dialog sheetDialog = waitFor(() -> ShadowDialog.getLatestDialog());
        TextView other = findText(sheetDialog.getWindow().getDecorView(), "其他应用打开");
        ((android.view.View) other.getParent()).performClick();
        Intent share = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A chooser is expected whose wrapped intent is a VIEW of the file.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_VIEW, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // rename, then preview the renamed file
        done.findViewById(R.id.tv_update).performClick();
        materialInput("stock85");
        // The typed name "stock85" is expected to come back as "stock85.xls"; the next two checks
        // show the file was moved, not copied.
        waitFor(() -> text(done, R.id.tv_file_name).equals("stock85.xls") ? true : null);
        assertTrue(new File(ExcelExporter.INSTANCE.exportDir(), "stock85.xls").exists());
        assertFalse(file.exists());
        done.findViewById(R.id.tv_open).performClick();
        PreviewActivity preview = AppSession.next(PreviewActivity.class);
        assertEquals("stock85.xls", text(preview, R.id.tv_title));
    }

    @Test
    public void withoutVipOneExportADay() throws Exception {
        // The second login flag is false here, the case named by the test.
        HomeActivity home = login(app, "13900000086", false);
        putCodes("n86", "quota", false, "I86-1", "I86-2");
        ScanHistoryActivity history = exportAll(home);
        confirm();
        AppSession.next(ExportingActivity.class);
        // Finishing the first history screen and clearing queued starts means the later null check
        // sees only what the second attempt starts.
        history.finish();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        exportAll(home);
        // no confirm dialog and no export: the quota is used up
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void fileManagerListsOpensRenamesDeletesImportsAndClears() throws Exception {
        HomeActivity home = login(app, "13900000087", true);
        Thread.sleep(2000); // an export the previous test started may still be writing
        File[] earlier = ExcelExporter.exportDir().listFiles(); // other tests' exports
        for (File f : earlier == null ? new File[0] : earlier) f.delete();
        // Two files are written straight through the exporter, so the grid should list exactly
        // two.
        String a = ExcelExporter.export(Arrays.asList(Arrays.asList("J87-1")), "alpha", null, 350);
        String b = ExcelExporter.export(Arrays.asList(Arrays.asList("J87-2")), "beta", null, 350);
        HistoryJobsTest.clickItem(home, R.string.files_manager);
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The captured intent is used to build a fresh FileManagerActivity, which setup() drives
        // through create, start and resume.
        ActivityController<FileManagerActivity> c = Robolectric.buildActivity(FileManagerActivity.class, intent).setup();
        FileManagerActivity files = c.get();
        GridView grid = files.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 2 ? true : null);

        // open one
        grid.performItemClick(null, 0, 0);
        FileDetailActivity detail = AppSession.next(FileDetailActivity.class);
        // Grid items are file-name strings, so item 0 can be compared with the detail screen's
        // name.
        assertEquals(grid.getAdapter().getItem(0), text(detail, R.id.tv_file_name));

        // rename the first (long press), delete the second
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        materialInput("gamma");
        // Only the prefix is checked: the stored name starts with the typed "gamma" followed by an
        // underscore.
        waitFor(() -> ((String) grid.getAdapter().getItem(0)).startsWith("gamma_") ? true : null);
        // a blank new name is refused
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        // A name made only of spaces is rejected with a toast and no rename.
        materialInput("  ");
        assertEquals(files.getString(R.string.pls_input_new_file_name), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Captured before the delete so its file can be checked afterwards.
        String second = (String) grid.getAdapter().getItem(1);
        HistoryJobsTest.layout(files);
        // Children are indexed from the first visible row. For example, position 1 with first
        // visible position 0 is child 1.
        grid.getChildAt(1 - grid.getFirstVisiblePosition()).findViewById(R.id.iv_file_delete).performClick();
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 1 ? true : null);
        assertFalse(new File(ExcelExporter.INSTANCE.exportDir(), second).exists());

        // import an older version's file through the system picker
        File old = new File(Files.createTempDirectory("old").toFile(), "old87.xls");
        // The remaining exported file is copied to a temp directory as old87.xls, then fed back as
        // a picked file URI.
        Files.copy(new File(ExcelExporter.INSTANCE.exportDir(), (String) grid.getAdapter().getItem(0)).toPath(), old.toPath());
        menu(files, R.id.action_export);
        // The menu action starts a chooser for a result. receiveResult delivers a URI as if the
        // user had picked it.
        Intent pick = shadowOf(files).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(old)));
        waitFor(() -> grid.getAdapter().getCount() == 2 ? true : null);
        // a provider's display name may hold a slash: the copy keeps only its last part
        NamedFile.file = Files.copy(new File(ExcelExporter.INSTANCE.exportDir(), "old87.xls").toPath(), new File(old.getParent(), "88.xls").toPath()).toFile();
        Robolectric.setupContentProvider(NamedFile.class, "test.named");
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.named/88")));
        waitFor(() -> grid.getAdapter().getCount() == 3 ? true : null);
        assertTrue(new File(ExcelExporter.INSTANCE.exportDir(), "old88.xls").exists());

        // clear all
        menu(files, R.id.action_clear);
        confirm();
        waitFor(() -> grid.getAdapter().getCount() == 0 ? true : null);
        // Clearing must empty the directory itself, not only the grid.
        assertEquals(0, ExcelExporter.INSTANCE.exportDir().listFiles().length);
    }

    @Test
    public void batchesExportTheirCodesToXls() throws Exception {
        HomeActivity home = login(app, "13941000003", true);
        putCodes("n4105a", "crates", false, "M4105-1", "M4105-2");
        putCodes("n4105b", "boxes", false, "M4105-3");
        home.findViewById(R.id.rv_records).performClick();
        com.taldeto.code.ui.activity.ScanNotesActivity notes = AppSession.next(com.taldeto.code.ui.activity.ScanNotesActivity.class);
        // The title shows the batch count, so 2 confirms that both seeded batches loaded.
        waitFor(() -> text(notes, R.id.tv_title).equals(notes.getString(R.string.scan_notes, 2)) ? true : null);
        // nothing ticked: no export
        ShadowDialog.reset();
        notes.findViewById(R.id.tv_export).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ((CheckBox) notes.findViewById(R.id.cb_all)).setChecked(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        notes.findViewById(R.id.tv_export).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog ? true : null); // after the codes are loaded
        confirm();
        AppSession.next(ExportingActivity.class);
        ExportSuccessActivity done = HistoryJobsTest.later(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(ExportSuccessActivity.class.getName()) ? AppSession.next(ExportSuccessActivity.class) : null;
        });
        Workbook book = Workbook.getWorkbook(new File(ExcelExporter.INSTANCE.exportDir(), text(done, R.id.tv_file_name)));
        Sheet sheet = book.getSheet(0);
        // Codes from both batches land in one sheet: header plus 2 + 1 codes = 4 rows.
        assertEquals(4, sheet.getRows());
        assertEquals(new java.util.HashSet<>(Arrays.asList("M4105-1", "M4105-2", "M4105-3")), new java.util.HashSet<>(Arrays.asList(sheet.getCell(0, 1).getContents(), sheet.getCell(0, 2).getContents(), sheet.getCell(0, 3).getContents())));
        book.close();
    }

    /**
     * Depth-first, pre-order search of the view tree for the first TextView whose text equals the
     * given string; returns null if there is none. contentEquals also matches styled CharSequence
     * text.
     */
    static TextView findText(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
