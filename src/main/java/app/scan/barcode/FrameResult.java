package app.scan.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

/**
 * A ZXing result that also knows the frame it was found in (size and, when auto-save is on, the
 * saved frame image), so the callback can place the code on screen.
 */
public class FrameResult extends Result {
    public final int imageWidth;
    public final int imageHeight;
    public final String imagePath;

    public FrameResult(Result result, int imageWidth, int imageHeight, String imagePath) {
        super(result.getText(), result.getRawBytes(), result.getNumBits(), result.getResultPoints(),
                result.getBarcodeFormat(), result.getTimestamp());
        putAllMetadata(result.getResultMetadata());
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imagePath = imagePath;
    }

    public FrameResult(String text, BarcodeFormat format, ResultPoint[] points, int imageWidth, int imageHeight) {
        super(text, null, points, format);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imagePath = null;
    }
}
