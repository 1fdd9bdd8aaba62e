package lib.module.scan;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.scan.decode.BitmapDecoder;
import app.scan.device.ScanDecodeManager;

/**
 * Sets up the scanning module once the app starts: gives the decode manager its context and
 * loads the saved decoder settings (enhanced recognition, frame auto-save).
 */
public class ScanInitializer {
    private static final ScanInitializer INSTANCE = new ScanInitializer();

    private Context context;
    private boolean initialized;

    private ScanInitializer() {
    }

    public static ScanInitializer getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context for {@link #init()}. */
    public void attach(Context context) {
        // The application context is kept so no Activity is held by this singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ScanDecodeManager.context = this.context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Loads the saved decoder settings; decoding starts enabled. */
    public void init() {
        // Without attach() there is no context to decode in, so init() stops here.
        if (context == null) {
            throw new IllegalStateException("ScanInitializer.attach(context) must come first");
        }
        MMKV kv = MMKV.defaultMMKV();
        // Both saved switches default to off when never stored.
        BitmapDecoder.getInstance().canRegco = kv.decodeBool("KEY_PC_SCAN_PLUS", false);
        ScanDecodeManager manager = ScanDecodeManager.getInstance();
        manager.autoSaveImg = kv.decodeBool("KEY_SCAN_SAVE_IMAGE", false);
        // Decoding is enabled before initialized is set, so isInitialized() true means decoding is
        // on.
        manager.enableDecoding(true);
        initialized = true;
    }
}
