package app.scan.barcode;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.Map;

/**
 * The frame a code was found in (size and, when auto-save is on, the saved frame image), carried
 * with the ZXing result as its {@link ResultMetadataType#OTHER} metadata so the callback can place
 * the code on screen.
 */
public final class FrameInfo {
    public final int imageWidth;
    public final int imageHeight;
    /**
     * Null when the frame was not saved.
     */
    public final String imagePath;

    public FrameInfo(int imageWidth, int imageHeight, String imagePath) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imagePath = imagePath;
    }

    /** Attaches the frame info to the result and returns the result. */
    public static Result attach(Result result, int imageWidth, int imageHeight, String imagePath) {
        // putMetadata replaces any value already under OTHER. BarcodeCallback leaves this key out
        // of the metadata it copies.
        result.putMetadata(ResultMetadataType.OTHER, new FrameInfo(imageWidth, imageHeight, imagePath));
        return result;
    }

    /** The frame info of a result, null when it has none. */
    public static FrameInfo of(Result result) {
        Map<ResultMetadataType, Object> meta = result.getResultMetadata();
        Object o = meta == null ? null : meta.get(ResultMetadataType.OTHER);
        // Anything other than a FrameInfo under OTHER counts as no frame info.
        return o instanceof FrameInfo ? (FrameInfo) o : null;
    }

    @Override
    public String toString() {
        // For example "640x480", with the image path appended after a space when there is one.
        return imageWidth + "x" + imageHeight + (imagePath != null ? " " + imagePath : "");
    }
}
