/*
 * Drives the app end to end under Robolectric with native graphics, one screen at a time. Each
 * test logs a fresh phone account into the home screen through the shared AppSession, opens a
 * screen from the home grid, and acts on it through toolbar menus, clicks, typed text and dialogs.
 * Flow-line tests seed data straight through the FlowLine Retrofit API (flow, upload), then check
 * both the UI lists and what the API returns afterwards. QR and barcode tests save images and
 * decode them back with ZXing to prove their content and colours.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppSession.grid;
import static com.taldeto.code.ui.AppSession.row;
import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.FlowLine;
import com.taldeto.code.net.dto.FlowNodeDto;
import com.taldeto.code.net.dto.TtFlowCataNodesDto;
import com.taldeto.code.net.dto.TtFlowScanDto;
import com.taldeto.code.net.vo.FlowReqVo;
import com.taldeto.code.net.vo.ScanFlowCodeReqVo;
import com.taldeto.code.net.vo.ScanFlowVo;
import com.taldeto.code.net.vo.UploadScanFlowVo;
import com.taldeto.code.ui.activity.BarcodeActivity;
import com.taldeto.code.ui.activity.ColorQrActivity;
import com.taldeto.code.ui.activity.ColorQrResultActivity;
import com.taldeto.code.ui.activity.CreateBarcodeActivity;
import com.taldeto.code.ui.activity.CreateBarcodeAllActivity;
import com.taldeto.code.ui.activity.EditFlowActivity;
import com.taldeto.code.ui.activity.EditQrActivity;
import com.taldeto.code.ui.activity.FlowDetailActivity;
import com.taldeto.code.ui.activity.FlowLineActivity;
import com.taldeto.code.ui.activity.FlowNodeCodesActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.ImageSelectActivity;
import com.taldeto.code.ui.activity.MakeColorQrActivity;
import com.taldeto.code.ui.activity.SaveQrImgSucActivity;
import com.taldeto.code.ui.activity.SelectMemberActivity;
import com.taldeto.code.ui.activity.FlowScanActivity;
import com.xuexiang.xui.widget.tabbar.TabControlView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.time.Duration;

import app.util.ExcelExporter;
import app.util.ImagePicker;
import app.util.UserManager;

/** Flow lines (area 12) and QR / barcode making (area 13), run from the home grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlowQrJobsTest {
    /**
     * One password for every account; home() registers and logs in with it.
     */
    private static final String PWD = "secret123";
    /**
     * Phones already registered in this run; Set.add returns false on a repeat, so home() then
     * skips registration and only logs in.
     */
    private static final Set<String> registered = new HashSet<>();
    /**
     * Shared by every test: built once in start() and stopped in stop(); tests keep apart by each
     * using a distinct phone.
     */
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    // ---------- flow lines ----------

    @Test
    public void createFlowWithNodesAndMembers() throws Exception {
        // Grid entry 7 yields FlowLineActivity; the new account has no flow lines yet, which the
        // later count of 1 relies on.
        FlowLineActivity lines = grid(home("13900000030"), 7, FlowLineActivity.class);
        menu(lines, R.id.action_create);
        EditFlowActivity edit = AppSession.next(EditFlowActivity.class);
        // Saving with an empty name must be refused with the name prompt toast.
        assertEquals(edit.getString(R.string.pls_input_flow_name), toast(() -> menu(edit, R.id.action_ok)));
        text(edit, R.id.et_name, "Line A");
        text(edit, R.id.et_desc, "two steps");
        // After one add tap the list holds two node rows (rows 0 and 1 are filled below); saving
        // while their names are empty gets the node-name toast.
        edit.findViewById(R.id.tv_add).performClick();
        RecyclerView nodes = edit.findViewById(R.id.recyclerView);
        assertEquals(edit.getString(R.string.pls_input_flow_node_name), toast(() -> menu(edit, R.id.action_ok)));
        text(row(nodes, 0), R.id.et_name, "Cut");
        text(row(nodes, 1), R.id.et_name, "Pack");

        // Members are picked in SelectMemberActivity, whose list loads asynchronously, so the wait
        // holds until at least one user row exists.
        edit.findViewById(R.id.ll_member).performClick();
        SelectMemberActivity select = AppSession.next(SelectMemberActivity.class);
        RecyclerView users = select.findViewById(R.id.recyclerView);
        waitFor(() -> users.getAdapter().getItemCount() > 0 ? true : null);
        // Select all, confirm, and back() hands the selection to the editor, whose count line must
        // then read one member.
        menu(select, R.id.action_all);
        menu(select, R.id.action_ok);
        back(edit, select);
        assertEquals(edit.getString(R.string.how_memeber, 1), shown(edit, R.id.tv_user_count));

        // Saving finishes the editor; the list screen must then show exactly the one new line.
        menu(edit, R.id.action_ok);
        waitFor(() -> edit.isFinishing() ? true : null);
        RecyclerView list = lines.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);
        assertEquals("Line A", shown(row(list, 0), R.id.tv_name));
        // Reads the stored line back: pull lists the user's lines and getDetail returns catalog,
        // nodes in order and member ids, so the checks cover what the server kept, not only the
        // UI.
        TtFlowCataNodesDto stored = api().getDetail(api().pull().blockingFirst().getObj().get(0).getUuid()).blockingFirst().getObj();
        assertEquals("two steps", stored.getCatalog().getComment());
        assertEquals(2, stored.getNodes().size());
        assertEquals("Cut", stored.getNodes().get(0).getName());
        assertEquals("Pack", stored.getNodes().get(1).getName());
        // The logged-in user must be among the members chosen by select-all.
        assertTrue(stored.getMembers().contains(UserManager.INSTANCE.getUserId()));
    }

    @Test
    public void flowListCopiesEditsAndDeletes() throws Exception {
        HomeActivity home = home("13900000031");
        // The line is seeded through the API before the list opens, so the list loads it on start.
        flow("Line A", "Cut");
        FlowLineActivity lines = grid(home, 7, FlowLineActivity.class);
        RecyclerView list = lines.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? true : null);

        // Tapping a row opens a list sheet; pick taps its copy entry, and the copy arrives as a
        // second row with the "(copy)" suffix.
        row(list, 0).performClick();
        pick(lines.getString(R.string.copy));
        waitFor(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        assertNotNull(named(list, "Line A(copy)"));

        // Edit reopens EditFlowActivity filled from the server; the wait covers that load before
        // the name is changed.
        named(list, "Line A").performClick();
        pick(lines.getString(R.string.edit_flow));
        EditFlowActivity edit = AppSession.next(EditFlowActivity.class);
        waitFor(() -> "Line A".equals(shown(edit, R.id.et_name)) ? true : null);
        assertEquals("Cut", shown(row(edit.findViewById(R.id.recyclerView), 0), R.id.et_name));
        text(edit, R.id.et_name, "Line B");
        menu(edit, R.id.action_ok);
        // named() returns null until the renamed row shows, so it also serves as the wait
        // condition.
        waitFor(() -> named(list, "Line B"));

        // A long press asks for confirmation; idle gives the dialog time to appear, and its
        // positive button deletes the copy and toasts success.
        named(list, "Line A(copy)").performLongClick();
        idle(100);
        String toast = toast(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(lines.getString(R.string.delete_success), toast);
        assertEquals(1, list.getAdapter().getItemCount());
        // The server also keeps just one line, the renamed one.
        assertEquals(1, api().pull().blockingFirst().getObj().size());
        assertEquals("Line B", api().pull().blockingFirst().getObj().get(0).getName());
    }

    @Test
    public void flowDetailShowsNodesAndExportsDateRange() throws Exception {
        HomeActivity home = home("13900000032");
        // Two nodes; only the first gets codes, uploaded directly through the API.
        String id = flow("Line D", "Cut", "Pack");
        List<FlowNodeDto> nodes = api().getDetail(id).blockingFirst().getObj().getNodes();
        upload(nodes.get(0).getUuid(), "D-100", "D-200");
        FlowDetailActivity detail = openDetail(home, "Line D");
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);
        assertEquals("Cut", shown(row(rv, 0), R.id.tv_name));
        assertEquals("Pack", shown(row(rv, 1), R.id.tv_name));

        // a range that starts in the future is refused
        menu(detail, R.id.action_export);
        // The export action shows a date-range dialog; the wait ends once the fragment tagged
        // AMCalendar exists and then returns the latest dialog as that range dialog.
        Dialog range = waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("AMCalendar") != null ? ShadowDialog.getLatestDialog() : null);
        // Every DatePicker in the dialog is set to tomorrow, so both ends of the range lie in the
        // future.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        for (DatePicker p : pickers(range.getWindow().getDecorView(), new ArrayList<>())) {
            p.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        }
        // Confirming a future range must be refused with this toast.
        assertEquals("时间选择有误，请重新选择", toast(() -> ((AlertDialog) range).getButton(DialogInterface.BUTTON_POSITIVE).performClick()));

        // today: the server's file comes back and is saved
        menu(detail, R.id.action_export);
        // A second export opens a new dialog; comparing against the first makes the wait return
        // the fresh one, left on its default dates.
        Dialog today = waitFor(() -> ShadowDialog.getLatestDialog() != range ? ShadowDialog.getLatestDialog() : null);
        ((AlertDialog) today).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After saving, the app starts another screen carrying the file name in PARAM_FILE_NAME;
        // the file sits in ExcelExporter's export directory.
        Intent done = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File file = new File(ExcelExporter.exportDir(), done.getStringExtra("PARAM_FILE_NAME"));
        String body = AppSession.sheetText(file);
        // The sheet must hold both codes uploaded to the first node.
        assertTrue(body.contains("D-100") && body.contains("D-200"));
    }

    @Test
    public void nodeCodesSearchMarkDeleteExport() throws Exception {
        HomeActivity home = home("13900000033");
        String id = flow("Line N", "Cut");
        String node = api().getDetail(id).blockingFirst().getObj().getNodes().get(0).getUuid();
        // Three codes, two starting with "A-", so the search below cuts the list from 3 rows to 2.
        upload(node, "A-100", "A-200", "B-300");
        FlowDetailActivity detail = openDetail(home, "Line N");
        RecyclerView nodes = detail.findViewById(R.id.recyclerView);
        waitFor(() -> nodes.getAdapter().getItemCount() == 1 ? true : null);
        row(nodes, 0).findViewById(R.id.tv_codes).performClick();
        FlowNodeCodesActivity codes = AppSession.next(FlowNodeCodesActivity.class);
        RecyclerView rv = codes.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 ? true : null);
        // The title is the node name with its code count in parentheses.
        assertEquals("Cut(3)", shown(codes, R.id.tv_title));

        text(codes, R.id.et_search, "A-");
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);

        // Tapping a row opens an input dialog; answer() types the mark and confirms, after which
        // that row shows it.
        row(rv, 0).performClick();
        answer("checked");
        waitFor(() -> "checked".equals(shown(row(rv, 0), R.id.tv_mark)) ? true : null);
        // Kept so the server check below can find the marked code after the list changes.
        String marked = shown(row(rv, 0), R.id.tv_content);

        // Long press then confirm deletes the second filtered row, leaving one visible.
        row(rv, 1).performLongClick();
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 ? true : null);
        // Reads the node's codes from the server with no filter, page 0 of size 10: three were
        // uploaded and one deleted, so two remain, and the marked one must carry its mark.
        List<TtFlowScanDto> left = api().codeDetailV2(new ScanFlowCodeReqVo(node, null, null, 0, 10, null)).blockingFirst().getObj().getList();
        assertEquals(2, left.size());
        for (TtFlowScanDto c : left) {
            if (c.getContent().equals(marked)) assertEquals("checked", c.getMark());
        }

        // Export runs with the search still applied: the file must hold the marked code and not
        // the one the filter left out.
        menu(codes, R.id.action_export);
        confirm();
        Intent done = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String body = AppSession.sheetText(new File(ExcelExporter.exportDir(), done.getStringExtra("PARAM_FILE_NAME")));
        assertTrue(body.contains(marked) && !body.contains("B-300"));
    }

    // ---------- colour QR ----------

    @Test
    public void textQrWithCroppedLogoSavesDecodablePng() throws Exception {
        // Grid entry 0 yields ColorQrActivity, whose template list shows two entries once loaded.
        ColorQrActivity colors = grid(home("13900000034"), 0, ColorQrActivity.class);
        RecyclerView templates = colors.findViewById(R.id.recyclerView);
        waitFor(() -> templates.getAdapter().getItemCount() == 2 ? true : null);
        // a text too long for a QR code: the maker shows the generator's refusal
        menu(colors, R.id.action_input);
        EditQrActivity longText = AppSession.next(EditQrActivity.class);
        // 4000 'x' characters, built by replacing the NUL chars of a fresh array, which is more
        // than one QR code can hold.
        text(longText, R.id.et_text, new String(new char[4000]).replace("\0", "x"));
        menu(longText, R.id.action_ok);
        // Toasts are cleared only after the editor's ok, so the toast waited for comes from
        // MakeColorQrActivity failing to encode.
        ShadowToast.reset();
        AppSession.next(MakeColorQrActivity.class);
        assertTrue(waitFor(ShadowToast::getTextOfLatestToast).contains("Data too big"));
        menu(colors, R.id.action_input);
        EditQrActivity edit = AppSession.next(EditQrActivity.class);
        // Empty text must be refused before any QR is made.
        assertEquals(edit.getString(R.string.pls_input_text), toast(() -> menu(edit, R.id.action_ok)));
        text(edit, R.id.et_text, "Hello flow line");
        menu(edit, R.id.action_ok);
        MakeColorQrActivity make = AppSession.next(MakeColorQrActivity.class);
        ImageView qr = make.findViewById(R.id.iv_qr);
        // The QR drawable is set asynchronously; waiting for it keeps the logo steps from racing
        // the first render.
        waitFor(() -> qr.getDrawable());

        // logo tab -> album -> crop
        TabControlView tabs = make.findViewById(R.id.tabs);
        // Tab 4 of the style tabs shows the logo panel.
        tabs.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, make.findViewById(R.id.logo).getVisibility());
        // Album starts an ACTION_GET_CONTENT pick; it is answered with a file uri to the red PNG
        // from redPng().
        make.findViewById(R.id.album).performClick();
        Intent pick = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(make).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(redPng())));
        // The chosen picture goes through the crop screen; its ok finishes it, and back() returns
        // the result to the maker.
        ImageSelectActivity crop = AppSession.next(ImageSelectActivity.class);
        crop.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> crop.isFinishing() ? true : null);
        back(make, crop);
        // Gives the maker time to redraw the QR with the logo before saving.
        idle(300);

        menu(make, R.id.action_ok);
        SaveQrImgSucActivity saved = AppSession.next(SaveQrImgSucActivity.class);
        // The success screen gets the full saved path and shows only its file name.
        String path = saved.getIntent().getStringExtra("param_img_path");
        assertEquals(new File(path).getName(), shown(saved, R.id.tv_file_name));
        // The saved PNG must still decode to the text despite the logo over its centre.
        assertEquals("Hello flow line", decode(path).getText());
        Bitmap png = png(path);
        // The centre pixel must be strongly red (red above 200, green below 60), the colour of the
        // logo picture.
        int centre = png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
        assertTrue("logo drawn in the centre", Color.red(centre) > 200 && Color.green(centre) < 60);
    }

    @Test
    public void templateQrsForWifiAndContactDecode() throws Exception {
        ColorQrActivity colors = grid(home("13900000035"), 0, ColorQrActivity.class);
        RecyclerView templates = colors.findViewById(R.id.recyclerView);
        waitFor(() -> templates.getAdapter().getItemCount() == 2 ? true : null);

        row(templates, 0).performClick();
        EditQrActivity wifi = AppSession.next(EditQrActivity.class);
        // Template rows open the editor with param_color set to true.
        assertTrue(wifi.getIntent().getBooleanExtra("param_color", false));
        // Tab 3 is the Wi-Fi form; an SSID alone is refused with the password prompt.
        tab(wifi, 3);
        text(wifi, R.id.et_ssid, "Shop");
        assertEquals(wifi.getString(R.string.pls_input_wifi_pwd), toast(() -> menu(wifi, R.id.action_ok)));
        text(wifi, R.id.et_pwd, "pw123");
        menu(wifi, R.id.action_ok);
        String wifiPng = makeAndSave();
        // The decoded content follows the Wi-Fi QR format: type WPA, then password, then SSID.
        assertEquals("WIFI:T:WPA;P:pw123;S:Shop;", decode(wifiPng).getText());
        // drawn in the template's colour (its placeholder dot art is that colour too)
        Bitmap styled = png(wifiPng);
        // Scans every pixel for an exact 0x1A237E RGB match with alpha masked off; a single match
        // is enough to show the template colour was used.
        int[] px = new int[styled.getWidth() * styled.getHeight()];
        styled.getPixels(px, 0, styled.getWidth(), 0, 0, styled.getWidth(), styled.getHeight());
        boolean fore = false;
        for (int p : px) fore |= (p & 0xFFFFFF) == 0x1A237E;
        assertTrue(fore);

        row(templates, 1).performClick();
        EditQrActivity contact = AppSession.next(EditQrActivity.class);
        // Tab 2 is the contact form; a name is required.
        tab(contact, 2);
        assertEquals(contact.getString(R.string.pls_input_contact_name), toast(() -> menu(contact, R.id.action_ok)));
        text(contact, R.id.et_name, "Li Lei");
        text(contact, R.id.et_phone1, "13900000099");
        menu(contact, R.id.action_ok);
        String vcard = decode(makeAndSave()).getText();
        // The vCard must carry the name in FN and the number as a cell TEL; the whole card is the
        // failure message.
        assertTrue(vcard, vcard.contains("FN:Li Lei") && vcard.contains("TEL;TYPE=CELL:13900000099"));
    }

    @Test
    public void urlContentGetsSchemeAndEmptyUrlIsRefused() throws Exception {
        ColorQrActivity colors = grid(home("13900000036"), 0, ColorQrActivity.class);
        menu(colors, R.id.action_input);
        EditQrActivity edit = AppSession.next(EditQrActivity.class);
        // Tab 1 is the URL form, where an empty URL is refused.
        tab(edit, 1);
        assertEquals(edit.getString(R.string.pls_input_url), toast(() -> menu(edit, R.id.action_ok)));
        text(edit, R.id.et_url, "example.org/menu");
        menu(edit, R.id.action_ok);
        MakeColorQrActivity make = AppSession.next(MakeColorQrActivity.class);
        assertEquals("http://example.org/menu", make.getIntent().getStringExtra("param_obj"));
        assertEquals(View.VISIBLE, make.findViewById(R.id.dragView).getVisibility());
    }

    @Test
    public void galleryListsSavedQrsAndDeletes() throws Exception {
        ColorQrActivity colors = grid(home("13900000037"), 0, ColorQrActivity.class);
        // Two QRs are saved in turn, each through makeAndSave, so the gallery should list two
        // images.
        for (String text : new String[]{"first", "second"}) {
            menu(colors, R.id.action_input);
            EditQrActivity edit = AppSession.next(EditQrActivity.class);
            text(edit, R.id.et_text, text);
            menu(edit, R.id.action_ok);
            makeAndSave();
            Thread.sleep(20);
        }
        // The floating button opens the gallery of saved images.
        colors.findViewById(R.id.float_watch_imgs).performClick();
        ColorQrResultActivity gallery = AppSession.next(ColorQrResultActivity.class);
        RecyclerView rv = gallery.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 ? true : null);

        // Long press and confirm delete one image: the gallery drops to one row and ImagePicker's
        // folder keeps one PNG.
        row(rv, 0).performLongClick();
        idle(100);
        String toast = toast(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertEquals(gallery.getString(R.string.delete_success), toast);
        assertEquals(1, rv.getAdapter().getItemCount());
        File[] left = ImagePicker.Companion.getDir(gallery).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, left.length);

        // Tapping the remaining row starts a screen whose param_img_path is that file's absolute
        // path.
        row(rv, 0).performClick();
        Intent open = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(left[0].getAbsolutePath(), open.getStringExtra("param_img_path"));
    }

    // ---------- barcodes ----------

    @Test
    public void barcodesDecodeBackAndBadContentIsRefused() throws Exception {
        ColorQrActivity colors = grid(home("13900000038"), 0, ColorQrActivity.class);
        menu(colors, R.id.action_barcode);
        CreateBarcodeAllActivity all = AppSession.next(CreateBarcodeAllActivity.class);

        all.findViewById(R.id.button_code_128).performClick();
        CreateBarcodeActivity code128 = AppSession.next(CreateBarcodeActivity.class);
        // An empty text is refused before any barcode is made.
        assertEquals(code128.getString(R.string.create_barcode_empty), toast(() -> code128.findViewById(R.id.tv_make_barcode).performClick()));
        text(code128, R.id.et_barcode_text, "FLOW-0001");
        code128.findViewById(R.id.tv_make_barcode).performClick();
        // BarcodeActivity shows the saved file once written; barcodeFile waits for it, and decode
        // reads it back so both text and format are checked.
        Result r = decode(barcodeFile(AppSession.next(BarcodeActivity.class)));
        assertEquals("FLOW-0001", r.getText());
        assertEquals(BarcodeFormat.CODE_128, r.getBarcodeFormat());

        all.findViewById(R.id.button_ean_13).performClick();
        CreateBarcodeActivity ean = AppSession.next(CreateBarcodeActivity.class);
        // A valid EAN-13: the weighted sum of the first twelve digits (weights 1,3 alternating) is
        // 83, and (10 - 3) % 10 = 7 is the last digit.
        text(ean, R.id.et_barcode_text, "5901234123457");
        ean.findViewById(R.id.tv_make_barcode).performClick();
        r = decode(barcodeFile(AppSession.next(BarcodeActivity.class)));
        assertEquals("5901234123457", r.getText());
        assertEquals(BarcodeFormat.EAN_13, r.getBarcodeFormat());

        // Letters can't be encoded as EAN-13. The started intent is launched here with Robolectric
        // directly after clearing toasts, so the failure toast is caught and the file name stays
        // empty.
        text(ean, R.id.et_barcode_text, "ABC");
        ean.findViewById(R.id.tv_make_barcode).performClick();
        Intent bad = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowToast.reset();
        BarcodeActivity refused = org.robolectric.Robolectric.buildActivity(BarcodeActivity.class, bad).setup().get();
        assertEquals("生成条码失败，请检查文本是否正确", waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals("", shown(refused, R.id.tv_file_name));
    }

    @Test
    public void scanAtANodeUploadsTheCodesWithTheScanningUser() throws Exception {
        HomeActivity home = home("13900000039");
        // One node; its uuid comes from the stored detail so the scans can be queried afterwards.
        String node = api().getDetail(flow("Line S", "Cut")).blockingFirst().getObj().getNodes().get(0).getUuid();
        FlowDetailActivity detail = openDetail(home, "Line S");
        RecyclerView nodes = detail.findViewById(R.id.recyclerView);
        waitFor(() -> nodes.getAdapter().getItemCount() == 1 ? true : null);
        // The node row's scan view opens FlowScanActivity.
        row(nodes, 0).findViewById(R.id.tv_scan).performClick();
        FlowScanActivity scanner = AppSession.next(FlowScanActivity.class);
        for (String code : new String[]{"S-1", "S-2"}) {
            Thread.sleep(1100); // the screen takes one code a second, the decoder one frame per gap of the app's clock
            // The main looper is advanced 1.5 s as well as the real sleep, so both clocks pass the
            // gap before the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // ScannerJobsTest helpers build a QR frame for the code and feed it in; the wait holds
            // until the screen lists that code.
            ScannerJobsTest.scan(scanner, ScannerJobsTest.code(code, BarcodeFormat.QR_CODE));
            waitFor(() -> scanner.getCodes().stream().anyMatch(c -> code.equals(c.getCode())) ? true : null);
        }
        // Back raises a platform AlertDialog, not the appcompat one cast elsewhere; its positive
        // button must end with the screen finishing and both codes on the server.
        scanner.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> scanner.isFinishing() ? true : null);
        // codeDetail returns a plain list, unlike codeDetailV2's paged object; each scan must
        // record the scanning account's phone.
        List<TtFlowScanDto> scans = api().codeDetail(new ScanFlowCodeReqVo(node, null, null, 0, 20, null)).blockingFirst().getObj();
        assertEquals(2, scans.size());
        for (TtFlowScanDto scan : scans) assertEquals("13900000039", scan.getUser().getPhone());
    }

    // ---------- helpers ----------

    private static HomeActivity home(String phone) throws Exception {
        // Registration happens only the first time a phone is seen; login runs every time and
        // returns the home screen.
        if (registered.add(phone)) app.register(phone, PWD);
        return app.login(phone, PWD);
    }

    /**
     * A FlowLine client from RetrofitCreateHelper; its Observables are read with blockingFirst to
     * seed and check the server.
     */
    private static FlowLine api() {
        return RetrofitCreateHelper.createApi(FlowLine.class);
    }

    /** A flow line of the logged-in user with these nodes, all with the user as member; its uuid. */
    private static String flow(String name, String... nodeNames) {
        // Node ids get an "fn_" prefix and the line id "fl_", both random; node order follows
        // index i from 0, and each node and the line get their own mutable member list holding
        // just the current user.
        String me = UserManager.INSTANCE.getUserId();
        List<FlowNodeDto> nodes = new ArrayList<>();
        for (int i = 0; i < nodeNames.length; i++) {
            nodes.add(new FlowNodeDto("fn_" + UUID.randomUUID(), nodeNames[i], "", i, new ArrayList<>(java.util.Collections.singletonList(me))));
        }
        String uuid = "fl_" + UUID.randomUUID();
        // Fails unless the server answers with result true.
        assertTrue(api().add(new FlowReqVo(uuid, name, "", new ArrayList<>(java.util.Collections.singletonList(me)), nodes)).blockingFirst().isResult());
        return uuid;
    }

    private static void upload(String node, String... contents) {
        List<ScanFlowVo> codes = new ArrayList<>();
        // Each content becomes a ScanFlowVo with a random id and the current time; all go to the
        // node in one upload, which must succeed.
        for (String c : contents) codes.add(new ScanFlowVo(UUID.randomUUID().toString(), c, null, null, 1, System.currentTimeMillis()));
        assertTrue(api().upload(new UploadScanFlowVo(node, codes)).blockingFirst().isResult());
    }

    /**
     * Opens the flow list, waits for the row with this name, taps it and chooses the view entry
     * from the sheet.
     */
    private static FlowDetailActivity openDetail(HomeActivity home, String name) throws Exception {
        FlowLineActivity lines = grid(home, 7, FlowLineActivity.class);
        RecyclerView list = lines.findViewById(R.id.recyclerView);
        waitFor(() -> named(list, name)).performClick();
        pick(lines.getString(R.string.look_flow));
        return AppSession.next(FlowDetailActivity.class);
    }

    /** From EditQr's "next": the MakeColorQr screen opens, saves, and the success screen shows the PNG; its path. */
    private static String makeAndSave() throws Exception {
        // Waits for the QR drawable before saving so the saved image holds a code.
        MakeColorQrActivity make = AppSession.next(MakeColorQrActivity.class);
        waitFor(() -> ((ImageView) make.findViewById(R.id.iv_qr)).getDrawable());
        menu(make, R.id.action_ok);
        SaveQrImgSucActivity saved = AppSession.next(SaveQrImgSucActivity.class);
        return saved.getIntent().getStringExtra("param_img_path");
    }

    private static String barcodeFile(BarcodeActivity shown) throws Exception {
        TextView name = shown.findViewById(R.id.tv_file_name);
        // The file name text is empty until the barcode is written; the wait returns it once
        // non-empty, and callers pass it to decode as a path.
        return waitFor(() -> name.getText().length() > 0 ? name.getText().toString() : null);
    }

    private static Result decode(String path) throws Exception {
        Bitmap b = png(path);
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the bitmap into ARGB ints for RGBLuminanceSource; HybridBinarizer and TRY_HARDER
        // let MultiFormatReader search every format harder, and no code found throws
        // NotFoundException.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, true);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints);
    }

    private static Bitmap png(String path) throws Exception {
        // The whole saved file is read into memory and turned into a Bitmap by BitmapFactory.
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** A red picture in the phone's storage, as the gallery would hand it over. */
    private static File redPng() throws Exception {
        // A 120x120 solid red picture, written at quality 100 to the app cache as logo.png,
        // replacing any earlier one.
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }


    /** The flow-line row whose name reads this, or null. */
    private static View named(RecyclerView rv, String name) {
        // Binds each position through row() and compares its tv_name text; with duplicate names
        // the first match wins.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (name.equals(shown(v, R.id.tv_name))) return v;
        }
        return null;
    }

    private static void tab(EditQrActivity edit, int position) {
        ((TabLayout) edit.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Idling the main looper after selecting lets that tab's form appear before fields are
        // typed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the toolbar menu item as if tapped; the activity must have a toolbar containing that
     * item.
     */
    private static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * setText runs any text watchers at once, which the search field relies on.
     */
    private static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void text(View v, int id, String value) {
        ((EditText) v.findViewById(id)).setText(value);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String shown(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clears earlier toasts, runs the action, then waits for a new one, so a stale toast can't
     * satisfy the check.
     */
    private static String toast(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        return waitFor(ShadowToast::getTextOfLatestToast);
    }

    private static void idle(int ms) throws Exception {
        // Idles the main looper in ms/10 rounds of 10 ms each: idle(100) is ten rounds, and
        // anything below 10 ms does nothing.
        for (int i = 0; i < ms / 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Hands the finished child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        // The child must have finished; its result code and data reach the parent through
        // receiveResult, matched by the child's starting intent, and the looper then runs the
        // parent's handling.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the latest list sheet that reads this label. */
    private static void pick(String label) throws Exception {
        // Waits for the sheet, finds the TextView with the label anywhere in the latest dialog,
        // and clicks its parent row rather than the label itself.
        idle(100);
        View row = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no sheet row " + label, row);
        ((View) row.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest input dialog and confirms it. */
    private static void answer(String value) throws Exception {
        idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(value);
        d.findViewById(android.R.id.button1).performClick();
        idle(100);
    }

    private static void confirm() throws Exception {
        idle(100);
        // Confirms the latest dialog through its positive action button; the dialog must be a
        // MaterialDialog or the cast fails.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        idle(100);
    }

    private static View find(View v, String label) {
        // Depth-first search from this view; returns the first TextView whose text equals the
        // label, with contentEquals handling any CharSequence.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), label);
            if (hit != null) return hit;
        }
        return null;
    }

    private static List<DatePicker> pickers(View v, List<DatePicker> found) {
        // Collects every DatePicker under the view into found, depth-first, and returns that same
        // list; it never descends into a DatePicker's own children.
        if (v instanceof DatePicker) found.add((DatePicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), found);
        return found;
    }
}
