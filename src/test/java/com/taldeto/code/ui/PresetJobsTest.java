/*
 * Runs the preset-code screens end to end under Robolectric, with one AppSession shared by the
 * class. The helpers open ScanPresetActivity from a home item, add a preset through
 * EditScanPresetActivity and count the presets on the server through the CodePreset pull API. The
 * first test covers refused input, add, edit, search, delete and clear, checking the list, the
 * title and the server count after each step. The second imports an .xls through FilePickActivity
 * and exports and reads back a workbook. It then checks the template link, brings deleted local
 * presets back from the server, and uses pick mode to hand a selection to PresetHolder.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static com.taldeto.code.ui.ExportFilesJobsTest.menu;
import static com.taldeto.code.ui.HistoryJobsTest.confirm;
import static com.taldeto.code.ui.HistoryJobsTest.login;
import static com.taldeto.code.ui.HistoryJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.fjg.android.scan.R;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.CodePreset;
import com.taldeto.code.ui.activity.EditScanPresetActivity;
import com.taldeto.code.ui.activity.ExportSuccessActivity;
import com.taldeto.code.ui.activity.FilePickActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.ScanPresetActivity;
import com.taldeto.code.ui.view.SearchView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.ExcelExporter;
import app.util.UserManager;
import com.taldeto.code.util.PresetHolder;
import jxl.Workbook;

/** Preset codes: list, add/edit, search, delete, clear, import/export, server sync, pick mode. */
@RunWith(RobolectricTestRunner.class)
public class PresetJobsTest {
    /**
     * Created once in start and stopped in stop; the two tests log in with different numbers, so
     * each works on its own user's presets.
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

    static int serverPresets() {
        // Counts getAddPresets() of a pull sent with an empty list; the tests compare this with
        // how many presets should be on the server.
        return RetrofitCreateHelper.createApi(CodePreset.class).pull(new ArrayList<>()).blockingFirst().getObj().getAddPresets().size();
    }

    static ActivityController<ScanPresetActivity> openPresets(HomeActivity home) throws Exception {
        // Clicks the home item labelled preset_code_0 and waits for the intent it starts; the
        // controller is returned rather than the activity, so callers can pause and resume the
        // screen.
        HistoryJobsTest.clickItem(home, R.string.preset_code_0);
        Intent i = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ScanPresetActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ScanPresetActivity.class, i).setup();
    }

    static void addPreset(ScanPresetActivity presets, String name, String content) throws Exception {
        menu(presets, R.id.action_add);
        // The add action starts the editor; AppSession.next hands back that started activity.
        EditScanPresetActivity edit = AppSession.next(EditScanPresetActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_content)).setText(content);
        edit.findViewById(R.id.tv_ok).performClick();
        // Waiting until the editor finishes keeps adds in sequence, so a second addPreset never
        // starts while the first save is pending.
        waitFor(() -> edit.isFinishing() ? true : null);
    }

    @Test
    public void presetsAddEditSearchDeleteAndClearWithTheServer() throws Exception {
        HomeActivity home = login(app, "13900000088", true);
        ActivityController<ScanPresetActivity> c = openPresets(home);
        ScanPresetActivity presets = c.get();

        // empty name is refused
        menu(presets, R.id.action_add);
        EditScanPresetActivity empty = AppSession.next(EditScanPresetActivity.class);
        empty.findViewById(R.id.tv_ok).performClick();
        assertEquals(empty.getString(R.string.pls_input_code_name), ShadowToast.getTextOfLatestToast());
        // a count of only "-" (the field takes signed numbers) is refused too
        ((EditText) empty.findViewById(R.id.et_name)).setText("Cola");
        ((EditText) empty.findViewById(R.id.et_content)).setText("K88-0");
        ((EditText) empty.findViewById(R.id.et_count)).setText("-");
        empty.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入有效的数量", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the editor open, so it is finished by hand before addPreset opens
        // a fresh one.
        assertFalse(empty.isFinishing());
        empty.finish();

        addPreset(presets, "Cola", "K88-1");
        addPreset(presets, "Tea", "K88-2");
        assertFalse(ShadowToast.showedToast(presets.getString(R.string.add_loading)));   // the loading text is no error toast
        // The list is only checked after a pause and resume of the screen, and then it must show
        // both presets added above.
        c.pause().resume();
        ListView list = presets.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);
        // The title is the preset_code string formatted with the count, here 2, matching the two
        // rows and the server count below.
        assertEquals(presets.getString(R.string.preset_code, 2), text(presets, R.id.tv_title));
        assertEquals(2, serverPresets());

        // edit the first shown
        list.performItemClick(null, 0, 0);
        // Clicking row 0 opens the editor filled from that preset, so the count read next is the
        // saved value.
        EditScanPresetActivity edit = AppSession.next(EditScanPresetActivity.class);
        EditText count = edit.findViewById(R.id.et_count);
        String kept = count.getText().toString();
        count.setText("-");
        // Clears earlier toasts so the assertion below can only match a toast from this press.
        ShadowToast.reset();
        edit.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入有效的数量", ShadowToast.getTextOfLatestToast());
        // The saved count is put back, so the second press succeeds with only the description
        // changed.
        count.setText(kept);
        ((EditText) edit.findViewById(R.id.et_desc)).setText("fridge");
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> edit.isFinishing() ? true : null);
        // The update's loading text must never have appeared as a toast.
        assertFalse(ShadowToast.showedToast(edit.getString(R.string.update_loading)));

        ((SearchView) presets.findViewById(R.id.searchView)).setText("fridge");
        // Searching by the new description leaves only the edited preset; clearing the search
        // brings back both rows.
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        ((SearchView) presets.findViewById(R.id.searchView)).setText("");
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);

        // delete one (long press), then clear the rest
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // confirm() answers the dialog opened by the long press; afterwards both the list and the
        // server drop from 2 to 1.
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
        assertEquals(1, serverPresets());
        // The clear button asks for its own confirmation, after which the list and the server both
        // go from 1 to 0.
        presets.findViewById(R.id.float_clear).performClick();
        confirm();
        waitFor(() -> list.getAdapter().getCount() == 0 ? true : null);
        assertEquals(0, serverPresets());
    }

    @Test
    public void presetsImportFromXlsExportAndPullFromTheServer() throws Exception {
        HomeActivity home = login(app, "13900000089", true);
        // The workbook is built with ExcelExporter and copied into its own temp directory, so the
        // import reads a file from outside the export directory.
        File xls = new File(Files.createTempDirectory("pick").toFile(), "presets.xls");
        // Two data rows of three cells each are written under a three-column header row; the
        // returned name is resolved against exportDir() for the copy.
        Files.copy(new File(ExcelExporter.INSTANCE.exportDir(), ExcelExporter.export(Arrays.asList(
                Arrays.asList("L89-1", "Milk", "cold"), Arrays.asList("L89-2", "Bread", "dry")), "in", new String[]{"条码内容", "条码名称", "备注"}, 350)).toPath(), xls.toPath());
        ActivityController<ScanPresetActivity> c = openPresets(home);
        ScanPresetActivity presets = c.get();
        menu(presets, R.id.action_batch);
        // The batch action starts FilePickActivity for a result; its intent is kept so the result
        // can be delivered back against the same request.
        Intent pickIntent = shadowOf(presets).getNextStartedActivityForResult().intent;
        FilePickActivity pick = Robolectric.buildActivity(FilePickActivity.class, pickIntent).setup().get();
        // FilePickActivity in turn starts a chooser for a result; answering that with RESULT_OK
        // and the file's URI makes the pick.
        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = waitFor(() -> shadowOf(pick).getNextStartedActivityForResult());
        shadowOf(pick).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(xls)));
        waitFor(() -> pick.isFinishing() ? true : null);
        // Robolectric does not pass results between activities, so the picker's result code and
        // intent are handed to the presets screen by hand.
        shadowOf(presets).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ListView list = presets.findViewById(R.id.listView);
        // the server takes them first, then they are saved here
        waitFor(() -> HistoryJobsTest.db(() -> com.taldeto.code.MyApp.db.scanPresetDao().countByUserId(app_util_user(), "%%")) == 2 ? true : null);
        assertEquals(2, serverPresets());
        c.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);

        // export all presets to an .xls and read it back
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        menu(presets, R.id.action_export);
        ExportSuccessActivity done = AppSession.next(ExportSuccessActivity.class);
        // The exported file is found by the name ExportSuccessActivity shows; 3 rows are one
        // header row plus the 2 imported presets.
        Workbook book = Workbook.getWorkbook(new File(ExcelExporter.INSTANCE.exportDir(), text(done, R.id.tv_file_name)));
        assertEquals(3, book.getSheet(0).getRows());
        book.close();

        // the template: the download link opens in a browser
        menu(presets, R.id.action_download);
        Intent template = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, template.getAction());
        // Only the end of the link's path is checked, so the host may be any.
        assertTrue(template.getDataString().endsWith("/excel/presets1.xls"));

        // presets gone from this device come back from the server on the next open
        presets.finish();
        // Deleting this user's presets straight from the database leaves them only on the server,
        // and the reopened screen must bring both back.
        HistoryJobsTest.db(() -> { com.taldeto.code.MyApp.db.scanPresetDao().deleteAll(app_util_user()); return null; });
        ScanPresetActivity reopened = openPresets(home).get();
        ListView list2 = reopened.findViewById(R.id.listView);
        waitFor(() -> list2.getAdapter().getCount() == 2 ? true : null);

        // pick mode: nothing chosen is refused, then all chosen are handed on
        Intent pickMode = new Intent(RuntimeEnvironment.getApplication(), ScanPresetActivity.class).putExtra(ScanPresetActivity.PARAM_PAGE_MODE, 1);
        ScanPresetActivity chooser2 = Robolectric.buildActivity(ScanPresetActivity.class, pickMode).setup().get();
        ListView list3 = chooser2.findViewById(R.id.listView);
        waitFor(() -> list3.getAdapter().getCount() == 2 ? true : null);
        menu(chooser2, R.id.action_ok);
        assertEquals("请选择预设条码", ShadowToast.getTextOfLatestToast());
        // action_select marks both presets, as the 2 taken from PresetHolder afterwards show.
        menu(chooser2, R.id.action_select);
        menu(chooser2, R.id.action_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser2).getResultCode());
        // OK hands the selection over through PresetHolder, and takeSelectedPresets returns both
        // presets here.
        assertEquals(2, PresetHolder.INSTANCE.takeSelectedPresets().size());
    }

    /**
     * The current user's id, which the local preset queries above are keyed by.
     */
    static String app_util_user() {
        return UserManager.INSTANCE.getUserId();
    }
}
