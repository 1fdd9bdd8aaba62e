package core.scan.common;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One decoded code handed from the scanner (camera frame, picked image or typed input) to the
 * scan screens: its text, its symbology (format name such as "QR_CODE"; "" for typed input) and,
 * for codes found in an image, where it sits in that image.
 */
public class ScanResult implements Parcelable {
    /** Decoded text; the scan screens may trim or cut it before handling it. */
    public String content;
    /** Format name (a ZXing BarcodeFormat name), "" when unknown. */
    public String symbology;
    /** The raw bytes of the code, when the decoder gives them. */
    public byte[] rawData;
    /** Centre of the code in the decoded image, null when not known. */
    public Point point;
    /** Size of the decoded image (frame or picture) the point refers to. */
    public int imageWidth;
    public int imageHeight;
    /** Size of the code itself in the decoded image, in pixels. */
    public int width;
    public int height;
    /** Text found next to the code (UPC/EAN extension), "" when none. */
    public String extraText = "";
    /** Decoder metadata (ZXing ResultMetadataType name to value), may be null. */
    public Map<String, Object> metadata;
    /** Extra info from the scanner; for camera scans with auto-save on, the saved frame image. */
    private String extraInfo = "";
    /** Image file saved for this scan, null when none was saved. */
    private String imagePath;
    /** When the code was decoded (ms since epoch). */
    public long scanTime = System.currentTimeMillis();

    public ScanResult(String content, String symbology, byte[] rawData) {
        // Null content or symbology becomes "", so neither is null after construction; rawData may
        // stay null.
        this.content = content == null ? "" : content;
        this.symbology = symbology == null ? "" : symbology;
        this.rawData = rawData;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Same null rule as the constructor, so content stays non-null.
        this.content = content == null ? "" : content;
    }

    public String getSymbology() {
        return symbology;
    }

    /** Centre of the code; same as {@link #point}. */
    public Point getResultPoints() {
        return point;
    }

    public void setResultPoints(Point point) {
        this.point = point;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo == null ? "" : extraInfo;
    }

    /**
     * The image saved for this scan: the path set here, else the frame image the scanner saved
     * (carried in extraInfo when it names a file); null when none.
     */
    public String getImagePath() {
        // A path set here always wins over extraInfo.
        if (imagePath != null && !imagePath.isEmpty()) {
            return imagePath;
        }
        // extraInfo is returned only when it names an existing file, since it can carry other
        // text; this checks the file system on every call.
        if (extraInfo != null && !extraInfo.isEmpty() && new java.io.File(extraInfo).isFile()) {
            return extraInfo;
        }
        return null;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /** Same as {@link #getImagePath()}. */
    public String getFilePath() {
        return getImagePath();
    }

    @Override
    public String toString() {
        return content;
    }

    /**
     * Reads in the order writeToParcel writes; both must change together.
     */
    protected ScanResult(Parcel in) {
        content = in.readString();
        symbology = in.readString();
        rawData = in.createByteArray();
        // A 1 flag is followed by x and y; 0 means no point, so a null point stays null after the
        // round trip.
        if (in.readInt() == 1) {
            point = new Point(in.readInt(), in.readInt());
        }
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        width = in.readInt();
        height = in.readInt();
        extraText = in.readString();
        extraInfo = in.readString();
        imagePath = in.readString();
        scanTime = in.readLong();
        // -1 marks null metadata, so a null map and an empty map come back as they were sent.
        int n = in.readInt();
        if (n >= 0) {
            metadata = new HashMap<>();
            for (int i = 0; i < n; i++) {
                metadata.put(in.readString(), in.readValue(ScanResult.class.getClassLoader()));
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(symbology);
        dest.writeByteArray(rawData);
        // The flag goes first so the reader knows whether x and y follow.
        dest.writeInt(point != null ? 1 : 0);
        if (point != null) {
            dest.writeInt(point.x);
            dest.writeInt(point.y);
        }
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(extraText);
        dest.writeString(extraInfo);
        dest.writeString(imagePath);
        dest.writeLong(scanTime);
        if (metadata == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(metadata.size());
            for (Map.Entry<String, Object> e : metadata.entrySet()) {
                dest.writeString(e.getKey());
                // Values other than numbers and strings are written as their text, since
                // writeValue throws on types it does not support; such values come back as String.
                dest.writeValue(e.getValue() instanceof Number || e.getValue() instanceof String
                        ? e.getValue() : String.valueOf(e.getValue()));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
