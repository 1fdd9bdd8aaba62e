package lib.scan.decode;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import app.scan.decode.BitmapDecoder;
import app.scan.device.ScanDecodeManager;
import core.scan.common.ScanResult;

/**
 * Decoder settings for still images: the two ZXing passes of {@link BitmapDecoder} and, with
 * enhanced recognition ({@link #plusEnabled}) on, the ML Kit barcode scanner as a third pass.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    /** Tells whether the ML Kit pass can run on this device. */
    public final Checker checker = new Checker();
    private BarcodeScanner barcodeScanner;

    private AppSettings() {
    }

    /**
     * Both accessors return the same single instance.
     */
    public static AppSettings instance() {
        return INSTANCE;
    }

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public Checker getChecker() {
        return checker;
    }

    /** Application context (the one the decode manager holds). */
    public Context getContext() {
        return ScanDecodeManager.context;
    }

    /** Enhanced recognition; the same switch as {@link BitmapDecoder#canRegco}. */
    public boolean getPlusEnabled() {
        // Reads and writes go straight to the decoder, so the change is seen at once by both.
        return BitmapDecoder.getInstance().canRegco;
    }

    public void setPlusEnabled(boolean plusEnabled) {
        BitmapDecoder.getInstance().canRegco = plusEnabled;
    }

    /** The ML Kit scanner, made on first use; null when it can't be made. */
    public synchronized BarcodeScanner getBarcodeScanner() {
        if (barcodeScanner == null) {
            try {
                barcodeScanner = BarcodeScanning.getClient();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return barcodeScanner;
    }

    public ScanResult[] decodeFirst(Bitmap bitmap) {
        return BitmapDecoder.getInstance().decodeBitmap(bitmap);
    }

    public ScanResult[] decodeSecond(Bitmap bitmap) {
        return BitmapDecoder.getInstance().decodeBitmapSecondary(bitmap);
    }

    public static class Checker {
        /** Whether the ML Kit pass is available: it needs a context to run in. */
        public boolean isB(Context context) {
            return context != null;
        }
    }
}
