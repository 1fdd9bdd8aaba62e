package app.scan.decode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import app.scan.barcode.BarcodeCallback;
import app.scan.barcode.FrameInfo;
import core.scan.common.ScanResult;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decodes the codes in a still image (a picked or cropped picture) with ZXing. The first pass is
 * the plain one; the secondary pass tries harder (other binarizer, inverted, and, with enhanced
 * recognition {@link #canRegco} on, a downscaled and rotated image).
 */
public class BitmapDecoder {
    private static final BitmapDecoder INSTANCE = new BitmapDecoder();
    /**
     * Longer-side cap; bigger images are scaled down first, which bounds the pixel array.
     */
    private static final int MAX_SIDE = 2048;

    /** Enhanced recognition ("scan plus" setting). */
    public boolean canRegco;

    private BitmapDecoder() {
    }

    public static BitmapDecoder getInstance() {
        return INSTANCE;
    }

    public boolean getCanRegco() {
        return canRegco;
    }

    public void setCanRegco(boolean canRegco) {
        this.canRegco = canRegco;
    }

    /** Codes found by the plain pass; null when none (or no bitmap). */
    public ScanResult[] decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = limit(bitmap);
        // k maps positions back: e.g. a 4096-wide image scaled to 2048 gives k = 2.
        return decode(source(scaled), scaled.getWidth(), scaled.getHeight(), false, scale(bitmap, scaled));
    }

    /** Codes found by the harder pass; null when none (or no bitmap). */
    public ScanResult[] decodeBitmapSecondary(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = limit(bitmap);
        float k = scale(bitmap, scaled);
        LuminanceSource src = source(scaled);
        // Global binarizer first, then the same pixels inverted for light codes on dark.
        ScanResult[] found = decode(src, scaled.getWidth(), scaled.getHeight(), true, k);
        if (found == null) {
            found = decode(src.invert(), scaled.getWidth(), scaled.getHeight(), true, k);
        }
        if (found == null && canRegco) {
            // Halving again means positions need twice the factor to reach the original: k * 2.
            int w = scaled.getWidth() / 2, h = scaled.getHeight() / 2;
            // Skipped when a side is 1 pixel, where half would be zero.
            if (w > 0 && h > 0) {
                Bitmap half = Bitmap.createScaledBitmap(scaled, w, h, true);
                found = decode(source(half), w, h, true, k * 2);
            }
            if (found == null) {
                Matrix m = new Matrix();
                m.postRotate(90);
                Bitmap rotated = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), m, true);
                // Hybrid binarizer here; positions come back in the rotated image's coordinates,
                // scaled by k.
                found = decode(source(rotated), rotated.getWidth(), rotated.getHeight(), false, k);
            }
        }
        return found;
    }

    private static Bitmap limit(Bitmap bitmap) {
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        float f = MAX_SIDE / (float) max;
        // Keeps the aspect ratio, e.g. 4000x3000 becomes 2048x1536; each side stays at least 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * f)),
                Math.max(1, Math.round(bitmap.getHeight() * f)), true);
    }

    private static float scale(Bitmap original, Bitmap scaled) {
        // One factor from the widths serves both axes because limit keeps the aspect ratio.
        return original.getWidth() / (float) Math.max(1, scaled.getWidth());
    }

    private static LuminanceSource source(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // At most 2048 x 2048 = 4,194,304 ints after limit.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new RGBLuminanceSource(w, h, pixels);
    }

    /**
     * Decodes every code in the source; positions are given in the original image (factor k from
     * the decoded image).
     */
    private static ScanResult[] decode(LuminanceSource source, int w, int h, boolean global, float k) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Slower but finds more codes; every pass uses it.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap binary = new BinaryBitmap(global ? new GlobalHistogramBinarizer(source) : new HybridBinarizer(source));
        Result[] results;
        try {
            // Finds several codes in one image; NotFoundException means none at all.
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints);
        } catch (NotFoundException e) {
            return null;
        }
        if (results == null || results.length == 0) {
            return null;
        }
        // the same code found twice (same text and format) counts once
        Map<String, ScanResult> unique = new LinkedHashMap<>();
        for (Result r : results) {
            ScanResult sr = BarcodeCallback.toCode(FrameInfo.attach(r, w, h, null)).getScanResult();
            // Skipped at factor 1, where scaling would change nothing.
            if (k != 1f) {
                if (sr.point != null) {
                    sr.point.set(Math.round(sr.point.x * k), Math.round(sr.point.y * k));
                }
                sr.width = Math.round(sr.width * k);
                sr.height = Math.round(sr.height * k);
                sr.imageWidth = Math.round(w * k);
                sr.imageHeight = Math.round(h * k);
            }
            // A later duplicate replaces the earlier one but keeps its place in the order.
            unique.put(sr.symbology + "\n" + sr.getContent(), sr);
        }
        return unique.values().toArray(new ScanResult[0]);
    }
}
