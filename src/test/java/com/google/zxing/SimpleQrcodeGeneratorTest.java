/*
 * Generates QR images with SimpleQrcodeGenerator under two QrcodeConfig setups and reads them back
 * with ZXing's QRCodeReader. The plain setup also checks that the image width equals the size
 * given to QrcodeConfig. The styled setup checks that a margin, padding, a solid coloured border
 * and eye styling still leave a readable code.
 */
package com.google.zxing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.common.Codectx;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SimpleQrcodeGeneratorTest {

    /**
     * Copies the ARGB pixels into an RGBLuminanceSource and binarizes them with HybridBinarizer.
     * If no QR code is found, decode throws and the test fails.
     */
    static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return new QRCodeReader().decode(binary).getText();
    }

    @Test
    public void generatedImageDecodesToTheText() throws Exception {
        // the config the score/count detail screens use
        String text = "https://example.com/score?id=42&名=扫码";
        // Zero margin and padding with no border keeps the image at exactly 200 pixels wide. The
        // text mixes ASCII and non-ASCII characters, so the assert also checks the character
        // encoding.
        Bitmap image = new SimpleQrcodeGenerator(new QrcodeConfig(200).setMargin(0).setPadding(0)
                .setBorderStyle(Codectx.BorderStyle.NONE).setBorderSize(1).setBorderColor("#000000")
                .setQrStyle(Codectx.QrStyle.NORMAL).setMasterColor("#000000").setSlaveColor("#FFFFFF"))
                .generate(text).getImage(true);
        assertEquals(200, image.getWidth());
        assertEquals(text, decode(image));
    }

    @Test
    public void styledImageWithFrameStillDecodes() throws Exception {
        // The frame, colour and eye settings change only the look; the assert checks that the text
        // still decodes.
        Bitmap image = new SimpleQrcodeGenerator(new QrcodeConfig(300).setMargin(6).setPadding(8)
                .setBorderStyle(Codectx.BorderStyle.SOLID).setBorderSize(3).setBorderColor("#3366FF")
                .setCodeEyesConfig(com.google.zxing.qrcode.QrEyesConfig.DEFAULT())
                .setMasterColor("#202060").setSlaveColor("#FFFFFF"))
                .generate("ABC-123").getImage(true);
        assertEquals("ABC-123", decode(image));
    }
}
