package app.scan.device;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared state of the camera decoder: whether decoding is on (it is turned off while a dialog
 * such as the key-input dialog is open) and whether each scanned frame is saved as an image.
 */
public class ScanDecodeManager {
    /** The one instance. */
    public static final ScanDecodeManager scanManager = new ScanDecodeManager();
    /** Application context, set by MyApp; frames are saved under its files dir. */
    public static Context context;

    /** Save the frame image of each scan (its path goes with the result). */
    public boolean autoSaveImg;
    /** Keep saved frame images locally (remote scanning). */
    public boolean autoSaveLocal;
    /**
     * Volatile so a change made on one thread is seen at once by the others.
     */
    private volatile boolean decodingEnabled = true;

    private ScanDecodeManager() {
    }

    public static ScanDecodeManager getInstance() {
        return scanManager;
    }

    /**
     * Same instance as getInstance.
     */
    public static ScanDecodeManager instance() {
        return scanManager;
    }

    /** Turns frame decoding on or off; while off, frames yield no codes. */
    public void enableDecoding(boolean enable) {
        decodingEnabled = enable;
    }

    public boolean isDecodingEnabled() {
        return decodingEnabled;
    }

    public boolean isAutoSaveImg() {
        return autoSaveImg;
    }

    public void setAutoSaveImg(boolean autoSaveImg) {
        this.autoSaveImg = autoSaveImg;
    }

    public boolean isAutoSaveLocal() {
        return autoSaveLocal;
    }

    public void setAutoSaveLocal(boolean autoSaveLocal) {
        this.autoSaveLocal = autoSaveLocal;
    }

    /** The folder scanned frames are saved in (files/acme/images, where ImageModel and the photo manager look). */
    public File getImageDir() {
        // Throws NullPointerException when context has not been set yet.
        File dir = new File(context.getFilesDir(), "acme/images");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Saves a frame as JPEG in {@link #getImageDir()}; returns its path, null on failure. */
    public String saveFrame(Bitmap frame) {
        // Checked first because getImageDir would throw without a context.
        if (frame == null || context == null) {
            return null;
        }
        // Named by the current time in ms, e.g. scan_<ms>.jpg.
        File out = new File(getImageDir(), "scan_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // JPEG at quality 85 of 100.
            frame.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
