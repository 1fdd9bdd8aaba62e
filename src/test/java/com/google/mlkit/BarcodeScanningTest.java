/*
 * Draws a ZXing-made EAN-13 barcode into a bitmap and checks that ML Kit's BarcodeScanning client
 * finds it with the same text and format. Native graphics mode makes Robolectric keep the pixels
 * written with setPixel. The listeners' lists are checked right after process returns, so the
 * asserts depend on the task having finished by then.
 */
package com.google.mlkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeScanningTest {

    @Test
    public void barcodeInBitmapIsFoundThroughTheMlKitPath() throws Exception {
        BitMatrix m = new MultiFormatWriter().encode("6901234567892", BarcodeFormat.EAN_13, 400, 160);
        // The extra 80 pixels leave a 40-pixel white border on every side; a 400x160 matrix sits
        // in a 480x240 image at offset (40, 40).
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth() + 80, m.getHeight() + 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                if (m.get(x, y)) {
                    bitmap.setPixel(x + 40, y + 40, Color.BLACK);
                }
            }
        }
        List<Barcode> found = new ArrayList<>();
        List<Exception> failed = new ArrayList<>();
        BarcodeScanning.getClient().process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(found::addAll)
                .addOnFailureListener(failed::add);
        // No failure and exactly one barcode, so nothing else in the image was read as a code.
        assertTrue(failed.isEmpty());
        assertEquals(1, found.size());
        assertEquals("6901234567892", found.get(0).getRawValue());
        assertEquals(Barcode.FORMAT_EAN_13, found.get(0).getFormat());
    }
}
