// Stand-in for the unpublished com.gaocang.barcodescanner scanner: makes the Decoder BarcodeView uses.
package com.gaocang.barcodescanner;

public interface DecoderFactory {
    Decoder createDecoder();
}
