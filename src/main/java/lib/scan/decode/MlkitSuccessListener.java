/*
 * Turns the barcodes an ML Kit scan reports into ScanResult objects and passes them to the
 * callback as an array, or passes null when nothing usable was found. The bitmap given to the
 * constructor is used only to stamp the image size on each result. formatName maps ML Kit format
 * constants to ZXing-style names, so these results carry the same kind of format string as the
 * ZXing passes.
 */
package lib.scan.decode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.common.Barcode;

import core.scan.common.ScanResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the ML Kit barcodes found in an image into scan results and hands them on (null when
 * none were found).
 */
public class MlkitSuccessListener implements OnSuccessListener<List<Barcode>> {
    private final Bitmap bitmap;
    private final Function1<ScanResult[], Unit> callback;

    public MlkitSuccessListener(Bitmap bitmap, Function1<ScanResult[], Unit> callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<Barcode> barcodes) {
        List<ScanResult> out = new ArrayList<>();
        if (barcodes != null) {
            for (Barcode b : barcodes) {
                String text = b.getRawValue();
                // A barcode with no raw text, or empty raw text, is dropped, so a list made only
                // of such barcodes ends as null rather than as an empty array.
                if (text == null || text.isEmpty()) {
                    continue;
                }
                ScanResult r = new ScanResult(text, formatName(b.getFormat()), b.getRawBytes());
                // The point is the box centre. For example, a box at left 10, top 20, 100 wide and
                // 40 high gives point (60, 40), width 100 and height 40.
                Rect box = b.getBoundingBox();
                if (box != null) {
                    r.point = new Point(box.centerX(), box.centerY());
                    r.width = box.width();
                    r.height = box.height();
                }
                // With no bitmap, the image size fields keep the values ScanResult starts them
                // with.
                if (bitmap != null) {
                    r.imageWidth = bitmap.getWidth();
                    r.imageHeight = bitmap.getHeight();
                }
                out.add(r);
            }
        }
        // An empty list becomes null, the same value MlkitFailureListener sends, so the callback
        // sees a failure and a no-result scan the same way.
        callback.invoke(out.isEmpty() ? null : out.toArray(new ScanResult[0]));
    }

    /** ZXing format name of an ML Kit format. */
    static String formatName(int format) {
        switch (format) {
            case Barcode.FORMAT_CODE_128: return "CODE_128";
            case Barcode.FORMAT_CODE_39: return "CODE_39";
            case Barcode.FORMAT_CODE_93: return "CODE_93";
            case Barcode.FORMAT_CODABAR: return "CODABAR";
            case Barcode.FORMAT_DATA_MATRIX: return "DATA_MATRIX";
            case Barcode.FORMAT_EAN_13: return "EAN_13";
            case Barcode.FORMAT_EAN_8: return "EAN_8";
            case Barcode.FORMAT_ITF: return "ITF";
            case Barcode.FORMAT_QR_CODE: return "QR_CODE";
            case Barcode.FORMAT_UPC_A: return "UPC_A";
            case Barcode.FORMAT_UPC_E: return "UPC_E";
            // ML Kit's PDF417 maps to "PDF_417", with the underscore of the ZXing name.
            case Barcode.FORMAT_PDF417: return "PDF_417";
            case Barcode.FORMAT_AZTEC: return "AZTEC";
            // Any format not listed, including unknown ones, gets an empty name rather than null.
            default: return "";
        }
    }
}
