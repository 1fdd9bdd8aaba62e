// Stand-in for the unpublished com.gaocang.barcodescanner scanner (shaped like
// zxing-android-embedded): decodes one frame with ZXing core.
package com.gaocang.barcodescanner;

import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;

import java.util.List;

public interface Decoder {
    /** Codes found in the frame; empty when none. */
    List<Result> decode(LuminanceSource source);
}
