package app.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.taldeto.code.data.Barcode

/** Draws a barcode or QR code (any format ZXing can write) as a black-on-white bitmap. */
object BarcodeGenerator {

    /**
     * Encodes [barcode] at [width] x [height] pixels with a quiet zone of [margin] modules; a QR
     * code uses the barcode's error correction level when it names one (L, M, Q, H).
     */
    @JvmStatic
    fun generate(barcode: Barcode, width: Int, height: Int, margin: Int): Bitmap {
        val hints = HashMap<EncodeHintType, Any>()
        // UTF-8 lets non-ASCII text be encoded.
        hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
        hints[EncodeHintType.MARGIN] = margin
        barcode.errorCorrectionLevel?.let { level ->
            ErrorCorrectionLevel.values().firstOrNull { it.name.equals(level, true) }?.let {
                hints[EncodeHintType.ERROR_CORRECTION] = it
            }
        }
        // The matrix can come out larger than asked when the content needs more room, so its own
        // size is used below.
        val matrix = MultiFormatWriter().encode(barcode.text, barcode.format, width, height, hints)
        val w = matrix.width
        val h = matrix.height
        // One int per pixel, e.g. 300 x 300 gives 90,000 entries.
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        // ARGB_8888 takes 4 bytes a pixel, e.g. 300 x 300 uses 360,000 bytes.
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
