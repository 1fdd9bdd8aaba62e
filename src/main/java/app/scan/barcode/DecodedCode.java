package app.scan.barcode;

import core.scan.common.ScanResult;

/**
 * One code the camera scanner found in a frame, as {@link BarcodeCallback} hands it on: its text,
 * its format name and the full decode details.
 */
public class DecodedCode {
    private final String text;
    private final String barcodeFormat;
    private final ScanResult scanResult;

    /**
     * Stored as given. In codes built by BarcodeCallback, text is the same text that went into
     * scanResult, and the format is never null.
     */
    public DecodedCode(String text, String barcodeFormat, ScanResult scanResult) {
        this.text = text;
        this.barcodeFormat = barcodeFormat;
        this.scanResult = scanResult;
    }

    public String getText() {
        return text;
    }

    /** ZXing BarcodeFormat name, e.g. "QR_CODE". */
    public String getBarcodeFormat() {
        return barcodeFormat;
    }

    /** Details of the decode: raw bytes, position and size in the frame, metadata. */
    public ScanResult getScanResult() {
        return scanResult;
    }
}
