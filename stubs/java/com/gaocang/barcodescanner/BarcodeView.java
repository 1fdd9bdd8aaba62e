// Stand-in for the unpublished com.gaocang.barcodescanner.BarcodeView (camera scanner view, shaped
// like zxing-android-embedded's): a plain view with no camera here. Frames handed to
// decodeFrame(bitmap) are decoded with ZXing core (through the decoder made by the DecoderFactory, if
// set) and the codes go to the callback while decoding runs (R8 names kept: g() = resume, as
// ScanView.startScan calls it, e() = pause, as ScanView.stopScan calls it).
package com.gaocang.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeView extends FrameLayout {
    public enum DecodeMode { NONE, SINGLE, CONTINUOUS }

    private DecodeMode decodeMode = DecodeMode.NONE;
    private DecoderFactory decoderFactory;
    private Decoder decoder;
    private BarcodeCallback callback;
    private boolean running;
    private boolean torch;
    private int zoom;

    public BarcodeView(Context context) {
        this(context, null);
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecodeMode getDecodeMode() { return decodeMode; }
    public void setDecodeMode(DecodeMode decodeMode) { this.decodeMode = decodeMode; }
    public BarcodeCallback getCallback() { return callback; }
    public void setCallback(BarcodeCallback callback) { this.callback = callback; }
    public void setDecoderFactory(DecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
        this.decoder = null;
    }

    /** Makes the decoder from the factory and starts decoding frames. */
    public void startDecoderThread() {
        decoder = decoderFactory != null ? decoderFactory.createDecoder() : null;
        running = true;
    }

    public boolean isTorchOn() { return torch; }
    public int getZoom() { return zoom; }
    public boolean isDecoding() { return running; }
    public void setTorch(boolean on) { torch = on; }

    /** Zoom one step of the given size in or out (0..100). */
    public void zoom(boolean in, int step) {
        zoom = Math.max(0, Math.min(100, zoom + (in ? step : -step)));
    }

    /** pause: stop decoding frames. */
    public void e() { running = false; }

    /** resume: start decoding frames. */
    public void g() { running = true; }

    /**
     * Decodes one frame; while running and in a decode mode the codes found go to the callback
     * (SINGLE then stops). Returns the codes found.
     */
    public List<Result> decodeFrame(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        if (decoder == null && decoderFactory != null) {
            decoder = decoderFactory.createDecoder();
        }
        List<Result> results = decoder != null ? decoder.decode(source) : decodeAll(source);
        if (running && decodeMode != DecodeMode.NONE && callback != null && !results.isEmpty()) {
            if (decodeMode == DecodeMode.SINGLE) {
                decodeMode = DecodeMode.NONE;
            }
            callback.barcodeResult(results);
        }
        return results;
    }

    private static List<Result> decodeAll(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new ArrayList<>(Arrays.asList(new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints)));
        } catch (NotFoundException e) {
            return Collections.emptyList();
        }
    }
}
