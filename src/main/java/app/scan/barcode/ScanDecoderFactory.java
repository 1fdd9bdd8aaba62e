/*
 * Supplies the camera scanner with ZXing decoders set up from the constructor's count, formats,
 * inversion flag and delay. Before reading a frame, each decoder checks ScanDecodeManager's
 * decoding switch and its own throttle. It reads the normal image first and, if allowed, the
 * inverted one. On success it tags every result with the frame size and, when auto-save is on, the
 * path of a grey copy of the frame saved by the manager. Each createDecoder call gets its own
 * reader and its own throttle time.
 */
package app.scan.barcode;

import android.graphics.Bitmap;
import android.os.SystemClock;

import com.gaocang.barcodescanner.Decoder;
import com.gaocang.barcodescanner.DecoderFactory;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import app.scan.device.ScanDecodeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Makes the frame decoders of the camera scanner: ZXing over the chosen formats, up to
 * {@code scanCount} codes a frame (1 = the first code only), optionally also reading
 * light-on-dark (inverted) codes, and at most one successful frame every {@code delay} ms.
 * Decoding honours {@link ScanDecodeManager#enableDecoding(boolean)} and its auto-save setting.
 */
public class ScanDecoderFactory implements DecoderFactory {
    private final int scanCount;
    private final Set<BarcodeFormat> formats;
    private final boolean invert;
    private final int delay;

    /**
     * @param formats BarcodeFormats or their names; empty or null means every format
     */
    public ScanDecoderFactory(int scanCount, Collection<?> formats, boolean invert, int delay) {
        // A scanCount of 0 or less becomes 1 and a negative delay becomes 0, so both the result
        // limit and the time check have usable values.
        this.scanCount = Math.max(1, scanCount);
        this.formats = toFormats(formats);
        this.invert = invert;
        this.delay = Math.max(0, delay);
    }

    private static Set<BarcodeFormat> toFormats(Collection<?> formats) {
        Set<BarcodeFormat> set = new LinkedHashSet<>();
        if (formats != null) {
            for (Object f : formats) {
                if (f instanceof BarcodeFormat) {
                    set.add((BarcodeFormat) f);
                } else if (f != null) {
                    try {
                        // Names are trimmed and upper-cased before matching, so " qr_code" gives
                        // QR_CODE.
                        set.add(BarcodeFormat.valueOf(String.valueOf(f).trim().toUpperCase()));
                    } catch (IllegalArgumentException ignored) {
                        // a name ZXing does not know is skipped
                    }
                }
            }
        }
        // An empty set, whether from null or empty input or from names that all failed, means
        // every format.
        return set.isEmpty() ? EnumSet.allOf(BarcodeFormat.class) : set;
    }

    public Set<BarcodeFormat> getFormats() {
        return formats;
    }

    @Override
    public Decoder createDecoder() {
        // These hints are used by the single reader and also passed to the multiple-code reader in
        // read.
        final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(formats));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        return new Decoder() {
            // Elapsed time of the last frame that produced a code; 0 means none yet, so the first
            // frame is never throttled.
            private long lastSuccess;

            @Override
            public List<Result> decode(LuminanceSource source) {
                List<Result> out = new ArrayList<>();
                ScanDecodeManager manager = ScanDecodeManager.getInstance();
                if (!manager.isDecodingEnabled()) {
                    return out;
                }
                // With delay 500 and a success at 10,000 ms elapsed time, frames before 10,500 ms
                // return empty without decoding.
                if (lastSuccess != 0 && SystemClock.elapsedRealtime() - lastSuccess < delay) {
                    return out;
                }
                List<Result> found = read(source);
                // The inverted image is read only when the normal one found nothing, so one frame
                // never mixes results from both.
                if (found.isEmpty() && invert) {
                    found = read(source.invert());
                }
                if (found.isEmpty()) {
                    return out;
                }
                // The throttle starts only on success; frames without a code keep being decoded at
                // full rate.
                lastSuccess = SystemClock.elapsedRealtime();
                // The frame is saved at most once per successful frame, and every result from that
                // frame gets the same path.
                String imagePath = manager.isAutoSaveImg() ? manager.saveFrame(toBitmap(source)) : null;
                for (Result r : found) {
                    out.add(FrameInfo.attach(r, source.getWidth(), source.getHeight(), imagePath));
                    // Results beyond scanCount are dropped; in single mode read returns at most
                    // one result anyway.
                    if (out.size() >= scanCount) {
                        break;
                    }
                }
                return out;
            }

            private List<Result> read(LuminanceSource source) {
                List<Result> list = new ArrayList<>();
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    if (scanCount > 1) {
                        // GenericMultipleBarcodeReader wraps the same reader to collect several
                        // codes. The single-code branch uses decodeWithState, which keeps the
                        // hints set on the reader.
                        for (Result r : new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints)) {
                            list.add(r);
                        }
                    } else {
                        list.add(reader.decodeWithState(bitmap));
                    }
                } catch (NotFoundException e) {
                    // no code in this frame
                } finally {
                    // The reset is in finally, so it runs after both a hit and a miss, before the
                    // inverted try or the next frame.
                    reader.reset();
                }
                return list;
            }
        };
    }

    /** A grey image of the frame, for saving. */
    static Bitmap toBitmap(LuminanceSource source) {
        // Each luminance byte is read unsigned and copied into red, green and blue at full alpha;
        // for example, byte 0x80 gives pixel 0xFF808080.
        int w = source.getWidth(), h = source.getHeight();
        byte[] lum = source.getMatrix();
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int g = lum[i] & 0xff;
            pixels[i] = 0xff000000 | (g << 16) | (g << 8) | g;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
