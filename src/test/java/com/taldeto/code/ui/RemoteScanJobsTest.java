package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.gaocang.barcodescanner.BarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.taldeto.code.ui.activity.FastCodeActivity;
import com.taldeto.code.ui.activity.FastScanActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.PcScanActivity;
import com.taldeto.code.ui.activity.RemoteControllerActivity;
import com.taldeto.code.ui.activity.RemoteScanActivity;
import com.taldeto.code.ui.dialog.ToVipDialog;
import com.taldeto.code.ui.fragment.HomeFragment;
import com.app.common.util.mqtt.MqttManager;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.model.ConfigModel;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.ScanPull;
import com.tencent.mmkv.MMKV;

import org.eclipse.paho.android.service.MqttService;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import app.util.RequestHelper;
import app.util.UserManager;
import stubs.server.StandInPc;

/** Remote scanning to a PC: the stand-in PC client on this machine answers UDP and runs the MQTT broker. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScanJobsTest {
    private static AppSession app;
    private static StandInPc pc;
    /**
     * Set once the account exists, so later calls to home() only log in; the config callback also
     * sets it while home() waits.
     */
    private static boolean registered;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
        // Server config switched on before any test; the second test then expects ToVipDialog and
        // a limit of two codes sent to the PC.
        app.server.setConfig("openAd", true);
        app.server.setConfig("openVip", true);
        pc = new StandInPc(Files.createTempDirectory("standin-pc").toFile());
        // Points the app's PC host at the loopback address, where StandInPc runs.
        System.setProperty("scan.pc.host", "127.0.0.1");
    }

    @AfterClass
    public static void stop() {
        pc.stop();
        app.stop();
    }

    /** Registers once (inside a test: the app's API client needs the application), then logs in. */
    private static HomeActivity home() throws Exception {
        // ConfigModel.getConfig must answer before registering; its callback flips registered, and
        // the flag stays true afterwards so later tests skip registration.
        if (!registered) {
            ConfigModel.INSTANCE.getConfig(() -> registered = true);
            waitFor(() -> registered ? true : null);
            app.register("13900000100", "secret123");
            registered = true;
        }
        return app.login("13900000100", "secret123");
    }

    /** Clicks the Home grid item with this label. */
    static void clickGrid(HomeActivity home, int label) {
        RecyclerView grid = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) grid = f.requireView().findViewById(R.id.recyclerView);
        // Measuring and laying out at 720 by 5000 pixels lets the RecyclerView create a child for
        // every item, so the loop below can search them all.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 5000); // the whole grid, as the user scrolls to it
        String name = home.getString(label);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            // Items are matched on the text of tv_name against the label string; the first match
            // is clicked, and no match ends in an AssertionError.
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no grid item " + name);
    }

    /** The app binds the Paho MqttService as the Android host would. */
    private static void hostMqttService() {
        // The binder of the service built here is registered for the MqttService component, so a
        // later bindService from the app connects to it.
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MqttService.class), service.onBind(new Intent()));
    }

    private static void advance(long millis) throws InterruptedException {
        // Steps the main looper in 500 ms slices with 20 ms of real sleep between them, so
        // background threads can post back; 1500 gives three slices, and any value rounds up to a
        // multiple of 500.
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
    }

    @Test
    public void pcIsFoundByBroadcastAndLinkedOverMqttWithKeepAlive() throws Exception {
        HomeActivity home = home();
        hostMqttService();
        clickGrid(home, R.string.connect_pc);
        RemoteControllerActivity remote = AppSession.next(RemoteControllerActivity.class);
        // pc.messages records what the PC receives on this topic as the topic, a colon and the
        // payload.
        String topic = "listen/pc/" + UserManager.INSTANCE.getUserId();
        waitFor(() -> pc.messages.contains(topic + ":100") ? true : null);
        // Looper time is advanced so the app's broadcast search runs; the PC then records the
        // udp:device request.
        advance(1500);
        waitFor(() -> pc.messages.contains("udp:device") ? true : null);
        // The lambda yields null while the button still shows the connect_pc label, so waitFor
        // returns the first other label.
        assertEquals("已连接", waitFor(() -> {
            String s = ((TextView) remote.findViewById(R.id.btn_connect)).getText().toString();
            return s.equals(remote.getString(R.string.connect_pc)) ? null : s;   // the button's label until it connects
        }));
        assertTrue(pc.messages.contains("udp:connect"));
        // Twenty seconds of looper time pass before the later payload is expected on the same
        // topic.
        advance(20000);
        waitFor(() -> pc.messages.contains(topic + ":105") ? true : null);
    }

    /** Shows a code drawn by ZXing to the scanner view, as the camera would. */
    private static void scan(Activity scanner, String text) throws Exception {
        // Encodes the text as a 300 by 300 QR matrix and copies it pixel by pixel into an ARGB
        // bitmap, black for set bits and white otherwise.
        BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++)
            for (int x = 0; x < 300; x++) frame.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        Thread.sleep(1100); // the screens take one code a second, the decoder one frame per gap of the app's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The scanner's BarcodeView is looked up in the window's view tree, and decodeFrame gets
        // the bitmap in place of a camera frame.
        find(scanner.getWindow().getDecorView()).decodeFrame(frame);
    }

    private static BarcodeView find(View v) {
        // Depth-first search that returns the first BarcodeView met, or null when the tree has
        // none; for a view that is not a ViewGroup the loop ends at once.
        if (v instanceof BarcodeView) return (BarcodeView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BarcodeView b = find(((ViewGroup) v).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void remoteScanSendsCodesToThePcUpToTheVipLimitAndSavesThemOnBack() throws Exception {
        HomeActivity home = home();
        hostMqttService();
        clickGrid(home, R.string.connect_pc);
        RemoteControllerActivity remote = AppSession.next(RemoteControllerActivity.class);
        // Codes go to the PC over MQTT, so the link must be up before scanning.
        waitFor(() -> MqttManager.INSTANCE.isConnected() ? true : null);
        MMKV.defaultMMKV().encode("KEY_PC_SCAN_SAVE_LOCAL", true); // the scan setting "save PC scans here too"
        remote.findViewById(R.id.btn_scan).performClick();
        RemoteScanActivity scanner = AppSession.next(RemoteScanActivity.class);
        // Opening the scanner with openVip on shows ToVipDialog, which is taken from the dialogs
        // Robolectric recorded.
        Dialog toVip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ToVipDialog).findFirst().get();
        assertTrue(toVip.isShowing());
        toVip.dismiss();
        // pc.codes is shared with earlier tests, so only the codes after this index are compared.
        int before = pc.codes.size();
        for (String code : new String[]{"PC-A-1", "PC-A-2"}) {
            advance(1500);
            scan(scanner, code);
            // Each code must reach the PC, and the scanner's own list must grow by the same amount
            // before the next scan.
            waitFor(() -> pc.codes.contains(code) && scanner.getCodes().size() == pc.codes.size() - before ? true : null);
        }
        advance(1500);
        scan(scanner, "PC-A-3");
        advance(1000);
        // The third scan is not sent: only the first two codes reach the PC, and ToVipDialog shows
        // again.
        assertEquals(Arrays.asList("PC-A-1", "PC-A-2"), pc.codes.subList(before, pc.codes.size()));
        assertTrue(toVip.isShowing());
        toVip.dismiss();
        scanner.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> scanner.isFinishing() ? true : null);
        for (String code : new String[]{"PC-A-1", "PC-A-2"}) // sent, or kept in the queue the app retries
            waitFor(() -> RetrofitCreateHelper.createApi(ScanPull.class).query(code).blockingFirst().getObj().size() == 1
                    || RequestHelper.executor.submit(() -> MyApp.database().requestOfflineDao().getPending(UserManager.INSTANCE.getUserId())).get()
                            .stream().anyMatch(r -> String.valueOf(r.getParam()).contains(code)) ? true : null);
    }

    @Test
    public void httpPcScannerLinksByItsQrCodeAndUploadsCodes() throws Exception {
        HomeActivity home = home();
        // Companion.start launches FastCodeActivity from the home screen.
        FastCodeActivity.Companion.start(home);
        FastCodeActivity fast = AppSession.next(FastCodeActivity.class);
        fast.findViewById(R.id.btn_scan).performClick();
        // Scanning before any PC is linked is refused with this toast.
        assertEquals(fast.getString(R.string.pls_scan_connect_pc_code), ShadowToast.getTextOfLatestToast());
        for (String qr : new String[]{app.server.baseUrl(), "gaocang://" + app.server.baseUrl().substring(7)}) {
            fast.findViewById(R.id.btn_connect).performClick();
            ShadowActivity.IntentForResult asked = shadowOf(fast).getNextStartedActivityForResult();
            FastScanActivity scanner = AppSession.next(FastScanActivity.class);
            scan(scanner, qr);
            // The scanner's result is delivered back to FastCodeActivity by hand against the
            // request it made.
            shadowOf(fast).receiveResult(asked.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            if (!qr.startsWith("gaocang")) assertEquals(fast.getString(R.string.pls_scan_right_pc_code), ShadowToast.getTextOfLatestToast());
        }
        // Only the second QR text links, and the connect_success toast confirms it.
        waitFor(() -> fast.getString(R.string.connect_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        fast.findViewById(R.id.btn_scan).performClick();
        PcScanActivity pcScan = AppSession.next(PcScanActivity.class);
        scan(pcScan, "PC-H-1");
        // The first upload's toast is awaited, and looper time is advanced before the second scan,
        // so the scanner takes it.
        waitFor(() -> "上传数据成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        advance(1500);
        scan(pcScan, "PC-H-2");
        // waitFor hands back the server's code list once it holds two codes, which must be in scan
        // order.
        assertEquals(Arrays.asList("PC-H-1", "PC-H-2"), waitFor(() -> app.server.pcCodes().size() == 2 ? app.server.pcCodes() : null));
    }
}
