// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit.vision.barcode; Google Maven only):
// its scanner decodes the image's bitmap with ZXing core (all formats, several codes per image).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new ZxingScanner();
    }

    private static final class ZxingScanner implements BarcodeScanner {
        @Override
        public Task<List<Barcode>> process(InputImage image) {
            // Decodes on the calling thread and returns an already finished task; ML Kit detects
            // in the background and completes the task later.
            try {
                Bitmap bitmap = image.getBitmapInternal();
                if (image.getRotationDegrees() % 360 != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(image.getRotationDegrees());
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                }
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                List<Barcode> barcodes = new ArrayList<>();
                try {
                    for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)) {
                        barcodes.add(new Barcode(r));
                    }
                } catch (NotFoundException e) {
                    // nothing found: an empty list, as ML Kit answers
                }
                return Tasks.forResult(barcodes);
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        /**
         * Does nothing here; ML Kit's close releases the scanner's detector.
         */
        @Override
        public void close() {
        }
    }
}
