// Stand-in for ML Kit's Barcode (com.google.mlkit.vision.barcode.common; Google Maven only),
// made from a ZXing core result.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final Result result;

    public Barcode(Result result) {
        this.result = result;
    }

    public String getRawValue() { return result.getText(); }
    /**
     * Same text as the raw value here; ML Kit may give a more readable form for structured codes.
     */
    public String getDisplayValue() { return result.getText(); }
    public byte[] getRawBytes() { return result.getRawBytes(); }

    public int getFormat() {
        switch (result.getBarcodeFormat()) {
            case CODE_128: return FORMAT_CODE_128;
            case CODE_39: return FORMAT_CODE_39;
            case CODE_93: return FORMAT_CODE_93;
            case CODABAR: return FORMAT_CODABAR;
            case DATA_MATRIX: return FORMAT_DATA_MATRIX;
            case EAN_13: return FORMAT_EAN_13;
            case EAN_8: return FORMAT_EAN_8;
            case ITF: return FORMAT_ITF;
            case QR_CODE: return FORMAT_QR_CODE;
            case UPC_A: return FORMAT_UPC_A;
            case UPC_E: return FORMAT_UPC_E;
            case PDF_417: return FORMAT_PDF417;
            case AZTEC: return FORMAT_AZTEC;
            default: return FORMAT_UNKNOWN;
        }
    }

    /**
     * Gives ZXing's result points, not ML Kit's four clockwise corners, and an empty array where
     * ML Kit gives null.
     */
    public Point[] getCornerPoints() {
        ResultPoint[] rp = result.getResultPoints();
        if (rp == null) {
            return new Point[0];
        }
        Point[] out = new Point[rp.length];
        for (int i = 0; i < rp.length; i++) {
            out[i] = new Point((int) rp[i].getX(), (int) rp[i].getY());
        }
        return out;
    }

    public Rect getBoundingBox() {
        Point[] pts = getCornerPoints();
        if (pts.length == 0) {
            return null;
        }
        Rect r = new Rect(pts[0].x, pts[0].y, pts[0].x, pts[0].y);
        for (Point p : pts) {
            r.union(p.x, p.y);
        }
        return r;
    }
}
