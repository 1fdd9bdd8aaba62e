/*
 * Connects the scanner library's result callback to the app. barcodeResult takes the ZXing results
 * of one frame, skips null entries, converts each with toCode and passes the list to onDecoded,
 * which the implementer supplies. toCode puts text, format and raw bytes into a ScanResult. It
 * then adds the code's centre and size from its result points, the frame size and saved image path
 * from FrameInfo, and the remaining metadata.
 */
package app.scan.barcode;

import android.graphics.Point;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import core.scan.common.ScanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's scanner callback: the codes BarcodeView decodes in a frame arrive here as
 * {@link DecodedCode}s (text, format name and a {@link ScanResult} with the code's place in the
 * frame).
 */
public interface BarcodeCallback extends com.gaocang.barcodescanner.BarcodeCallback {

    void onDecoded(List<DecodedCode> codes);

    @Override
    default void barcodeResult(List<Result> results) {
        // onDecoded is still called, with an empty list, when results is null or empty.
        List<DecodedCode> codes = new ArrayList<>();
        if (results != null) {
            for (Result r : results) {
                if (r != null) {
                    codes.add(toCode(r));
                }
            }
        }
        onDecoded(codes);
    }

    /** Turns one ZXing result into the app's decoded code. */
    static DecodedCode toCode(Result r) {
        // A missing format becomes an empty name instead of null.
        String format = r.getBarcodeFormat() == null ? "" : r.getBarcodeFormat().name();
        ScanResult sr = new ScanResult(r.getText(), format, r.getRawBytes());
        ResultPoint[] points = r.getResultPoints();
        if (points != null && points.length > 0) {
            // Takes the bounding box of the result points. For example, points (10,20), (50,20)
            // and (10,60) give centre (30,40), width 40 and height 40.
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            int n = 0;
            for (ResultPoint p : points) {
                if (p == null) continue;
                minX = Math.min(minX, p.getX());
                minY = Math.min(minY, p.getY());
                maxX = Math.max(maxX, p.getX());
                maxY = Math.max(maxY, p.getY());
                n++;
            }
            // If every point is null, n stays 0 and point, width and height are left unset.
            if (n > 0) {
                sr.point = new Point(Math.round((minX + maxX) / 2f), Math.round((minY + maxY) / 2f));
                sr.width = Math.round(maxX - minX);
                sr.height = Math.round(maxY - minY);
            }
        }
        FrameInfo fr = FrameInfo.of(r);
        if (fr != null) {
            sr.imageWidth = fr.imageWidth;
            sr.imageHeight = fr.imageHeight;
            if (fr.imagePath != null) {
                sr.setExtraInfo(fr.imagePath);
            }
        }
        Map<ResultMetadataType, Object> meta = r.getResultMetadata();
        if (meta != null) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<ResultMetadataType, Object> e : meta.entrySet()) {
                // OTHER holds the FrameInfo the decoder attached, already copied above, so it is
                // left out of the name-keyed metadata map.
                if (e.getKey() == ResultMetadataType.OTHER) continue;
                m.put(e.getKey().name(), e.getValue());
            }
            sr.metadata = m;
            // When an UPC/EAN extension is present, its value is also stored as extraText.
            Object ext = meta.get(ResultMetadataType.UPC_EAN_EXTENSION);
            if (ext != null) {
                sr.extraText = String.valueOf(ext);
            }
        }
        sr.scanTime = r.getTimestamp();
        return new DecodedCode(r.getText(), format, sr);
    }
}
