// Stand-in for the unpublished com.gaocang.barcodescanner scanner: receives the codes BarcodeView
// decoded from a frame.
package com.gaocang.barcodescanner;

import com.google.zxing.Result;

import java.util.List;

public interface BarcodeCallback {
    void barcodeResult(List<Result> results);
}
